/*
 * Stand-in for the share service's SDK (no registry serves it). The share panel is a plain dialog
 * that lists each offered platform with the content set for it; choosing one sends nothing.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	/**
	 * Lists the offered platforms, each with the content set for it, in a plain dialog; unlike the
	 * SDK's share panel, choosing a platform sends nothing, and forceShowCustomPlatform is
	 * ignored.
	 */
	public void openShare(Activity activity, boolean forceShowCustomPlatform) {
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(48, 32, 48, 32);
		TextView title = new TextView(activity);
		title.setText("分享到");
		title.setTextSize(18);
		panel.addView(title);
		for (SHARE_MEDIA media : SocializeConfig.getPlatforms()) {
			BaseShareContent content = contents.get(media);
			TextView platform = new TextView(activity);
			platform.setText(media + "：" + (content == null ? "（未设置内容）" : content.toString()));
			platform.setPadding(0, 16, 0, 16);
			panel.addView(platform);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(panel);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(scroll);
		dialog.show();
	}
}
