/*
 * Store version of ExamineMsgAct: supplies FragmentStore as the detail pane and auditstore as the
 * audit code.
 */
package com.lordenor.examine;

import android.support.v4.app.Fragment;

/**
 * 店铺详情与审核：详情由 FragmentStore 显示
 */
public class StoreMsgFAct extends ExamineMsgAct {

	@Override
	protected Fragment detail() {
		return new FragmentStore();
	}

	@Override
	protected String auditCode() {
		return "auditstore";
	}
}
