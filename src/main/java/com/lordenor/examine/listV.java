/*
 * Adds a worker's types, areas, ID, emergency phone, credit account and remark strings to the
 * fields inherited from Registration.
 */
package com.lordenor.examine;

/**
 * 待审核的师傅：工种、服务大类为逗号分隔的编码
 */
public class listV extends Registration {
	private static final long serialVersionUID = 1L;
	public String worktype, servicetype, areas, idcard, emermobile, creditcart, creditname, creditno, worktyperemark,
			servicetyperemark;
}
