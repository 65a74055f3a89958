/*
 * One query-result row as public strings; it is Serializable, so a row can be put into an Intent
 * or Bundle.
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 差价单查询结果的一行
 */
public class Dif_pricebean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String no;
	public String sendinstallno;
	public String paymoney;
	/** "false" 未确认 */
	public String status;
	/** "0" 未支付，"1" 已支付 */
	public String paystaus;
	public String date;
}
