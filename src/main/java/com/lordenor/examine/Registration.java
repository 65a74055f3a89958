/*
 * Carries one pending registration between screens as strings; ExamineMsgAct reads usercode,
 * isaudit and special from it.
 */
package com.lordenor.examine;

import java.io.Serializable;

/**
 * 待审核的注册信息（师傅或店铺）：isaudit 为 "true" 时已审核，special 为城市运营商编码
 */
public class Registration implements Serializable {
	private static final long serialVersionUID = 1L;
	public String username, usercode, createdate, isaudit, special, specialname;
}
