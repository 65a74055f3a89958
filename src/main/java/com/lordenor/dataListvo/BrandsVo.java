/*
 * Read-only brand entry; the constructor takes the display text first, then the code, so check the
 * argument order.
 */
package com.lordenor.dataListvo;

/**
 * 品牌：名称与编码
 */
public class BrandsVo {
	private String text;
	private String code;

	public BrandsVo(String text, String code) {
		this.text = text;
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public String getCode() {
		return code;
	}
}
