/*
 * Shows one entrust order and lets the user pay it. onCreateView reads the order number no from
 * the host activity's intent, wires the pay button and calls getOrder, whose response show()
 * writes into the views and into amount and paystatus. Paying goes through PaymentService with
 * that amount. On success, paid() reports to the server and then calls getOrder again, so the
 * status and the button come from a fresh read. amount is null until the first show() call.
 */
package com.lordenor.newEntrust;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;

import standin.billing.PaymentService;

/**
 * 委托详情：宿主页 no 的订单，其商品、金额与支付状态；paystatus 为 "0" 未支付、"1" 已支付
 */
public class ConfirmAndPayFragment2 extends Fragment {
	/**
	 * Static, so the last loaded order's status is shared by every instance and readable from
	 * other classes.
	 */
	public static String paystatus;
	private Activity activity;
	private View view;
	private String no, amount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		no = activity.getIntent().getStringExtra("no");
		view = inflater.inflate(R.layout.confirmpay_fragment, null);
		final Button pay = (Button) view.findViewById(R.id.confirm_pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled for the whole payment so a second tap cannot start another one;
				// it is enabled again only when the payment is not completed.
				pay.setEnabled(false);
				PaymentService.instance.pay(no, amount, new PaymentService.Callback() {
					@Override
					public void onResult(boolean paid) {
						if (paid) {
							paid();
						} else {
							pay.setEnabled(true);
							ToatUtil.Toast_L("支付未完成", activity);
						}
					}
				});
			}
		});
		getOrder();
		return view;
	}

	/**
	 * A new client per request, with a 10 s timeout and the cookies getCookies returns for the
	 * host activity.
	 */
	private AsyncHttpClient client() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.setCookieStore(new getCookies().getCookie(activity));
		return client;
	}

	private void getOrder() {
		client().get(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.get + ApiClient_url.entrustinfo + no,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject object = JSONObject.parseObject(new String(responseBody));
							// Only the string "true" counts as success; any other status shows the
							// server's message and leaves the views as they were.
							if (object.getString("status").equals("true")) {
								show(object);
							} else {
								ToatUtil.Toast_L(object.getString("message"), activity);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToatUtil.Toast_L("获取订单失败", activity);
					}
				});
	}

	private void show(JSONObject order) {
		paystatus = order.getString("paystatus");
		amount = order.getString("amount");
		StringBuilder goods = new StringBuilder();
		JSONArray list = order.getJSONArray("goods");
		for (int i = 0; i < list.size(); i++) {
			JSONObject item = list.getJSONObject(i);
			// Each goods line reads text × qty  ￥price, with line breaks between items; two items
			// give "A × 2  ￥10\nB × 1  ￥5".
			goods.append(i == 0 ? "" : "\n").append(item.getString("text")).append(" × ").append(item.getString("qty"))
					.append("  ￥").append(item.getString("price"));
		}
		setText(R.id.confirm_no, "单号：" + no);
		setText(R.id.confirm_status, "订单状态：" + order.getString("statusname"));
		setText(R.id.confirm_goods, goods.toString());
		setText(R.id.confirm_date, "预约时间：" + order.getString("installdate"));
		setText(R.id.confirm_address, "送装地址：" + order.getString("address"));
		setText(R.id.confirm_amount, "金额：￥" + amount);
		// Only "1" reads as paid and only "0" shows the button, so any other value, such as "2",
		// shows 未支付 with no pay button.
		setText(R.id.confirm_paystatus, paystatus.equals("1") ? "已支付" : "未支付");
		view.findViewById(R.id.confirm_pay).setVisibility(paystatus.equals("0") ? View.VISIBLE : View.GONE);
	}

	private void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	/** 告知服务器已支付，再读订单 */
	private void paid() {
		RequestParams params = new RequestParams();
		params.put("code", "payentrustorder");
		params.put("no", no);
		client().post(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Reloads regardless of the response body, so whatever the server now reports
				// decides the displayed state.
				getOrder();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToatUtil.Toast_L("访问服务失败", activity);
			}
		});
	}
}
