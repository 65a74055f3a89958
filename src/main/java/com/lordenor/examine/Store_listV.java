/*
 * Adds a store's contact phone, category, brand and address strings to the fields inherited from
 * Registration.
 */
package com.lordenor.examine;

/**
 * 待审核的店铺：category 为逗号分隔的服务大类编码，brand 为品牌编码（-1 为自定义品牌 regbrand）
 */
public class Store_listV extends Registration {
	private static final long serialVersionUID = 1L;
	public String linkmantel, category, brand, regbrand, storeaddress, address;
}
