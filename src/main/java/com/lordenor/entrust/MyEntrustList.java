/*
 * One page of entrust rows; both the page and each Entrust are Serializable, so either can be
 * passed between screens.
 */
package com.lordenor.entrust;

import java.io.Serializable;
import java.util.List;

/**
 * 委托单查询结果：一页委托单
 */
public class MyEntrustList implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Entrust> list;

	public static class Entrust implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 委托号 */
		public String no;
		public String sendinstallno;
		/** 商机名称 */
		public String business;
		/** 已审 / 未审 */
		public String status;
		public String date;
	}
}
