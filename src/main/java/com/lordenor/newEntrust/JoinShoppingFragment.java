/*
 * Lets the user put one product, described by the host activity's intent, into the cart. The
 * extras text, price, unit and image fill the view, and the tap handler checks the typed quantity
 * before addCart posts it. The product code codexl, province pi, city ci and workertype come from
 * the same intent, and the user is the static LoginListAct.usercode. The server's message is shown
 * as given, whether or not it reports success.
 */
package com.lordenor.newEntrust;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.syvonix.master.R;

import org.apache.http.Header;

/**
 * 加入购物车：显示宿主页传来的产品及其价格，填写数量后加入当前用户的购物车
 */
public class JoinShoppingFragment extends Fragment {
	private Activity activity;
	private EditText num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		final Intent in = activity.getIntent();
		View view = inflater.inflate(R.layout.join_fragment, null);
		((TextView) view.findViewById(R.id.join_text)).setText(in.getStringExtra("text"));
		((TextView) view.findViewById(R.id.join_price)).setText(in.getStringExtra("price") + "元/" + in.getStringExtra("unit"));
		// The image extra is a path relative to the base URL.
		Picasso.with(activity).load(ApiClient_url.baseURL + in.getStringExtra("image")).into((ImageView) view.findViewById(R.id.join_image));
		num = (EditText) view.findViewById(R.id.join_num);
		view.findViewById(R.id.join_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String qty = num.getText().toString().trim();
				// Empty input and quantities of zero or less are refused; the empty check comes
				// first, so parseInt never sees an empty string.
				if (qty.equals("") || Integer.parseInt(qty) <= 0) {
					ToatUtil.Toast_L("请输入数量", activity);
				} else {
					addCart(in, qty);
				}
			}
		});
		return view;
	}

	private void addCart(Intent in, String qty) {
		RequestParams params = new RequestParams();
		// pro and city carry the province and city codes passed in as pi and ci.
		params.put("code", ApiClient_url.addcart);
		params.put("usercode", LoginListAct.usercode);
		params.put("product", in.getStringExtra("codexl"));
		params.put("qty", qty);
		params.put("pro", in.getStringExtra("pi"));
		params.put("city", in.getStringExtra("ci"));
		params.put("type", in.getStringExtra("workertype"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.setCookieStore(new getCookies().getCookie(activity));
		// Each tap posts a separate add request.
		client.post(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject object = JSONObject.parseObject(new String(responseBody));
					ToatUtil.Toast_L(object.getString("message"), activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToatUtil.Toast_L("加入购物车失败", activity);
			}
		});
	}
}
