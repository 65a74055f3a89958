/*
 * The list row and the detail of an acceptance check, all as strings. Only the outer row type is
 * Serializable; the nested checkBean is not, so it cannot be put into an Intent as a Serializable
 * extra.
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 验收单：列表中的一行；checkBean 为一张验收单的详情
 */
public class Yanshou implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sendinstallno;
	public String auditstatus;
	public String receivingfile;
	public String auditdate;

	public static class checkBean {
		public String teamno;
		public String sendinstallno;
		public String auditstatus;
		public String auditperson;
		public String auditdate;
		public String qctype;
		public String receivingfile;
		/** "true" 时当前用户可审核 */
		public String auditrole;
	}
}
