/*
 * Holds the detail of one order as public fields; the difference-order fields apply only to
 * difference orders. The nested types are Serializable on their own, so the fragments receive them
 * separately. The whole object arrives as "distribution", Workervalue as "payInfo" and
 * InstallProcess as "mProcess".
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 送装单详情 sendInstall；差异单详情另带差异金额、原因与审核结果
 */
public class Distribution implements Serializable {
	private static final long serialVersionUID = 1L;
	public String No;
	public String OrderId;
	public String Status;
	public String StatusName;
	public boolean IsBatches;
	public String qcchanged;
	public String LinkMan;
	public String LinkTel;
	public String LinkAddress;
	public String TeamName;
	public String TeamTel;
	public String InstallDate;
	/** 差异单 */
	public String DiffPrice;
	public String DiffReason;
	public String AuditState;
	public String AuditComment;

	/**
	 * 客户评价，各项 0-10 分
	 */
	public static class Apprise implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Scores are ints, so an unset score reads as 0.
		 */
		public int scorestandard;
		public int scoreintime;
		public int scoreclean;
		public int scorequality;
		public int scoremanner;
		public String content;
	}

	/**
	 * 支付信息
	 */
	public static class Workervalue implements Serializable {
		private static final long serialVersionUID = 1L;
		public String installprice;
		public String transportprice;
		public String urgentprice;
		/**
		 * Pay_Info_Fragment shows this as the 差价 fee. It is a different field from DiffPrice,
		 * which InstallFragment shows as the difference amount.
		 */
		public String diffprice;
		public String totalprice;
		public String paystatus;
	}

	/**
	 * 安装进度：各环节的时间，未到的环节为空
	 */
	public static class InstallProcess implements Serializable {
		private static final long serialVersionUID = 1L;
		public String createdate;
		public String assignteamdate;
		public String calldate;
		public String startdate;
		public String enddate;
		public String evaldate;
	}
}
