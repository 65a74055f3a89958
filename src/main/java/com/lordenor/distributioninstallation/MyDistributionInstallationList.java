/*
 * Namespace for SendInstall, the row type of an order list; the outer class has no fields of its
 * own.
 */
package com.lordenor.distributioninstallation;

import java.io.Serializable;

/**
 * 送装单列表：sendInstall 数组中的每一行
 */
public class MyDistributionInstallationList {

	/**
	 * Serializable, so a single row can be put into a Bundle or Intent.
	 */
	public static class SendInstall implements Serializable {
		private static final long serialVersionUID = 1L;
		public String SendInstallNo;
		public String SendInstallStatus;
		public String installteamno;
		public String partner;
		public String qctype;
		/** 行上显示的状态文字 */
		public String process;
		public String typename;
		/** 预约日期 */
		public String date;
	}
}
