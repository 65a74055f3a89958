/*
 * Runs a filtered search for price-difference records and hands the results back to the activity
 * that started it. The user sets a status with the radio group, types filter text and picks start
 * and end dates. The search button copies these into fields, and diff_ListByGet joins them with
 * hyphens into the tail of a GET URL. A non-empty list in the response goes into the result intent
 * along with the filter string, and the activity finishes. An empty list, a server error message
 * or a network failure shows a toast and keeps the form open.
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
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Dif_pricebean;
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

public class Diff_search_Act extends BaseAct implements View.OnClickListener {

	@Bind(R.id.radiogroup)
	RadioGroup radiogroup;
	@Bind(R.id.topbar_centre)
	TextView topbar_centre;
	@Bind(R.id.edt_recever_Order) // 受订人
			EditText edt_recever_Order;
	@Bind(R.id.edt_buninessName) // 商机名称
			EditText edt_buninessName;
	@Bind(R.id.edt_cityOperte) // 城市运营商
			EditText edt_cityOperte;
	@Bind(R.id.edt_chaJNo) //差价合同号
			EditText edt_wettuoNo;
	@Bind(R.id.tv_Start_date)
	TextView tv_Start_date;
	@Bind(R.id.tv_end_date)
	TextView tv_end_date;
	@Bind(R.id.btn_serach)
	Button btn_serach;
	/**
	 * Snapshot of the form, taken when the search button is clicked and read by diff_ListByGet;
	 * these stay null until the first click.
	 */
	private String person, buniness, WtNo, startTime, endTime;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Chooses which date view the picker writes into; onClick sets it before calling setTime, and
	 * the picker callback reads it later when a date is chosen.
	 */
	private Boolean isStartTime;
	StringBuilder times;
	private ProgressDialog progressDialog;
	private Context mcContext;
	private String endUrl;
	private List<Dif_pricebean> listdif_price = new ArrayList<Dif_pricebean>();
	@Bind(R.id.topbar_left)
	ImageView topbar_left;
	/**
	 * Starts as 全部, so a search made without touching the radio group sends that status.
	 */
	private String status="全部";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diff_serach);
		// Binding has to follow setContentView, since the views are looked up in the inflated
		// layout, and has to precede Action, which uses the bound fields.
		ButterKnife.bind(this);
		mcContext = this;
		Action();
		
	}
	private void Action(){
		topbar_centre.setText("查询");
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button id to the status text that becomes the first filter
				// segment of the URL; any other id leaves status as it was.
				switch (checkedId) {
				case R.id.rbt1:// 已确认
					status="已确认";
					break;
				case R.id.rbt2:// 未确认
					status="未确认";
					break;
				case R.id.rbt3:// 全部
					status="全部";
					break;
				}
			}
		});
		btn_serach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The form is read only at click time, so edits made after the request starts do
				// not change it.
				person = edt_recever_Order.getText().toString();
				buniness = edt_buninessName.getText().toString();
				WtNo = edt_wettuoNo.getText().toString();
				endTime = tv_end_date.getText().toString();
				startTime = tv_Start_date.getText().toString();

				diff_ListByGet(mcContext);

			}
		});

		tv_Start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		topbar_left.setOnClickListener(this);
	}


	private void diff_ListByGet(final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Six values are joined by hyphens, and empty fields give empty segments: status 全部 with
		// only the business name abc filled gives 全部--abc---.
		endUrl = String.format("%s-%s-%s-%s-%s-%s", status,person,buniness, WtNo, startTime, endTime);
		// The request path is the API base parts, then the user code, then the fixed text -1-20-,
		// then the filter string.
		String url =  ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+ApiClient_url.Getpricediff
				+ LoginListAct.usercode + "-1-20-" + endUrl;
		Log.v("=====endurl", url);
		getCookies cookie = new getCookies();
		// The client takes its cookie store from getCookies, so the request carries those cookies.
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is kept in a field so that onSuccess and onFailure can dismiss it.
				progressDialog = new ProgressDialog(mcContext, "加载中",
						mcContext.getResources().getColor(
								R.color.BackgroundColor));
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 response is read; for any other code this method does nothing
				// further.
				if (statusCode == 200) {
					String content = new String(responseBody);
					progressDialog.dismiss();
					Log.i("===onSuccess搜索", content);
					JSONObject jsonContent;
					try {
						jsonContent = JSONObject.parseObject(content);
						// A status of false means the server turned the search down, and its
						// message is shown. If the status key is missing, getString returns null
						// and the resulting exception is caught below.
						if (jsonContent.getString("status").equals("false")) {
							String msg = jsonContent.getString("message");
							Toast.makeText(mcContext, msg, Toast.LENGTH_SHORT).show();
						}  else {
							
							JSONArray array = (JSONArray) jsonContent.getJSONArray("list");
							// The list node is turned back into text and parsed into Dif_pricebean
							// objects.
							listdif_price = JSONArray.parseArray(array.toString(), Dif_pricebean.class);						
							
							// A non-empty list goes back to the caller under bean, with the filter
							// string under endurl, and then the activity finishes.
							if (listdif_price != null && listdif_price.size() > 0) {
								Intent data = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("bean", (Serializable) listdif_price);
								bundle.putString("endurl", endUrl);
								data.putExtras(bundle);
								setResult(RESULT_OK, data);
								finish();
								
							} else {
								// A null or empty list keeps the form open so the filters can be
								// changed.
								ToatUtil.Toast_L("没有查到数据", context);
							}
						}
					}catch (Exception e) {

						// Parse errors are only printed, so the user sees no message and the form
						// stays open.
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Handles the two date views and the back arrow; the search button has its own listener and
	 * does not reach this switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Start_date:
			// The flag must be set before setTime, because the picker callback reads it only once
			// a date is picked.
			isStartTime = true;
			setTime();
			break;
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
	 * Opens a date picker set to the current day and writes the chosen date as year, month and day
	 * digits into the date view selected by isStartTime.
	 */
	private void setTime(){
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		new DatePickerDialog(mcContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;

				// monthOfYear counts from zero, so one is added; month and day are zero-padded to
				// two digits, so month index 0 and day 5 give 0105 after the year.
				times = new StringBuilder().append(mYear)
						.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
						.append((mDay < 10) ? "0" + mDay : mDay);
				if (isStartTime) {
					tv_Start_date.setText(times.toString());
				} else {
					tv_end_date.setText(times.toString());
				}

			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH)).show();
	}



}
