/*
 * Stand-in for the share service's SDK (no registry serves it): the Tencent Weibo platform's
 * handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.TENCENT;
	}
}
