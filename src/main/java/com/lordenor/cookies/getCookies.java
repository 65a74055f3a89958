/*
 * Returns a new PersistentCookieStore on each call; every instance reads the same cookies saved on
 * the device.
 */
package com.lordenor.cookies;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.client.CookieStore;

/**
 * 登录时保存的会话cookie
 */
public class getCookies {

	public CookieStore getCookie(Context context) {
		return new PersistentCookieStore(context);
	}
}
