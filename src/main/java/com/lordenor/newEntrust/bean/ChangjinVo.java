/*
 * Immutable holder for a scene or subcategory: all five values are set in the constructor and only
 * read back through getters.
 */
package com.lordenor.newEntrust.bean;

/**
 * 场景或子类：编号、说明、大图、小图、名称
 */
public class ChangjinVo {
	private String code;
	private String remark;
	private String imagebig;
	private String imagesmall;
	private String text;

	/**
	 * All arguments are String and positional, so swapped values at a call site compile unnoticed.
	 */
	public ChangjinVo(String code, String remark, String imagebig, String imagesmall, String text) {
		this.code = code;
		this.remark = remark;
		this.imagebig = imagebig;
		this.imagesmall = imagesmall;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getRemark() {
		return remark;
	}

	public String getImagebig() {
		return imagebig;
	}

	public String getImagesmall() {
		return imagesmall;
	}

	public String getText() {
		return text;
	}
}
