/*
 * Immutable holder for a product with its price; price stays a string exactly as received, so any
 * arithmetic needs parsing first.
 */
package com.lordenor.newEntrust.bean;

/**
 * 带价格的产品：编号、名称、价格、单位、图片
 */
public class PurchaseVo {
	private String code;
	private String text;
	private String price;
	private String unit;
	private String image;

	/**
	 * Argument order is code, text, price, unit, image, all String, so the compiler does not catch
	 * a swap.
	 */
	public PurchaseVo(String code, String text, String price, String unit, String image) {
		this.code = code;
		this.text = text;
		this.price = price;
		this.unit = unit;
		this.image = image;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getImage() {
		return image;
	}
}
