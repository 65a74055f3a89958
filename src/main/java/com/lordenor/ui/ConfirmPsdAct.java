/*
 * Final step of a password reset: the user types a new password twice, the next-step button
 * responds only while both entries match, and the reset is posted with the phone number and
 * validation code from the launching Intent. onCreate runs the switch animation, then finId looks
 * up the views and action wires the listeners; that order matters because action uses the fields
 * finId fills. One TextWatcher on both fields decides whether the button has a listener, and click
 * checks the password with RegularVerification before posting. A successful reset, the back arrow
 * and the Back key all finish with RESULT_OK.
 */
package com.lordenor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dk.animation.Constant;
import com.dk.animation.SwitchAnimationUtil;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.regularverification.RegularVerification;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;
import org.json.JSONObject;

public class ConfirmPsdAct extends BaseAct {
	private ImageView left;
	private TextView centre;
	private TextView nextstep;
	private EditText password;
	private EditText confirmpassword;
	/**
	 * Progress dialog created in onStart of the reset request and dismissed in its callbacks.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmpassword_activity);
		// Constant.mType is assigned through the class, so the value is shared with any other code
		// that reads it.
		Constant.mType = SwitchAnimationUtil.AnimationType.SCALE;
		new SwitchAnimationUtil().startAnimation(getWindow().getDecorView(),
				Constant.mType);
		finId();
		action();
	}

	private void finId() {
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		password = (EditText) findViewById(R.id.confirmpassword_password);
		confirmpassword = (EditText) findViewById(R.id.confirmpassword_confirmpassword);
		nextstep = (TextView) findViewById(R.id.confirmpassword_nextstep);

	}

	private void action() {
		left.setOnClickListener(new clickLeft());
		centre.setText("重置密码");
		// Both fields share one watcher, so editing either re-runs the full comparison against the
		// other.
		password.addTextChangedListener(mTextWatcher);
		confirmpassword.addTextChangedListener(mTextWatcher);

	}

	@SuppressLint("ResourceAsColor")
	TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint({ "ShowToast", "ResourceAsColor" })
		public void afterTextChanged(Editable s) {
			// Requires equal lengths of at least 6 characters (length > 5); "abc123" and "abc124"
			// pass this and reach the content comparison, while lengths count untrimmed text and
			// the comparison trims.
			if (password.getText().length() == confirmpassword.getText()
					.length()
					&& password.getText().length() > 5
					&& confirmpassword.getText().length() > 5) {
				if (password.getText().toString().trim()
						.equals(confirmpassword.getText().toString().trim())) {

					// A match colours the button and attaches click, so a press now starts
					// validation and the request.
					nextstep.setBackgroundColor(getResources().getColor(
							R.color.BackgroundColor));
					nextstep.setOnClickListener(new click());
				} else {
					// the button answers only while both passwords match
					nextstep.setOnClickListener(null);
					Toast.makeText(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Too short or unequal in length: the button turns grey and presses are ignored.
				nextstep.setBackgroundColor(getResources()
						.getColor(R.color.Grey));
				nextstep.setOnClickListener(null);

			}
		}
	};

	private class clickLeft implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The back arrow finishes with RESULT_OK and an empty Intent, as the Back key and a
			// successful reset do, so the caller cannot tell these apart by result code.
			Intent in = new Intent();
			setResult(RESULT_OK, in);
			finish();

		}

	}

	private class click implements OnClickListener {

		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {
			// phonenumber and validatecode are extras the previous screen put into this Activity's
			// Intent; getStringExtra returns null when one is absent.
			Intent in = getIntent();
			String phonenumber = in.getStringExtra("phonenumber");
			String validatecode = in.getStringExtra("validatecode");
			String Password = password.getText().toString().trim();
			RegularVerification rv = new RegularVerification();
			// Only the password is passed for checking, the other four arguments are null; false
			// shows a Toast and sends nothing.
			if (rv.TextVerification(Password, null, null, null, null)) {
				confirmPasswordByAsyncHttpClientPost(Password, validatecode,
						phonenumber, ConfirmPsdAct.this);

			} else {
				Toast.makeText(getApplicationContext(), "密码类型错误", Toast.LENGTH_SHORT).show();
			}

		}

	}

	private void confirmPasswordByAsyncHttpClientPost(final String password,
			final String validatecode, final String phonenumber,
			final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.post;
		RequestParams params = new RequestParams();
		// ApiClient_url.resetpassword selects the server action; the request goes to the same post
		// endpoint the version check uses.
		params.put("code", ApiClient_url.resetpassword);
		params.put("password", password);
		params.put("validatecode", validatecode);
		params.put("phonenumber", phonenumber);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				dialog = new ProgressDialog(context, "正在加载...",
						getResources().getColor(R.color.BackgroundColor));
				dialog.show();
				dialog.dismiss();
			}

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				dialog.dismiss();
				// Only 200 is parsed; any other code in onSuccess only dismisses the dialog.
				if (code == 200) {
					String json = new String(data);

					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("message");
						// On status "true" the screen closes with RESULT_OK; otherwise the
						// server's message is shown and the user can edit and press again.
						if (status.equals("true")) {
							Intent in = new Intent();
							setResult(RESULT_OK, in);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dialog.dismiss();
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent ins = new Intent();
			setResult(RESULT_OK, ins);
			finish();
			// Returning false after finish() leaves the key unconsumed, but the Activity is
			// already finishing with RESULT_OK.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
