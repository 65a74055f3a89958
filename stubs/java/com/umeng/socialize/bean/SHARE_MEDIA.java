/*
 * Stand-in for the share service's SDK (no registry serves it): the share platforms, each with
 * the name the share panel shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), TENCENT("腾讯微博"), RENREN("人人网"), DOUBAN("豆瓣");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
