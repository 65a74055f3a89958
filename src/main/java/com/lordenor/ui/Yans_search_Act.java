/*
 * Search screen that collects filter values, queries a list endpoint, and hands the results back
 * to the calling activity. The "flag" extra chooses between two queries: an acceptance-record list
 * and a video list with summary counts. Both build a hyphen-joined filter string from the checked
 * status and the input fields, send a cookie-bearing GET request, and parse the JSON reply. A
 * non-empty result is returned through setResult and the screen finishes. An empty result only
 * shows a toast, and the screen stays open.
 */
package com.lordenor.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.BaseTools;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Yanshou;
import com.lordenor.bean.myVideo;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * Also acts as the click listener for the two date fields and the back icon; the search button has
 * its own anonymous listener.
 */
public class Yans_search_Act extends BaseAct implements View.OnClickListener {
	private List<Yanshou> list = new ArrayList<Yanshou>();
	private List<myVideo> myVideos = new ArrayList<myVideo>();
	/**
	 * First slot of the filter string; it is overwritten by the radio group listener with the
	 * label of the checked button.
	 */
	private String status;

	/** 视频 **/
	private String allVideo, okVideo, shareNum;
	/**
	 * These filter values are captured from the widgets only when the search button is pressed, so
	 * both query methods read the snapshot taken at that moment.
	 */
	private String person;
	private String cityOpert;
	private String buniness;
	private String WtNo;
	private String startTime;
	private String endTime;
	private Context mcContext;

	@Bind(R.id.topbar_left)
	ImageView topbar_left;
	@Bind(R.id.topbar_centre)
	TextView topbar_centre;
	@Bind(R.id.radiogroup)
	RadioGroup radiogroup;
	@Bind(R.id.edt_recever_Order)
	EditText edt_recever_Order;
	@Bind(R.id.edt_cityOperte)
	EditText edt_cityOperte;
	@Bind(R.id.edt_buninessName)
	EditText edt_buninessName;
	@Bind(R.id.edt_wettuoNo)
	EditText edt_wettuoNo;
	@Bind(R.id.tv_Start_date)
	TextView tv_Start_date;
	@Bind(R.id.tv_end_date)
	TextView tv_end_date;
	@Bind(R.id.btn_serach)
	Button btn_serach;
	/**
	 * Kept as a field because the success handler returns the exact filter string to the caller
	 * alongside the parsed list.
	 */
	private String endUrl;
	private ProgressDialog progressDialog;
	/**
	 * Read once in init from the "flag" extra and defaults to false, which selects the acceptance
	 * query.
	 */
	private Boolean isVideo;
	private int mYear, mMonth, mDay;
	/**
	 * Tells the shared date-picker callback which of the two date TextViews to fill.
	 */
	private Boolean isStartTime;
	StringBuilder times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanshou_serach);
		ButterKnife.bind(Yans_search_Act.this);
		// Set before any radio change, so a search made without touching the group still sends the
		// first option's label.
		status = "未审";
		init();
	}

	private void init() {
		mcContext = this;
		isVideo = getIntent().getBooleanExtra("flag", false);
		Action();
	}

	private void Action() {
		topbar_centre.setText("查询");

		// Only these four button ids change status; any other checked id leaves the previous label
		// in place.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			/**
			 * 单选框切换监听
			 * 
			 */
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbt1:
					status = "未审";
					break;
				case R.id.rbt2:
					status = "合格";
					break;
				case R.id.rbt3:
					status = "不合格";

					break;
				case R.id.rbt4:

					status = "全部";
					break;
				}
			}
		});

		btn_serach.setOnClickListener(new View.OnClickListener() {
			/**
			 * 查询
			 *
			 */
			@Override
			public void onClick(View v) {
				// Reads every filter field at click time, including the date TextViews, which hold
				// either a picked date or their layout text.
				person = edt_recever_Order.getText().toString();
				cityOpert = edt_cityOperte.getText().toString();
				buniness = edt_buninessName.getText().toString();
				WtNo = edt_wettuoNo.getText().toString();
				endTime = tv_end_date.getText().toString();
				startTime = tv_Start_date.getText().toString();
				// Both branches reuse the same snapshot; only the endpoint and the response
				// parsing differ.
				if (!isVideo) {
					/** 验收查询 **/
					yanshou_ListByGet(mcContext);

				} else if (isVideo) {
					/** 视频查询 **/
					Myvideo_ListByGet(mcContext);

				}
			}

		});
		tv_Start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);

		topbar_left.setOnClickListener(this);

	}

	private void yanshou_ListByGet(final Context context) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Seven values joined by hyphens, with empty inputs kept as empty slots; for example,
		// status S with every other field empty gives "S------".
		endUrl = String.format("%s-%s-%s-%s-%s-%s-%s", status, person,
				cityOpert, buniness, WtNo, startTime, endTime);
		// The user code and the fixed segment "-1-20" sit between the endpoint constant and the
		// filter string, each separated by a hyphen.
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.yanshou_list + "-"
				+ LoginListAct.usercode + "-1-20" + "-" + endUrl;
		Log.v("=====url", url);
		Log.v("=====endurl", endUrl);

		getCookies coo = new getCookies();// 获取通信cookie

		// Reuses the stored session cookies so the request is made as the logged-in user.
		httpClient.setCookieStore(coo.getCookie(context));
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created per request in onStart and dismissed both in the success
				// path for status 200 and in onFailure.
				progressDialog = new ProgressDialog(mcContext, "加载中", mcContext
						.getResources().getColor(R.color.BackgroundColor));
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					progressDialog.dismiss();
					Log.i("===onSuccess搜索", result);
					try {
						JSONObject jsonObject = JSONObject.parseObject(result);
						String str = jsonObject.getString("status");

						// The server reports errors through a "status" field holding the string
						// "false" plus a "message"; any other value is treated as success.
						if (str.equals("false")) {
							String message = jsonObject.getString("message");
							// Only this exact message, after trimming, is routed to
							// BaseTools.Denlv_Jump; every other error message is shown as a short
							// toast.
							if (message.trim().equals("用户登录信息已过期，请重新登录")) {
								/** 登录过期 **/
								BaseTools.Denlv_Jump(mcContext, message);
							} else {
								Toast.makeText(mcContext, message,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							JSONArray mListJsonArray = jsonObject
									.getJSONArray("sendInstall");
							// Records are read from the "sendInstall" array and mapped to Yanshou
							// beans.
							list = JSONArray.parseArray(
									mListJsonArray.toString(), Yanshou.class);
							// A non-empty list is returned under "bean" with the filter string
							// under "type", and the screen closes; an empty list shows a toast and
							// leaves the screen open for another search.
							if (list != null && list.size() > 0) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("type", endUrl);
								bundle.putSerializable("bean",
										(Serializable) list);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);

								finish();
							} else {
								ToatUtil.Toast_L("没有查到数据", context);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 视频查询
	 *
	 */
	private void Myvideo_ListByGet(final Context context) {
		AsyncHttpClient httpClient = new AsyncHttpClient();

		endUrl = String.format("%s-%s-%s-%s-%s-%s-%s", status, person,
				cityOpert, buniness, WtNo, startTime, endTime);

		// Unlike the acceptance query, no hyphen is placed between this endpoint constant and the
		// user code.
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.MyVideoListNew2
				+ LoginListAct.usercode + "-1-20" + "-" + endUrl;
		Log.v("=====url", url);

		getCookies coo = new getCookies();// 获取通信cookie

		httpClient.setCookieStore(coo.getCookie(context));
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(mcContext, "加载中", mcContext
						.getResources().getColor(R.color.BackgroundColor));
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					progressDialog.dismiss();
					Log.i("===Myvideo_  onSuccess搜索", result);
					try {
						JSONObject jsonObject = JSONObject.parseObject(result);
						String str = jsonObject.getString("status");

						if (str.equals("false")) {
							String message = jsonObject.getString("message");
							if (message.trim().equals("用户登录信息已过期，请重新登录")) {
								/** 登录过期 **/
								BaseTools.Denlv_Jump(mcContext, message);
							} else {
								Toast.makeText(mcContext, message,
										Toast.LENGTH_SHORT).show();
							}
						}

						else {

							// Video records come from the "info" array rather than "sendInstall".
							JSONArray mListJsonArray = jsonObject
									.getJSONArray("info");
							myVideos = JSONArray.parseArray(
									mListJsonArray.toString(), myVideo.class);
							/** 视频统计 **/
							JSONObject mymsg = jsonObject.getJSONObject("mymsg");
							// The three counts come from the "mymsg" object and are passed on as
							// strings.
							allVideo = mymsg.getString("allqty");
							okVideo = mymsg.getString("auditqty");
							shareNum = mymsg.getString("bonusqty");
							StringBuilder builder = new StringBuilder();
							// Joins the counts as "allqty-auditqty-bonusqty"; for example, counts
							// 5, 3 and 1 give "5-3-1", returned under "id".
							builder.append(allVideo + "-").append(okVideo + "-")
									.append(shareNum);
							if (myVideos != null && myVideos.size() > 0) {
								ToatUtil.Toast_L(
										"查到数据" + myVideos.size() + "条", context);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The video result uses the keys "url", "id" and "bean", which
								// differ from the acceptance result's "type" and "bean".
								bundle.putString("url", endUrl);
								bundle.putString("id", builder.toString());
								bundle.putSerializable("bean",
										(Serializable) myVideos);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);

								finish();
							} else {
								ToatUtil.Toast_L("没有查到数据", context);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 开始时间
		 */
		case R.id.tv_Start_date:
			// The flag must be set before setTime, because the dialog callback reads it only when
			// a date is picked.
			isStartTime = true;
			setTime();
			break;
		/**
		 * 结束时间
		 */
		case R.id.tv_end_date:
			isStartTime = false;
			setTime();
			break;
		case R.id.topbar_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置时间
	 *
	 */
	private void setTime() {
		// The picker opens on the current system date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 得到系统的日期
		DatePickerDialog dateDialog = new DatePickerDialog(mcContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 修改显示框中的值
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						// DatePicker months are zero-based, so one is added, and month and day are
						// zero-padded to two digits with no separators; monthOfYear 2 and day 7
						// become "0307" after the four-digit year.
						times = new StringBuilder().append(mYear)
								.append(mMonth + 1 < 10 ? "0" + (mMonth + 1)
										: (mMonth + 1))
								.append(mDay < 10 ? "0" + mDay : mDay);
						if (isStartTime) {
							tv_Start_date.setText(times.toString());
						} else {
							tv_end_date.setText(times.toString());
						}

					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		dateDialog.show();

	}

}
