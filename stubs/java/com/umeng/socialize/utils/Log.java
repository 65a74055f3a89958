/*
 * Stand-in for the share service's log helper (a share service is not rebuilt): writes to
 * Android's log.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
