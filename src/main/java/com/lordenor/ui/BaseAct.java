/*
 * Base activity whose onCreate sets up the system bar before calling Activity.onCreate.
 */
package com.lordenor.ui;

import android.app.Activity;
import android.os.Bundle;

import com.syvonix.master.SystemBar;

public class BaseAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置状态栏颜色
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
	}
}
