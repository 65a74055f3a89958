/*
 * Shows a referral link, an app icon and a bonus amount, all taken from the launching intent.
 * Tapping the share image opens a share panel with the same text, title, image and link set for
 * QZone, QQ, WeiXin friends and WeiXin circle. The WeiXin and QQ handlers are registered with the
 * shared mController in onCreate, before the views are wired. The share content is only set on
 * mController when the user taps. Leaving by the close icon or the back key returns RESULT_OK with
 * an empty intent.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.url.ApiClient_url;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.syvonix.master.R;

public class ShareAct extends BaseAct {
	/**
	 * A path resolved against baseURL for the share target link, but shown on screen exactly as
	 * received.
	 */
	private String shareUrl;
	private String iconurl;// app 图标
	private String shareword;
	private ImageView share_image;
	private ImageView image_sale;
	private TextView tv_title, share_url;
	/**
	 * Concatenated into the title text, so a missing extra shows as "null".
	 */
	private String bouns;
	private ImageView image_close;
	/**
	 * Set only after the platforms are registered. Those registrations use ShareAct.this, and
	 * ShareTitle later uses this field for the share image.
	 */
	private Context context;
	QZoneSsoHandler qZoneSsoHandler;
	UMQQSsoHandler qqSsoHandler;
	UMWXHandler wxCircleHandler;
	UMWXHandler wxHandler;
	/**
	 * Field initialisers run before onCreate, so addQQQZonePlatform can already read its config
	 * there.
	 */
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_code);
		addWXPlatform();
		addQQQZonePlatform();
		context = this;
		Intent intent = getIntent();
		shareUrl = intent.getStringExtra("shareUrl");
		iconurl = intent.getStringExtra("iconurl");
		bouns = intent.getStringExtra("bouns");
		shareword = intent.getStringExtra("shareword");
		// Runs after the extras are read, because it displays shareUrl, bouns and iconurl.
		setAction();

	}

	private void setAction() {
		image_close = (ImageView) findViewById(R.id.image_close);
		image_sale = (ImageView) findViewById(R.id.image_sale);
		share_image = (ImageView) findViewById(R.id.share_image);
		tv_title = (TextView) findViewById(R.id.title);
		share_url = (TextView) findViewById(R.id.share_url);

		tv_title.setText("如成功分享以下链接给你的朋友，并成功注册，\n你将获得该现金优惠券" + bouns + "元");
		share_url.setText(shareUrl);
		// The icon path is joined to baseURL in the same way the share link is.
		ImageLoader.getInstance().displayImage(ApiClient_url.baseURL + iconurl, image_sale);

		share_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("========", "wwwwwwwwww");
				ShareTitle();
			}
		});
		image_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// Closing by the icon or by the back key both report RESULT_OK.
				setResult(RESULT_OK, in);
				finish();
			}
		});
	}

	protected void ShareTitle() {
		// The shared image is the launcher icon, decoded again on each tap. The iconurl image
		// shown on screen is not used for sharing.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		UMImage mUMImgBitmap = new UMImage(context, bitmap);
		
		/**
		 * -----------------qzone------------------------
		 */
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareword);
		// All four platforms get the same target, baseURL plus shareUrl, the same text and the
		// same title.
		qzone.setTargetUrl(ApiClient_url.baseURL + shareUrl);
		qzone.setTitle("智靓管家");
		qzone.setShareImage(mUMImgBitmap);
		mController.setShareMedia(qzone);

		/**
		 * -----------------qq------------------------
		 */
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareword);
		qqShareContent.setTitle("智靓管家");
		qqShareContent.setShareImage(mUMImgBitmap);
		qqShareContent.setTargetUrl(ApiClient_url.baseURL + shareUrl);
		mController.setShareMedia(qqShareContent);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(shareword);
		// 设置title
		weixinContent.setTitle("智靓管家");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(ApiClient_url.baseURL + shareUrl);
		// 设置分享图片
		weixinContent.setShareImage(mUMImgBitmap);
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareword);
		// 设置朋友圈title
		circleMedia.setTitle("智靓管家");
		circleMedia.setShareImage(mUMImgBitmap);
		circleMedia.setTargetUrl(ApiClient_url.baseURL + shareUrl);
		// All four contents are set on the one controller before the panel opens, so the panel has
		// content for each platform.
		mController.setShareMedia(circleMedia);
		// 是否只有已登录用户才能打开分享选择页
		mController.openShare(ShareAct.this, false);
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// Both WeiXin handlers use the same id and secret. They differ only in setToCircle(true),
		// which makes the second one post to the circle.
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		wxHandler = new UMWXHandler(ShareAct.this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		wxCircleHandler = new UMWXHandler(ShareAct.this, appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ和QQZone平台
	 */
	private void addQQQZonePlatform() {
		// QQ and QZone are registered with the same id and key.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		// 去掉人人网、豆瓣平台。
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		// 添加QQ支持
		qqSsoHandler = new UMQQSsoHandler(ShareAct.this, appId,
				appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		qZoneSsoHandler = new QZoneSsoHandler(ShareAct.this,
				appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key does what the close icon does: it sets RESULT_OK and finishes. Other keys
		// reach no handling here because super.onKeyDown is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent();
			setResult(RESULT_OK, in);
			finish();
		}

		return false;
	}

}
