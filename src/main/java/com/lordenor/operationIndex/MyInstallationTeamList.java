/*
 * One parsed page of monthly rows; ListV matches the store version except that installteamname
 * replaces dealer.
 */
package com.lordenor.operationIndex;

import java.util.ArrayList;

/**
 * 月业务（对安装队）：一页，totalcount 为总页数
 */
public class MyInstallationTeamList {
	public int totalcount;
	public ArrayList<ListV> list;

	public static class ListV {
		public String citymastername, citymastercode, yearmonth, installteamname, totalqty, totalnum, totalprice, okqty, oknum,
				okprice, acctotalqty, acctotalnum, acctotalprice;
	}
}
