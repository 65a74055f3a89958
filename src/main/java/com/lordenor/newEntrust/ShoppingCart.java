/*
 * Shows the logged-in user's cart from the server and sends it on to checkout. getCart fills
 * items, slprice, bprice and the total line, and CartAdapter draws items. Deleting a row posts
 * deletecart and reloads the whole cart. Checkout passes all row ids and the sums to Checkout_Act
 * for a result. A successful order is handed back to this screen's caller and closes it; any other
 * result reloads the cart.
 */
package com.lordenor.newEntrust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.ui.BaseAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import java.math.BigDecimal;

import org.apache.http.Header;

/**
 * 购物车：服务器上当前用户的商品、数量与合计；可删除一项；去结算打开下单页
 */
public class ShoppingCart extends BaseAct {
	private Context context;
	/**
	 * Starts empty, so the adapter and checkout see zero rows before the first response.
	 */
	private JSONArray items = new JSONArray();
	/**
	 * Kept from the last cart response and passed through to checkout unchanged.
	 */
	private String slprice, bprice;
	private CartAdapter adapter;
	private TextView total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart_activity);
		context = this;
		((TextView) findViewById(R.id.topbar_centre)).setText("购物车");
		findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		total = (TextView) findViewById(R.id.cart_total);
		adapter = new CartAdapter();
		((ListView) findViewById(R.id.cart_list)).setAdapter(adapter);
		findViewById(R.id.cart_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkout();
			}
		});
		getCart();
	}

	private AsyncHttpClient client() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.setCookieStore(new getCookies().getCookie(context));
		return client;
	}

	private void getCart() {
		client().get(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.get + ApiClient_url.cartlist + LoginListAct.usercode,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject object = JSONObject.parseObject(new String(responseBody));
							if (object.getString("status").equals("true")) {
								// Replaced as a whole, so rows deleted on the server vanish at the
								// next load.
								items = object.getJSONArray("list");
								slprice = object.getString("slprice");
								bprice = object.getString("bprice");
								// Rows of qty 2 at 10.50 and qty 1 at 3 give 合计：￥24.00（3件）.
								total.setText("合计：￥" + sum("price") + "（" + sum(null) + "件）");
								adapter.notifyDataSetChanged();
							} else {
								ToatUtil.Toast_L(object.getString("message"), context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToatUtil.Toast_L("获取购物车失败", context);
					}
				});
	}

	/** 数量之和，或给出单价字段时金额之和 */
	private String sum(String priceKey) {
		// BigDecimal keeps cents exact, and toPlainString prints without an exponent. For the rows
		// above, sum(null) is 2+1=3 and sum("price") is 2×10.50+1×3=24.00; an empty cart gives
		// "0".
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < items.size(); i++) {
			BigDecimal qty = items.getJSONObject(i).getBigDecimal("qty");
			sum = sum.add(priceKey == null ? qty : qty.multiply(items.getJSONObject(i).getBigDecimal(priceKey)));
		}
		return sum.toPlainString();
	}

	private void delete(String id) {
		RequestParams params = new RequestParams();
		params.put("code", ApiClient_url.deletecart);
		params.put("id", id);
		client().post(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Reloads instead of removing the row locally, so the list and total match the
				// server after a delete.
				getCart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToatUtil.Toast_L("删除失败", context);
			}
		});
	}

	private void checkout() {
		// Stops here for an empty cart, so items.getJSONObject(0) below always has a row.
		if (items.isEmpty()) {
			ToatUtil.Toast_L("购物车是空的", context);
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			// Ids are joined with commas; rows 7 and 9 give "7,9".
			ids.append(i == 0 ? "" : ",").append(items.getJSONObject(i).getString("id"));
		}
		JSONObject first = items.getJSONObject(0);
		Intent in = new Intent(context, Checkout_Act.class);
		in.putExtra("id", ids.toString());
		// Province, city and type are taken from the first row only.
		in.putExtra("pro", first.getString("pro"));
		in.putExtra("city", first.getString("city"));
		in.putExtra("type", first.getString("type"));
		in.putExtra("slprice", slprice);
		in.putExtra("bprice", bprice);
		in.putExtra("totals", sum(null));
		in.putExtra("totalsMoney", sum("price"));
		// Request code 0; onActivityResult does not check it.
		startActivityForResult(in, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 下单完成：结果交给打开购物车的页面
		if (resultCode == Activity.RESULT_OK) {
			// Passes the checkout result data unchanged to this screen's caller.
			setResult(RESULT_OK, data);
			finish();
		} else {
			// Any other result, such as backing out of checkout, reloads the cart.
			getCart();
		}
	}

	private class CartAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JSONObject item = items.getJSONObject(position);
			// Inflates a new row view on every call, ignoring convertView.
			View view = getLayoutInflater().inflate(R.layout.shoppingcart_item, null);
			((TextView) view.findViewById(R.id.cart_text)).setText(item.getString("text"));
			((TextView) view.findViewById(R.id.cart_price)).setText("￥" + item.getString("price") + " × " + item.getString("qty"));
			view.findViewById(R.id.cart_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// item is the row captured when this view was made, so the id sent is the one
					// shown.
					delete(item.getString("id"));
				}
			});
			return view;
		}
	}
}
