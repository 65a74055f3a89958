/*
 * One page of monthly store figures; every count and amount is a string, so callers must parse it
 * before doing arithmetic.
 */
package com.lordenor.bean;

import java.util.ArrayList;

/**
 * 店铺月业务：一页，totalcount 为总页数
 */
public class MyShopMonthlyPerformanceList {
	public int totalcount;
	public ArrayList<ListV> list;

	public static class ListV {
		public String dealercode;
		public String yearmonth;
		public String dealer;
		public String totalqty;
		public String totalnum;
		public String totalprice;
		public String okqty;
		public String oknum;
		public String okprice;
		public String acctotalqty;
		public String acctotalnum;
		public String acctotalprice;
	}
}
