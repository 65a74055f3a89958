/*
 * Tracks one entrusted order's progress with every field, stage dates included, as a plain string;
 * nothing here parses the dates.
 */
package com.lordenor.bean;

/**
 * 委托单跟进：单号、店铺、预约日期、地址及各环节日期，未到的环节为空
 */
public class Weit_Status {
	public String sendinstallno;
	public String dealer;
	public String sendinstallComputedate;
	public String addr;
	public String eval;
	public String upreceiving;
	public String uploadcase;
	public String enddate;
	public String startdate;
	public String calldate;
	public String outdate;
	public String indate;
	public String assignteamdate;
	public String custompaydate;
	public String createdate;
}
