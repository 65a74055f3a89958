/*
 * Builds the checkout screen for a delivery-and-installation order. It reads cart ids, region
 * names and prices from the host activity's intent. It loads the pickup address, free-floor count,
 * saved addresses and whole-vehicle options from the server, and lets the user pick a date, a
 * half-hour time slot, urgent service, whole-vehicle transport and lift or stair carrying. Every
 * change of those choices posts a message to the fragment's handler, whose handleMessage
 * recomputes the total with Refresh; only the first load sends ACTION_WORK, which also runs action
 * to wire the click listeners and fill the contact fields. A successful order post opens
 * ConfirmAndPay_Act, and its OK result is passed back to the host activity, which then finishes.
 */
package com.lordenor.newEntrust;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.actionsheet.ActionSheet;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.newEntrust.bean.addrlistVo;
import com.lordenor.newEntrust.bean.vehlistVo;
import com.lordenor.num_dialog.NumberPickerDialog;
import com.lordenor.regularverification.RegularVerification;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单页
 * */
public class goOrder_Fragment extends Fragment {
	/**
	 * Root of the checkout form, taken from inside the inflated layout; every finId lookup except
	 * the submit button and the money label searches it.
	 */
	private View view;
	private LinearLayout addre, Times, car, moda;

	private TextView pname, paddre, timedata, paddress, total,
			tv_totalMoney;

	private Button button;

	private TextView quickens, values, slprices, freights, money,
			bprices, textv_time; // 加急费用 推货费用
	private Dialog dialog;

	private CheckBox quicken = null;

	/**
	 * Urgent-service flag read by Refresh and sent as isurgent; it becomes true only through
	 * clickQuicken once an urgent fee is known.
	 */
	private Boolean Quicken = false;

	/**
	 * Whole-vehicle flag; set by choosing an ActionSheet entry, cleared by answering no in the
	 * vehicle dialog.
	 */
	private Boolean Car = false;

	/**
	 * True means a lift is used and no stair fee is charged; false makes Refresh add slsams.
	 * Status starts it as true.
	 */
	private Boolean Mode = false;

	private EditText daishou, pz, sales;// 代收 备注 销售单号

	private ProgressDialog progressdialog;

	private TextView pnum;

	/**
	 * Address parts returned by AddreSet_Act: install street, pickup street and the shared region
	 * text.
	 */
	private String paddresss, paddresds, address;

	/**
	 * The four codes come from the first saved address or from AddreSet_Act and are sent for both
	 * pickup and install. slprice is the per-floor stair price and bprice is shown in the bprices
	 * label.
	 */
	private String pro = "", city = "", type = "", id = "", citycode,
			districtcode, rangecode, provincecode, slprice = "", bprice = "";// 比价价格

	/**
	 * Strings sent with the order; pickstr falls back to the placeholder text when no pickup
	 * address exists.
	 */
	private String installstr, pnames, pnums, pickstr;// 送装地址 推货地址

	/**
	 * times holds the chosen date as year-month-day with a one-based month and stays null until a
	 * date is picked; shijian is replaced by the time label's text just before submit.
	 */
	private String times = null, shijian = null;// 时间 日期

	private String totals, totalsMoney;// 商品总数 商品总价

	/**
	 * Only element 0 is used; an empty server list leaves one blank entry so that index exists
	 * after a successful load.
	 */
	private List<addrlistVo> alv = new ArrayList<addrlistVo>();// json解析

	/**
	 * Kept in ActionSheet order, so an item position indexes this list directly.
	 */
	private List<vehlistVo> vlv = new ArrayList<vehlistVo>();// json解析

	/**
	 * Floor number as typed in the number picker, sent as floor; at most two digits are accepted.
	 */
	private String sam = "";

	private String pickaddr = "";// 取货地址

	/**
	 * Number of floors carried without charge, from the server; parsed as a float in the
	 * number-picker listener.
	 */
	private String freefloor = "";// 上楼不加价楼层

	/**
	 * Value is the chosen vehicle price used in Refresh; value is its type code sent as
	 * isvehicleid. Both are "0" when whole-vehicle is off.
	 */
	private String Value = null, value = "";// 整车运费
	private Activity activity;

	/**
	 * Urgent fee for the chosen date; null until quickenByAsyncHttpClientGet succeeds, and
	 * clickQuicken checks it to decide whether urgent can be turned on.
	 */
	private String urgent = null; // 加急运费

	/**
	 * freight is the grand total including goods, accessorial the extra fees only, and slsams the
	 * stair fee from the number picker; Refresh writes the first two.
	 */
	private float freight, slsams, accessorial;

	/**
	 * Becomes true when the lift dialog is first shown; until then the submit button shows that
	 * dialog instead of posting.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getMessage and the view lookups need the activity, so it is stored first.
		activity = getActivity();
		getMessage();

		View v = inflater.inflate(R.layout.checkout_activity, null);
		// The fragment returns this inner view rather than the inflated root, stretched to fill
		// its parent.
		view = v.findViewById(R.id.checkoutf);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		finId();

		// The load is asynchronous, so Status below sets the default choices before any response
		// can arrive; listeners are attached only when that response is handled.
		checKoutFragmentByAsyncHttpClientGet(activity);
		Status();

		return view;
	}

	/**
	 * Defaults: lift carrying with no stair fee, no whole-vehicle transport and no urgent fee.
	 * value is "0" so the whole-vehicle check at submit passes without a choice.
	 */
	private void Status() {
		Mode = true;
		slprices.setText("￥0");
		Car = false;
		value = "0";
		Value = "0";
		values.setText("不整车运送");
		Quicken = false;
		quickens.setText("");
	}

	/**
	 * totalsMoney must parse as a number, because every Refresh branch parses it.
	 */
	private void getMessage() {
		Intent in = activity.getIntent();
		id = in.getStringExtra("id");
		pro = in.getStringExtra("pro");
		city = in.getStringExtra("city");
		type = in.getStringExtra("type");
		slprice = in.getStringExtra("slprice");
		bprice = in.getStringExtra("bprice");
		totals = in.getStringExtra("totals");
		totalsMoney = in.getStringExtra("totalsMoney");
		Log.v("================", id + pro + "city" + city);
	}

	/** 提交订单 */
	private void checKoutFragmentByAsyncHttpClientPost(Context context,
			int isurgent, int isvehicle, String km, int isup, String daishou,
			String installstr, String pickstr, String remark, String orderid) {
		// installdate joins the chosen date and the time label text with a space, and the same
		// region codes fill both the pickup and install fields.
		AsyncHttpClient client = new AsyncHttpClient();

		client.setTimeout(10000);
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.post;

		RequestParams params = new RequestParams();
		params.put("code", "appsendinstallno");
		params.put("usercode", LoginListAct.usercode);
		params.put("cartidlist", id); // 单号集合
		params.put("pickpro", provincecode); // 取货省编号
		params.put("pickcity", citycode); // 取货城市编号
		params.put("pickdis", districtcode); // 取货区县编号
		params.put("pickrng", rangecode); // 取货乡镇编号
		params.put("pickstr", pickstr); // 取货地址
		params.put("installpro", provincecode); // 送装省编号
		params.put("installcity", citycode); // 送装城市编号
		params.put("installdis", districtcode); // 送装区县编号
		params.put("installrng", rangecode); // 送装乡镇编号
		params.put("installstr", installstr); // 送装地址
		params.put("linkmen", pnames); // 送装联系人
		params.put("linkmentel", pnums); // 送装联系人电话
		params.put("installdate", times + " " + shijian); // 送装时间
		params.put("isurgent", isurgent); // 是否加急
		params.put("isvehicle", isvehicle); // 是否整车配送
		params.put("isvehicleid", value); // 整车配送的类型编号
		params.put("km", km); // 整车配送路程
		params.put("isup", isup); // 是否需上楼
		params.put("floor", sam); // 楼层
		params.put("daishou", daishou); // 代收款
		params.put("remark", remark); // 备注
		params.put("orderid", orderid); // 销售单号
		params.put("sendinstallnotype", 1);

		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));

		// The progress dialog is created in onStart and dismissed in both outcomes.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressdialog = new ProgressDialog(context, "正在加载...",
						context.getResources().getColor(
								R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				progressdialog.dismiss();
				if (code == 200) {
					String json = new String(data);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("message");
						String sendinstallno = jsonObject
								.optString("sendinstallno");
						// A true status opens the payment screen with the server's sendinstallno
						// under request code 1, handled in onActivityResult; a false status only
						// shows the server message.
						if (status.equals("true")) {
							Intent in = new Intent(activity,
									ConfirmAndPay_Act.class);
							in.putExtra("no", sendinstallno);
							startActivityForResult(in, 1);
						} else if (status.equals("false")) {
							Toast.makeText(activity, message, Toast.LENGTH_SHORT)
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
				progressdialog.dismiss();
				Toast.makeText(activity, "提交数据失败",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/** 加急费用 */
	private void quickenByAsyncHttpClientGet(Context context, String time) {
		// The URL ends with province, city and chosen date joined by backticks; the response
		// carries the urgent fee for that date.
		AsyncHttpClient client = new AsyncHttpClient();

		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.azezwurgentfree + pro + "`"
				+ city + "`" + time;
		Log.i("", url);
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.setTimeout(10000);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {

				if (code == 200) {
					String json = new String(data);
					Log.i("", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						if (status.equals("true")) {
							urgent = jsonObject.getString("urgent");
							// Ticking the box here fires clickQuicken, which sets Quicken. The
							// urgent fee is applied as soon as a date returns one.
							quicken.setChecked(true);
							quickens.setText("￥" + urgent);
						} else if (status.equals("false")) {
							String message = jsonObject.getString("message");
							Toast.makeText(activity, message, Toast.LENGTH_SHORT)
									.show();
						}
						// Sent after both true and false statuses with what 0, so the handler only
						// runs Refresh and the totals redraw either way.
						synchronized (activity) {
							Message msg = Message.obtain();
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(activity, "获取加急费用失败",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/** 推货地址 整车运输 送装地址 */
	private void checKoutFragmentByAsyncHttpClientGet(Context context) {
		// The URL path carries user code, type, province and city joined by hyphens.
		AsyncHttpClient client = new AsyncHttpClient();

		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.appheadinfo + LoginListAct.usercode
				+ "-" + type + "-" + pro + "-" + city;
		Log.i("", url);
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.setTimeout(10000);
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				progressdialog = new ProgressDialog(context, "正在加载...",
						context.getResources().getColor(
								R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				progressdialog.dismiss();
				if (code == 200) {
					String json = new String(data);
					Log.i("", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						if (status.equals("true")) {

							// pickaddr may be the text "null", empty or a placeholder; action
							// treats all of these as no pickup address.
							pickaddr = jsonObject.getString("pickaddr");

							freefloor = jsonObject.getString("freefloor");

							JSONArray addrlist = jsonObject
									.getJSONArray("addrlist");
							// An empty address list yields one blank entry so action can read
							// alv.get(0); its empty fields select the no-contact labels.
							if (addrlist.length() > 0) {
								alv = com.alibaba.fastjson.JSONArray.parseArray(
										addrlist.toString(),
										addrlistVo.class);
							} else {
								addrlistVo al = new addrlistVo("", "", "", "",
										"", "", "", "", "", "", "", "");
								alv.add(al);
							}

							JSONArray vehlist = jsonObject
									.getJSONArray("vehlist");
							// With no vehicles, a single option with code and price "0" is added
							// so the sheet still has an entry.
							if (!vehlist.toString().equals("[]")) {
								for (int i = 0; i < vehlist.length(); i++) {
									JSONObject v = (JSONObject) vehlist.opt(i);
									vehlistVo vl = new vehlistVo(
											v.getString("value"),
											v.getString("text"),
											v.getString("price"));
									vlv.add(vl);
								}
							} else {
								vehlistVo vl = new vehlistVo("0", "没有配送信息",
										"0");
								vlv.add(vl);
							}
						} else if (status.equals("false")) {
							// A false status closes the host activity and returns before the
							// handler is told, so action never runs.
							String message = jsonObject.getString("message");
							Toast.makeText(activity, message, Toast.LENGTH_SHORT)
									.show();
							activity.finish();
							return;
						}
						// ACTION_WORK makes the handler run action before Refresh; this is the
						// only place that sends it.
						synchronized (context) {
							Message msg = Message.obtain();
							msg.what = ACTION_WORK;
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure the dialog closes but no message is sent, so the form gets no
				// listeners.
				progressdialog.dismiss();

			}
		});
	}

	private void finId() {

		addre = (LinearLayout) view.findViewById(R.id.check_addre);
		Times = (LinearLayout) view.findViewById(R.id.addre_time);
		car = (LinearLayout) view.findViewById(R.id.addre_car);
		moda = (LinearLayout) view.findViewById(R.id.addre_mode);

		timedata = (TextView) view.findViewById(R.id.addre_timedata);
		textv_time = (TextView) view.findViewById(R.id.textv_time);
		quickens = (TextView) view.findViewById(R.id.addre_quickens);
		slprices = (TextView) view.findViewById(R.id.addre_slprices);
		bprices = (TextView) view.findViewById(R.id.addre_bprices);
		values = (TextView) view.findViewById(R.id.addre_values);

		quicken = (CheckBox) view.findViewById(R.id.addre_quicken);

		daishou = (EditText) view.findViewById(R.id.addre_daishou);
		pz = (EditText) view.findViewById(R.id.addre_pz);
		sales = (EditText) view.findViewById(R.id.addre_sales);

		pname = (TextView) view.findViewById(R.id.people_name);
		pnum = (TextView) view.findViewById(R.id.people_num);
		paddre = (TextView) view.findViewById(R.id.people_addre);
		paddress = (TextView) view.findViewById(R.id.people_address);

		// The submit button and the total label live in the host activity's layout, outside this
		// fragment's view.
		button = (Button) activity.findViewById(R.id.joi_button);
		money = (TextView) activity.findViewById(R.id.joi_money);
		total = (TextView) view.findViewById(R.id.addre_total);
		tv_totalMoney = (TextView) view.findViewById(R.id.addre_totalMoney);
		freights = (TextView) view.findViewById(R.id.addre_freights);
	}

	/**
	 * Runs once after the load: attaches the click listeners and fills contact, install and pickup
	 * text from the first saved address.
	 */
	private void action() {
		addre.setOnClickListener(new click());
		timedata.setOnClickListener(new click());
		textv_time.setOnClickListener(new click());
		car.setOnClickListener(new click());
		moda.setOnClickListener(new click());
		// 加急的点击事件
		quicken.setOnCheckedChangeListener(new clickQuicken());

		pnames = alv.get(0).linkmen;
		pnums = alv.get(0).linkmentel;
		installstr = alv.get(0).sendaddr;

		provincecode = alv.get(0).pro;
		citycode = alv.get(0).city;
		districtcode = alv.get(0).dis;
		rangecode = alv.get(0).rng;

		// All three fields must be non-empty to show the contact; otherwise placeholders are shown
		// and the submit check rejects the empty values.
		if (!pnames.equals("") && !pnums.equals("") && !installstr.equals("")) {

			pname.setText(pnames);
			pnum.setText(pnums);
			paddre.setText("送装地址: " + installstr);
		} else {
			pname.setText("暂无联系人");
			paddre.setText("暂无送装地址");
		}

		// The placeholder text itself becomes pickstr and is sent as the pickup address.
		if (pickaddr.equals("null") || pickaddr.equals("") || pickaddr == null
				|| pickaddr.equals("暂无提货地址")) {
			paddress.setText("暂无提货地址");
			pickstr = "暂无提货地址";
		} else {
			pickstr = pickaddr;
			paddress.setText("提货地址: " + pickaddr);

		}
	}

	/**
	 * Recomputes the total from the three flags, with one branch per combination of the eight.
	 * Example: goods 100, urgent on at 10, whole vehicle on at 20 and stairs with slsams 15 reach
	 * the last branch, giving freight 145 and accessorial 45.
	 */
	private void Refresh() {
		bprices.setText("￥" + bprice);
		// The submit listener is attached here, so it is set again on every refresh.
		button.setOnClickListener(new click());
		total.setText("共" + totals + "件商品");

		float u = 0.0F;
		// Mode true (lift) leaves slsams out of every branch it selects.
		if (!Quicken && !Car && Mode) {
			float t = Float.parseFloat(totalsMoney);
			freight = t;
			accessorial = 0;
			tv_totalMoney.setText("￥" + t);
		} else if (!Quicken && !Car) {
			float t = Float.parseFloat(totalsMoney);
			freight = slsams + t;
			accessorial = slsams;
			tv_totalMoney.setText("￥" + freight);
		} else if (!Quicken && Mode) {
			float t = Float.parseFloat(totalsMoney);
			float v = Float.parseFloat(Value);
			freight = t + v;
			accessorial = v;
			tv_totalMoney.setText("￥" + freight);
		} else if (!Car && Mode) {
			float t = Float.parseFloat(totalsMoney);
			u = Float.parseFloat(urgent);
			freight = t + u;
			accessorial = u;
			tv_totalMoney.setText("￥" + freight);
		} else if (!Quicken) {
			float t = Float.parseFloat(totalsMoney);
			float v = Float.parseFloat(Value);
			freight = t + v + slsams;
			accessorial = slsams + v;
			tv_totalMoney.setText("￥" + freight);
		} else if (!Car) {
			float t = Float.parseFloat(totalsMoney);
			u = Float.parseFloat(urgent);
			freight = t + u + slsams;
			accessorial = slsams + u;
			tv_totalMoney.setText("￥" + freight);
		} else if (Mode) {
			float t = Float.parseFloat(totalsMoney);
			u = Float.parseFloat(urgent);
			float v = Float.parseFloat(Value);
			freight = t + u + v;
			accessorial = u + v;
			tv_totalMoney.setText("￥" + freight);
		} else {
			float t = Float.parseFloat(totalsMoney);
			u = Float.parseFloat(urgent);
			float v = Float.parseFloat(Value);
			freight = t + u + v + slsams;
			accessorial = u + v + slsams;
			tv_totalMoney.setText("￥" + freight);
		}

		// u stays 0 unless an urgent branch ran, so the urgent part of the label reads 0 then.
		freights.setText("￥" + accessorial + "加急：" + u);
		money.setText("￥" + freight);
	}

	protected static final int ACTION_WORK = 1;

	/**
	 * Single entry point for redraws: listeners and pickers post a message with what 0 to
	 * recompute, and the first load posts ACTION_WORK to also run action.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_WORK:
				action();
				break;
			default:
				break;
			}
			Refresh();
		}
	};

	/** 转跳界面 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		// Request code 0 comes back from AddreSet_Act with new contact, address parts and region
		// codes.
		if (requestCode == 0 && Activity.RESULT_OK == resultCode) {
			pnames = in.getStringExtra("pnames");
			pnums = in.getStringExtra("pnums");
			paddresss = in.getStringExtra("paddresss");
			paddresds = in.getStringExtra("paddresds");
			address = in.getStringExtra("address");

			provincecode = in.getStringExtra("provincecode");
			citycode = in.getStringExtra("citycode");
			districtcode = in.getStringExtra("districtcode");
			rangecode = in.getStringExtra("rangecode");

			pname.setText(pnames);
			pnum.setText(pnums);
			paddre.setText("送装地址: " + address + "  " + paddresss);
			if (paddresds.equals("null") || paddresds.equals("")
					|| paddresds == null || paddresds.equals("暂无提货地址")) {
				paddress.setText("暂无提货地址");
				pickstr = "暂无提货地址";
			} else {
				paddress.setText("提货地址: " + address + "  " + paddresds);
				// The stored strings join region text and street without the spaces shown on
				// screen.
				pickstr = address + paddresds;
			}
			installstr = address + paddresss;
		}

		// Request code 1 is the payment screen; its OK result and intent are handed to the host
		// activity, which then closes.
		if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
			activity.setResult(Activity.RESULT_OK, in);
			activity.finish();
		}

	}

	/** 数字控件 */
	private NumberPickerDialog.OnMyNumberSetListener listener = new NumberPickerDialog.OnMyNumberSetListener() {
		public void onNumberSet(String number, int mode) {
			// More than two digits is rejected without updating anything, so the floor stays
			// within 0 to 99.
			if (number.length() > 2) {
				Toast.makeText(activity, "快住上太空了，这都没有电梯师傅好累的",
						Toast.LENGTH_SHORT).show();
			} else {
				sam = number;
				float num = Float.parseFloat(number);
				// Without a per-floor price the label shows zero and slsams keeps its earlier
				// value.
				if (slprice.equals("")) {
					slprices.setText("￥0");
				} else {
					float slsam = Float.parseFloat(slprice);
					float freeFloorNum = Float.parseFloat(freefloor);
					// The charged floors are counted from the server's freefloor. With floor 6,
					// freefloor 3 and slprice 5, the fee is (6 - 3) * 5 = 15. Floors up to the
					// free ones cost nothing.
					if (num > freeFloorNum) {
						slsams = (num - freeFloorNum) * slsam;
						slprices.setText("￥" + slsams);
					} else {
						slsams = 0;
						slprices.setText("￥" + slsams);
					}
				}
				// Posting a message makes the handler run Refresh with the new stair fee.
				synchronized (activity) {
					Message msg = Message.obtain();
					handler.sendMessage(msg);
				}

			}
		}
	};

	/**
	 * 打开数字控件
	 */
	private void showNumberPicker(String number, int mode) {
		// Starts the picker from the last entered floor, or from 0 if none.
		String nowNumber = "0";
		if (!number.equals("")) {
			nowNumber = number;
		}
		new NumberPickerDialog(activity, listener, nowNumber, mode).show();
	}

	/**
	 * Handles every clickable area of the form, including the submit button in the host layout.
	 */
	private class click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent in;
			switch (v.getId()) {
			case R.id.check_addre:
				in = new Intent(activity, AddreSet_Act.class);
				// The first saved address goes to AddreSet_Act; the edited values return under
				// request code 0.
				in.putExtra("bean", (Serializable) alv.get(0));
				in.putExtra("pickaddr", pickaddr);
				in.putExtra("p", pro);
				in.putExtra("c", city);
				startActivityForResult(in, 0);

				break;
			case R.id.addre_timedata:
				final Time time = new Time();
				time.setToNow();
				new DatePickerDialog(activity,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// Both dates are encoded as year*10000 + month*100 + day with the
								// same zero-based month, so d is negative only for a day before
								// today; the next day of the same month gives 1.
								int d = year * 10000 + monthOfYear * 100
										+ dayOfMonth
										- (time.year * 10000 + time.month * 100 + time.monthDay);
								if (d >= 0) {
									// DatePicker months are zero-based, hence the +1 in the stored
									// text.
									times = String.format("%d-%d-%d", year,
											monthOfYear + 1, dayOfMonth);
									timedata.setText(times);
									// Each valid date refetches the urgent fee, and a time picker
									// opens if no time has been chosen yet.
									quickenByAsyncHttpClientGet(activity, times);
									if (textv_time.getText().equals("")) {
										setTime();
									}
								} else {
									Toast.makeText(activity, "请选择正确的时间",
											Toast.LENGTH_SHORT).show();
								}

							}
						}, time.year, time.month, time.monthDay).show();

				break;

			case R.id.textv_time:

				setTime();

				break;
			case R.id.addre_car:

				// Yes opens a sheet of the vehicle options; no resets whole-vehicle state to the
				// Status defaults and refreshes.
				dialog = new Dialog(activity, "配送方式", "是否整车运送");
				dialog.addAcceptButton("是");
				dialog.addCancelButton("否");
				dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.setTheme(R.style.ActionSheetStyleIOS7);

						ActionSheet menuView = new ActionSheet(activity);
						menuView.setCancelButtonTitle("取消");
						for (int i = 0; i < vlv.size(); i++) {
							menuView.add(vlv.get(i).getText());
						}
						menuView.addItems();
						menuView.setItemClickListener(new ActionS());
						menuView.setCancelableOnTouchMenuOutside(true);
						menuView.showMenu();

					}
				});
				dialog.setOnCancelButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Car = false;
						value = "0";
						Value = "0";
						values.setText("不整车运送");
						synchronized (activity) {
							Message msg = Message.obtain();
							handler.sendMessage(msg);
						}

					}
				});
				dialog.show();

				break;

			case R.id.addre_mode:
				show_picDialog();
				break;
			case R.id.joi_button:
				// Flags become 0 or 1 for the request; isup is 1 when Mode is true.
				int isurgent = 0, isvehicle = 0, isup = 0;
				String daishous = daishou.getText().toString(), orderid = sales
						.getText().toString();
				if (Quicken == true) {
					isurgent = 1;
				}
				if (Car == true) {
					isvehicle = 1;
				}
				if (Mode == true) {
					isup = 1;
				}
				Log.i("", "在这里" + pnames);
				// The placeholder texts count as missing, so a form without a contact or install
				// address is rejected.
				if (!installstr.equals("暂无送装地址")
						&& !pnames.equals("暂无联系人") && !installstr.equals("")
						&& !pnames.equals("")) {
					// The label text, such as 14:30, replaces the seconds form set by the time
					// picker.
					shijian = textv_time.getText().toString();
					if (times == null) {
						Toast.makeText(activity, "请选择你的预约日期",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (shijian.equals("")) {
						Toast.makeText(activity, "请选择你的预约时间",
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (value.equals("")) {
						Toast.makeText(activity, "请选择是否整车配送",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (slprice.equals("")) {
						Toast.makeText(activity, "请选择上楼方式",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// A collection amount needs a sales order number that RegularVerification
					// accepts; without an amount, 0 is sent.
					if (!daishou.getText().toString().equals("")
							&& daishou.getText().toString() != null) {
						if (sales.getText().toString().equals("")
								|| sales.getText().toString() == null) {
							Toast.makeText(activity, "请输入销售单号",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							Boolean ok = new RegularVerification()
									.TextVerification(orderid, null, null,
											null, null);
							if (!ok) {
								Toast.makeText(activity, "单号只允许数字与字母",
										Toast.LENGTH_SHORT).show();
								return;
							}

						}
					} else {
						daishous = "0";
					}

					String remark = pz.getText().toString();
					// The first submit only asks the lift question, because show_picDialog sets
					// flag; the next submit posts the order, with km always 0.
					if (!flag) {
						show_picDialog();
					} else {
						checKoutFragmentByAsyncHttpClientPost(activity,
								isurgent, isvehicle, "0", isup, daishous,
								installstr, pickstr, remark, orderid);
					}
				} else {
					Toast.makeText(activity, "请填写你的送装地址及联系方式",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}

		/**
		 * flag is set as soon as the dialog shows, whatever is answered. Yes keeps lift carrying
		 * and refreshes; no switches to stairs and opens the floor picker, whose listener computes
		 * slsams.
		 */
		public void show_picDialog() {
			dialog = new Dialog(activity, "上楼方式", "是否有电梯运送");
			dialog.addAcceptButton("是");
			dialog.addCancelButton("否");
			flag = true;
			dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Mode = true;
					slprices.setText("￥0");
					synchronized (activity) {
						Message msg = Message.obtain();
						handler.sendMessage(msg);
					}
				}
			});
			dialog.setOnCancelButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Mode = false;

					showNumberPicker(sam, 0);
				}
			});
			dialog.show();
		}

		/**
		 * Rounds the picked time up to the next half hour: 14:10 becomes 14:30 and 14:45 becomes
		 * 15:00.
		 */
		public void setTime() {
			Time now = new Time();
			now.setToNow();

			new TimePickerDialog(activity,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							if (minute < 30) {
								textv_time.setText(hourOfDay + ":30");
								shijian = hourOfDay + ":30:00";
							} else {

								textv_time.setText((hourOfDay + 1) + ":00");
								shijian = (hourOfDay + 1) + ":00:00";
							}

						}

					}, now.hour, now.minute, true).show();
		}
	}

	/**
	 * itemPosition indexes vlv because the sheet was filled from it in order; choosing an entry
	 * turns whole-vehicle on with that code and price.
	 */
	private class ActionS implements ActionSheet.MenuItemClickListener {
		@Override
		public void onItemClick(int itemPosition) {
			Car = true;
			value = vlv.get(itemPosition).getValue();
			Value = vlv.get(itemPosition).getPrice();
			values.setText("￥" + Value);

			synchronized (activity) {
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Once an urgent fee is known the box cannot stay unchecked: unchecking rechecks it and makes
	 * it unclickable. Without a fee, checking only shows a hint and Quicken is unchanged.
	 */
	private class clickQuicken implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				if (urgent != null) {
					Quicken = true;
					quickens.setText("￥" + urgent);
				} else {
					Toast.makeText(activity, "请先选择预约时间", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (urgent != null) {
					// setChecked(true) re-enters this listener with isChecked true, which sets
					// Quicken and posts another refresh.
					quicken.setChecked(true);
					quicken.setClickable(false);
					Quicken = true;
					quickens.setText("￥" + urgent);

				} else {
					Quicken = false;
					quicken.setChecked(false);
					quickens.setText("");
				}

			}
			// Every change posts a refresh so the total follows Quicken.
			synchronized (activity) {
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}
		}

	}

}
