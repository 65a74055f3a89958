/*
 * Plugs FragmentMaster in as the detail page and sends "auditmaster" as the audit code.
 */
package com.lordenor.examine;

import android.support.v4.app.Fragment;

/**
 * 师傅详情与审核：详情由 FragmentMaster 显示
 */
public class MasterMsgAct extends ExamineMsgAct {

	@Override
	protected Fragment detail() {
		return new FragmentMaster();
	}

	@Override
	protected String auditCode() {
		return "auditmaster";
	}
}
