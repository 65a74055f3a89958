package com.syvonix.master;

import android.app.Activity;

/**
 * Colours the given activity's status bar with BackgroundColor; Window.setStatusBarColor needs API
 * level 21 or higher.
 */
public class SystemBar {

	/** 设置状态栏颜色，在 setContentView() 之前调用 */
	public static void initSystemBar(Activity activity) {
		activity.getWindow().setStatusBarColor(
				activity.getResources().getColor(R.color.BackgroundColor));
	}
}
