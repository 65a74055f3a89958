/*
 * A factory registration with every field a string; StoreListAct parses a list row into it and
 * passes it to the detail screen.
 */
package com.lordenor.bean;

import java.io.Serializable;

/**
 * 待审核的工厂注册信息；isaudit 为 "true" 时已审核
 */
public class fty_bean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id, ftyname, ftyaddress, legalperson, ftycontact, ftycontacttel, ftycontactmobile, bankname, bankaccno,
			usercode, createdate, isaudit, auditer, auditDate;
}
