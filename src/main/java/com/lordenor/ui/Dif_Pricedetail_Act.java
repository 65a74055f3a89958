/*
 * Shows one price-difference order fetched from the server and lets the user go on to pay it.
 * onCreate reads the order number from the intent and starts getPrice_Dif, whose response fills
 * bean and rows_list before setView copies them into the bound views and the list adapter. The
 * confirm button runs payrightinfo, which reads bean and, if the order is unpaid and confirmed,
 * asks the server and then opens PaymentTips with the number and amount. When PaymentTips returns
 * RESULT_OK, the detail is loaded again. The HTTP client and progress dialog fields are replaced
 * on each request.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Dif_detailBean;
import com.lordenor.cookies.getCookies;
import com.lordenor.newPay.PaymentTips;
import com.lordenor.url.ApiClient_url;
import com.lordenor.wight.NoScroll_ListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class Dif_Pricedetail_Act extends BaseAct {
	@Bind(R.id.topbar_left)
	ImageView topbar_left;
	@Bind(R.id.topbar_centre)
	TextView topbar_centre;
	@Bind(R.id.weit_No)
	TextView weit_No;
	@Bind(R.id.dif_price_No)
	TextView dif_price_No;
	@Bind(R.id.shop_name)
	TextView shop_name;
	@Bind(R.id.service_type)
	TextView service_type;
	@Bind(R.id.link_name)
	TextView link_name;
	@Bind(R.id.link_phone)
	TextView link_phone;
	@Bind(R.id.custom_addres)
	TextView custom_addres;
	@Bind(R.id.noscroll_listview)
	NoScroll_ListView noscroll_listview;
	@Bind(R.id.ensure_status)
	TextView ensure_status;
	@Bind(R.id.pay_status)
	TextView pay_status;
	@Bind(R.id.pay_money)
	TextView pay_money;
	@Bind(R.id.pay_time)
	TextView pay_time;
	@Bind(R.id.do_time)
	TextView do_time;
	@Bind(R.id.beizhu)
	TextView beizhu;
	@Bind(R.id.confirm_button)
	Button confirm_button;
	
	/**
	 * Set in onCreate and used as the Context for the HTTP callbacks, dialogs and toasts.
	 */
	private Context context;
	AsyncHttpClient client;
	/**
	 * Each request's onStart creates a new dialog here, and the matching callback dismisses
	 * whichever dialog the field holds at that point.
	 */
	private ProgressDialog progressdialog;
	/**
	 * Stays null until the first detail response parses; payrightinfo returns early while it is
	 * null.
	 */
	private Dif_detailBean bean;
	private List<Dif_detailBean.Rows> rows_list;
	/**
	 * no comes from the "no" intent extra; price is copied from bean.paymoney in setView and is
	 * null before that.
	 */
	private String no,price;
	/**
	 * id and name are parallel arrays: SimpleAdapter puts the map value under name[i] into the
	 * view with id[i], so their order must match.
	 */
	private int []id={R.id.tv_title,R.id.tv_content,R.id.tv_price,R.id.tv_num};
	private String []name={"title","content","price","num"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diff_pricedetail);
		ButterKnife.bind(this);	
		context = this;
		no=getIntent().getStringExtra("no");
		getPrice_Dif();
		topbar_centre.setText("差价单详情");
		// This replaces the debouncing listener that ButterKnife.bind just set on the same view;
		// both paths end in finish().
		topbar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@OnClick(R.id.topbar_left)
	public void back() {
		finish();
	}	
	
	private void getPrice_Dif(){
		client=new AsyncHttpClient();
		// For no = "D001" the path ends in "/getpricediffdetails-D001"; a null no becomes the text
		// "null".
		String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+"/getpricediffdetails-"+no;
		getCookies cookie=new getCookies();
		// The stored cookies go with the request, so it runs under the current session.
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressdialog = new ProgressDialog(context, "正在加载...",
						context.getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}
			@Override
			public void onSuccess(int code, Header[] arg1, byte[] data) {
				progressdialog.dismiss();
				// Only status 200 is parsed; other success codes dismiss the dialog and show
				// nothing.
				if (code == 200) {
					String json = new String(data);
					Log.v("getPrice_Dif======  ", json);
					try {
						JSONObject jsonObject = JSONObject.parseObject(json);
						// The body carries a "status" string; anything but "true" shows the
						// server's "message" as a toast.
						if (jsonObject.getString("status").equals("true")) {
								JSONObject object = jsonObject.getJSONObject("head");
								// The "head" object becomes the single bean, and the "rows" array
								// below becomes the fee lines.
								bean = JSONObject.parseObject(object.toString(), Dif_detailBean.class);

								JSONArray array = jsonObject.getJSONArray("rows");

								rows_list = JSONArray.parseArray(array.toString(),
										Dif_detailBean.Rows.class);
								// setView reads both bean and rows_list, so it runs only after
								// both are assigned.
								setView();
								
							
						} else {

							Toast.makeText(context,
									jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed body is only logged; the dialog is already dismissed and the
						// views keep their layout defaults.
						e.printStackTrace();

					}

				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Network errors and non-2xx replies end here with a generic server-error toast.
				progressdialog.dismiss();
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	protected void setView() {
		// Kept for payrightinfo, which passes it unchanged to PaymentTips.
		price=bean.paymoney;
		weit_No.setText(bean.sendinstallno);
		dif_price_No.setText(bean.no);
		shop_name.setText(bean.dealer);
		service_type.setText(bean.servicename);
		link_name.setText(bean.linkmen);
		link_phone.setText(bean.linkmentel);
		custom_addres.setText(bean.addr);
		
		// Only the exact string "false" shows as unconfirmed; any other value shows as confirmed.
		if(bean.status.equals("false")){
			ensure_status.setText("未确认");
		}else{
			ensure_status.setText("已确认");
		}
		// Only "0" shows as unpaid; any other value shows as paid.
		if(bean.paystaus.equals("0")){
			pay_status.setText("未支付");
		}else{
			pay_status.setText("已支付");
		}
		
		// show only the integer part of the amount
		int dot = bean.paymoney.indexOf(".");
		// For "128.50" the label shows "128"; for "75" there is no dot and it shows "75".
		pay_money.setText(dot >= 0 ? bean.paymoney.substring(0, dot) : bean.paymoney);
		pay_time.setText(bean.paytime);
		do_time.setText(bean.date);
		beizhu.setText(bean.remark);
		
		
		// Each row becomes a map keyed by the names in name, and a "￥" sign is put in front of the
		// money value, so "30" shows as "￥30".
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for(int i=0;i<rows_list.size();i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", rows_list.get(i).qfreename);
			map.put("content", rows_list.get(i).qfreeremark);
			map.put("price", "￥"+rows_list.get(i).money);
			map.put("num", rows_list.get(i).num);
			list.add(map);
		}
		// The adapter inflates R.layout.dif_list for each row and fills the four ids in id from
		// the matching keys.
		noscroll_listview.setAdapter(new SimpleAdapter(context, list, R.layout.dif_list, name, id));
	}
	@OnClick(R.id.confirm_button)
	protected void payrightinfo() {
		// Nothing is checked or paid before the detail has loaded.
		if (bean == null) {
			return;
		}
		// Only "1" stops here as already paid; any other value goes on to the confirmation check.
		if(bean.paystaus.equals("1")){
			Toast.makeText(context, "已支付", Toast.LENGTH_SHORT).show();
		}else{
			// An unconfirmed order only gets a toast; the server is called only for a confirmed,
			// unpaid order.
			if(bean.status.equals("false")){
				Toast.makeText(context, "未确认", Toast.LENGTH_SHORT).show();
			}else{
				// The request URL carries no order number; the server gets only the session
				// cookies from getCookies.
				client=new AsyncHttpClient();
				String url = ApiClient_url.baseURL
						+ ApiClient_url.baseLink + ApiClient_url.get
						+ "/payrightinfo";
				getCookies cookie=new getCookies();
				client.setCookieStore(cookie.getCookie(context));
				client.get(url, new AsyncHttpResponseHandler() {
					
					@Override
					public void onStart() {
						super.onStart();
						progressdialog = new ProgressDialog(context,
								"正在加载...", context.getResources().getColor(
										R.color.BackgroundColor));
						progressdialog.show();

					}

					@Override
					public void onSuccess(int code, Header[] arg1,
							byte[] data) {
						progressdialog.dismiss();
						if (code == 200) {
							String json = new String(data);
							Log.v("==========payrightinfo",
									json);
							try {
								JSONObject jsonObject = JSONObject
										.parseObject(json);
								// A "true" status opens PaymentTips; otherwise the server's
								// message is shown through ToatUtil.
								if (jsonObject.getString("status").equals(
										"true")) {
									Intent in =new Intent(context, PaymentTips.class);
									in.putExtra("no", no);
									in.putExtra("price", price);
									in.putExtra("flag", true);
									// Request code 0 is not checked in onActivityResult, which
									// looks only at the result code.
									startActivityForResult(in, 0);
								} else {
									ToatUtil.Toast_L(
											jsonObject.getString("message"),
											context);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {

						progressdialog.dismiss();
						Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT)
								.show();
					}
				});}
	}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out, leaves the screen as it was.
		if(resultCode==RESULT_OK){
			// The reload is asynchronous, so the "paid" label set next shows at once and is later
			// overwritten by setView with the server's paystaus.
			getPrice_Dif();
			pay_status.setText("已支付");
		}
	}
}
