/*
 * Read-only service category holding three strings, set once by the constructor in the order name,
 * text, code; there are no setters.
 */
package com.lordenor.dataListvo;

/**
 * 服务大类：名称、说明与编码
 */
public class ServicetypeVo {
	private String name;
	private String text;
	private String code;

	public ServicetypeVo(String name, String text, String code) {
		this.name = name;
		this.text = text;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getCode() {
		return code;
	}
}
