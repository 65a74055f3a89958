/*
 * Read-only area entry; the constructor takes the id first, then the display text.
 */
package com.lordenor.dataListvo;

/**
 * 地区：编号与名称
 */
public class AreasVo {
	private String id;
	private String text;

	public AreasVo(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
