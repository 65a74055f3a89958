/*
 * Holds one row of per-store monthly figures in public strings; the total, ok and acctotal groups
 * each carry qty, num and price.
 */
package com.lordenor.operationIndex;

/**
 * 月业务（对店铺）的一行
 */
public class DistributorListVo {
	public String citymastercode, citymastername, yearmonth, dealer, totalqty, totalnum, totalprice, okqty, oknum, okprice,
			acctotalqty, acctotalnum, acctotalprice;

	/**
	 * All thirteen arguments are String and positional; here citymastercode comes before
	 * citymastername.
	 */
	public DistributorListVo(String citymastercode, String citymastername, String yearmonth, String dealer, String totalqty,
			String totalnum, String totalprice, String okqty, String oknum, String okprice, String acctotalqty,
			String acctotalnum, String acctotalprice) {
		this.citymastercode = citymastercode;
		this.citymastername = citymastername;
		this.yearmonth = yearmonth;
		this.dealer = dealer;
		this.totalqty = totalqty;
		this.totalnum = totalnum;
		this.totalprice = totalprice;
		this.okqty = okqty;
		this.oknum = oknum;
		this.okprice = okprice;
		this.acctotalqty = acctotalqty;
		this.acctotalnum = acctotalnum;
		this.acctotalprice = acctotalprice;
	}
}
