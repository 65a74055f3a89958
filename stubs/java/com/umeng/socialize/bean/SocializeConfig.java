/*
 * Stand-in for the share service's SDK (no registry serves it): the platforms the share panel
 * offers. A platform is offered once its handler is added and until it is removed.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
	private static final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	public void removePlatform(SHARE_MEDIA... media) {
		for (SHARE_MEDIA m : media) {
			platforms.remove(m);
		}
	}

	public static void addPlatform(SHARE_MEDIA media) {
		platforms.add(media);
	}

	public static Set<SHARE_MEDIA> getPlatforms() {
		Set<SHARE_MEDIA> copy = EnumSet.noneOf(SHARE_MEDIA.class);
		copy.addAll(platforms);
		return copy;
	}
}
