/*
 * Shows a quick-registration screen with two choices, store and master, and each one opens
 * Browser_Act on a registration page. Tapping a choice highlights its icon and label, then starts
 * the browser for a result under request code 0. On return, onActivityResult resets both choices
 * to their default look and closes this screen only when the result is RESULT_OK. The left top-bar
 * icon just finishes. finId must run before action, because action attaches listeners to the views
 * that finId looks up.
 */
package com.lordenor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.animation.Constant;
import com.dk.animation.SwitchAnimationUtil;
import com.lordenor.url.ApiClient_url;
import com.syvonix.master.Browser_Act;
import com.syvonix.master.R;

public class RegisteredAct extends BaseAct {

	private ImageView left;
	private TextView centre;
	private ImageView store;
	private ImageView master;
	private TextView store_tv;
	private TextView master_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_activity);
		// Sets the shared Constant.mType before starting the scale entry animation on the window's
		// whole decor view.
		Constant.mType = SwitchAnimationUtil.AnimationType.SCALE;
		new SwitchAnimationUtil().startAnimation(getWindow().getDecorView(),
				Constant.mType);
		finId();
		action();
	}

	private void finId() {
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		store = (ImageView) findViewById(R.id.registered_store);
		master = (ImageView) findViewById(R.id.registered_master);
		store_tv = (TextView) findViewById(R.id.registered_store_tv);
		master_tv = (TextView) findViewById(R.id.registered_master_tv);
	}

	private void action() {
		left.setOnClickListener(new clickLeft());
		centre.setText("快速注册");
		store.setOnClickListener(new clickStore());
		master.setOnClickListener(new clickMaster());
	}

	private class clickLeft implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * This runs on every return, so the highlight from a tap is cleared even when the browser is
	 * cancelled. Only request code 0 together with RESULT_OK ends this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		store.setImageResource(R.drawable.home_store);
		store_tv.setTextColor(getResources().getColor(R.color.Black));
		master.setImageResource(R.drawable.home_master);
		master_tv.setTextColor(getResources().getColor(R.color.Black));
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}

	private class clickStore implements OnClickListener {

		@Override
		public void onClick(View v) {
			store.setImageResource(R.drawable.home_store_0);
			store_tv.setTextColor(getResources().getColor(R.color.Main));
			Intent in = new Intent(RegisteredAct.this, Browser_Act.class);
			// The page host is picked by an exact string match of baseURL against the test
			// address. Any other value, including one with a trailing slash, falls through to the
			// production page.
			if (ApiClient_url.baseURL.equals("http://test.portal.example")) {
				in.putExtra("url", "http://test.portal.example/shop.html?mobile=android");
			} else {
				in.putExtra("url", "http://www.portal.example/shop.html?mobile=android");
			}
			// Passes a label under the key "conter" along with the url to the browser screen.
			in.putExtra("conter", "店铺注册");
			startActivityForResult(in, 0);
		}

	}

	private class clickMaster implements OnClickListener {

		@Override
		public void onClick(View v) {
			master.setImageResource(R.drawable.home_master_0);
			master_tv.setTextColor(getResources().getColor(R.color.Main));
			Intent in = new Intent(RegisteredAct.this, Browser_Act.class);
			// This is the same host choice as the store click but for the register page. Both
			// clicks use request code 0, so onActivityResult handles them alike.
			if (ApiClient_url.baseURL.equals("http://test.portal.example")) {
				in.putExtra("url", "http://test.portal.example/register.html?mobile=android");
			} else {
				in.putExtra("url", "http://www.portal.example/register.html?mobile=android");
			}
			in.putExtra("conter", "师傅注册");
			startActivityForResult(in, 0);
		}

	}

}
