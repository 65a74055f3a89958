/*
 * One parsed page of per-store monthly rows; each ListV carries the same strings as
 * DistributorListVo.
 */
package com.lordenor.operationIndex;

import java.util.List;

/**
 * 月业务（对店铺）：一页，totalcount 为总页数
 */
public class MyDistributorList {
	public int totalcount;
	public List<ListV> list;

	public static class ListV {
		public String citymastername, citymastercode, yearmonth, dealer, totalqty, totalnum, totalprice, okqty, oknum, okprice,
				acctotalqty, acctotalnum, acctotalprice;
	}
}
