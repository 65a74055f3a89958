/*
 * Immutable holder for one option: value holds its number, text its label and price the string as
 * received.
 */
package com.lordenor.newEntrust.bean;

/**
 * 整车配送方式：编号、名称、价格
 */
public class vehlistVo {
	private String value;
	private String text;
	private String price;

	public vehlistVo(String value, String text, String price) {
		this.value = value;
		this.text = text;
		this.price = price;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public String getPrice() {
		return price;
	}
}
