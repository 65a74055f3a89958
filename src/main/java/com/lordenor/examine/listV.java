package com.lordenor.examine;

import java.io.Serializable;

/**
 * 待审核的师傅：工种、服务大类为逗号分隔的编码，special 为城市运营商编码
 */
public class listV implements Serializable {
	private static final long serialVersionUID = 1L;
	public String username, usercode, createdate, isaudit, special, specialname, worktype, servicetype, areas, idcard,
			emermobile, creditcart, creditname, creditno, worktyperemark, servicetyperemark;
}
