/*
 * Stand-in for the share service's SDK (no registry serves it): the WeChat platform's handler,
 * for friends, or for Moments once setToCircle(true).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean circle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean circle) {
		this.circle = circle;
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
