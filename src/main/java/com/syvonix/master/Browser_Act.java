/*
 * Shows a web page: the top bar's title comes from the "conter" extra, the address from the "url"
 * extra, and the top-left image closes the screen.
 */
package com.syvonix.master;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.ui.BaseAct;

/**
 * 网页：显示 url，标题为 conter
 */
public class Browser_Act extends BaseAct {
	private ImageView left;
	private TextView centre;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_activity);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		webView = (WebView) findViewById(R.id.browser_webview);
		centre.setText(getIntent().getStringExtra("conter"));
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Enabled before loadUrl, so scripts already run on the first page loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		// Loaded last, after the client is set, so even the first navigation and its redirects
		// stay in this WebView.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
