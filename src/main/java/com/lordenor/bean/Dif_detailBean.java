/*
 * Holds a price-difference order head as public strings, with status and pay state kept as text
 * codes. Rows is one fee line, and no field here refers to it.
 */
package com.lordenor.bean;

/**
 * 差价单详情：单头；Rows 为费用明细
 */
public class Dif_detailBean {
	public String sendinstallno;
	public String no;
	public String dealer;
	public String servicename;
	public String linkmen;
	public String linkmentel;
	public String addr;
	/** "false" 未确认 */
	public String status;
	/** "0" 未支付，"1" 已支付 */
	public String paystaus;
	public String paymoney;
	public String paytime;
	public String date;
	public String remark;

	public static class Rows {
		public String qfreename;
		public String qfreeremark;
		public String money;
		public String num;
	}
}
