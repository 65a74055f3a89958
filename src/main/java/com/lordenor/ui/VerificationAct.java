/*
 * Runs the SMS-code step of password recovery. On creation it reads the phone number passed in,
 * labels the screen, and at once asks the server to text a code to that number. When the user taps
 * next and the trimmed code passes RegularVerification, the number and the code go on to
 * ConfirmPsdAct under request code 0. When that screen comes back with RESULT_OK, this one also
 * returns RESULT_OK and closes, so the outcome reaches whichever screen opened it.
 */
package com.lordenor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.regularverification.RegularVerification;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 短信验证：向手机号发送验证码，输入后去重置密码
 */
public class VerificationAct extends BaseAct {
	private ImageView left;
	private TextView centre;
	private TextView phone;
	private EditText code;
	private TextView nextstep;
	/**
	 * Read once from the "phonenumber" extra and used both for the label and for the send request,
	 * so it must be set before sendCode runs. A missing extra makes the label read "验证码已发送至：null"
	 * through string concatenation.
	 */
	private String phonenumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_activity);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		phone = (TextView) findViewById(R.id.verification_phonenumber);
		code = (EditText) findViewById(R.id.verification_code);
		nextstep = (TextView) findViewById(R.id.verification_nextstep);
		phonenumber = getIntent().getStringExtra("phonenumber");
		centre.setText("短信验证");
		phone.setText("验证码已发送至：" + phonenumber);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextstep.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that spaces typed around the code neither fail the check nor get
				// forwarded with it.
				String validatecode = code.getText().toString().trim();
				if (new RegularVerification().Verification(validatecode)) {
					Intent in = new Intent(VerificationAct.this, ConfirmPsdAct.class);
					in.putExtra("phonenumber", phonenumber);
					in.putExtra("validatecode", validatecode);
					// Request code 0 is the value onActivityResult matches on to know the reset
					// finished.
					startActivityForResult(in, 0);
				} else {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Runs last, after the number has been read, so the request carries it. Each creation of
		// this screen asks for a new code.
		sendCode();
	}

	/**
	 * 发送短信验证码
	 */
	private void sendCode() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post;
		RequestParams params = new RequestParams();
		params.put("code", "sendvalidatecode");
		params.put("phonenumber", phonenumber);
		// 10000 ms; a request that times out ends in onFailure and shows the generic server-error
		// toast.
		client.setTimeout(10000);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The reply must be JSON with a "message" string. A parse error or a missing
					// key is only printed, and then no toast appears.
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重置密码完成，返回账号验证页
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
