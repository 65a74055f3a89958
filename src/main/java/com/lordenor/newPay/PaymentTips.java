/*
 * Pays one order. The intent supplies the number no, the amount price and a flag that only changes
 * the title. The pay button hands no and price to PaymentService. When it reports paid, paid()
 * posts to the server, and only a reply status of "true" returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.lordenor.newPay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.ui.BaseAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;

import standin.billing.PaymentService;

/**
 * 支付：显示单号与金额，交给支付服务；支付成功后告知服务器，返回 RESULT_OK
 */
public class PaymentTips extends BaseAct {
	private String no, price;
	private Context context;
	private Button pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymenttips_activity);
		context = this;
		no = getIntent().getStringExtra("no");
		price = getIntent().getStringExtra("price");
		// flag 为 true 时支付的是差价单
		((TextView) findViewById(R.id.topbar_centre)).setText(getIntent().getBooleanExtra("flag", false) ? "差价支付" : "支付");
		((TextView) findViewById(R.id.payment_no)).setText("单号：" + no);
		((TextView) findViewById(R.id.payment_price)).setText("金额：￥" + price);
		findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay = (Button) findViewById(R.id.payment_pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled while paying; only an unfinished payment turns it back on.
				pay.setEnabled(false);
				PaymentService.instance.pay(no, price, new PaymentService.Callback() {
					@Override
					public void onResult(boolean paid) {
						if (paid) {
							paid();
						} else {
							pay.setEnabled(true);
							ToatUtil.Toast_L("支付未完成", context);
						}
					}
				});
			}
		});
	}

	/** 告知服务器已支付 */
	private void paid() {
		RequestParams params = new RequestParams();
		// The request code is paydiffprice whatever the flag is, sent with the same no and price
		// that were paid.
		params.put("code", "paydiffprice");
		params.put("no", no);
		params.put("price", price);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(new getCookies().getCookie(context));
		client.post(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject object = JSONObject.parseObject(new String(responseBody));
					// The server's message is shown for every reply, success or not.
					ToatUtil.Toast_L(object.getString("message"), context);
					// Any other status leaves the screen open with no result set, so the caller
					// gets RESULT_CANCELED if the user backs out.
					if (object.getString("status").equals("true")) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToatUtil.Toast_L("访问服务失败", context);
			}
		});
	}
}
