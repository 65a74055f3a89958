/*
 * One parsed page of platform price rows. Only ListV is Serializable, so a single row can travel
 * as an Intent extra but the page cannot.
 */
package com.lordenor.platformprice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 平台价格：一页，totalcount 为总页数
 */
public class MyPlatformPriceList {
	public int totalcount;
	public ArrayList<ListV> list;

	public static class ListV implements Serializable {
		private static final long serialVersionUID = 1L;
		public String paraname, workername, pricingname, createdate, pro, city, dis, typename, pricebyfty, pricebystorex,
				pricebycustom, pricebyinfo, effedatebeg, effedateend, approvestatecn, approvedate, approveremark;
	}
}
