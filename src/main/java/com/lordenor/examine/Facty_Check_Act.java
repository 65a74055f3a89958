/*
 * Shows one factory's registration details and lets the user approve it. onCreate binds the views,
 * reads the fty_bean passed as "bean" and has setView copy its fields into text views. setView
 * also hides the approve button if the factory is already audited and makes both phone fields
 * place calls. The approve button posts code "auditregfactory" with the bean id and the session
 * cookies. If the server replies with status "true", the screen finishes with RESULT_OK; otherwise
 * it shows the server's message.
 */
package com.lordenor.examine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.fty_bean;
import com.lordenor.cookies.getCookies;
import com.lordenor.ui.BaseAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;

/***
 * 
 * @ClassName: Facty_Check_Act
 * @Description: 工厂详情
 * 
 */
public class Facty_Check_Act extends BaseAct {
	/**
	 * Bound fields are package-private so the binder in the same package can assign them.
	 */
	@Bind(R.id.tv_name)
	TextView tv_name;
	@Bind(R.id.tv_address)
	TextView tv_address;
	@Bind(R.id.tv_person)
	TextView tv_person;
	@Bind(R.id.tv_telphone)
	TextView tv_telphone;
	@Bind(R.id.facty_phone)
	TextView facty_phone;
	@Bind(R.id.tv_ower_person)
	TextView tv_ower_person;
	@Bind(R.id.tv_bankname)
	TextView tv_bankname;
	@Bind(R.id.tv_bankcode)
	TextView tv_bankcode;
	@Bind(R.id.tv_code)
	TextView tv_code;
	@Bind(R.id.Crete_time)
	TextView Crete_time;
	@Bind(R.id.tv_shehe_status)
	TextView tv_shehe_status;
	@Bind(R.id.tv_sheh_person)
	TextView tv_sheh_person;
	@Bind(R.id.tv_sheh_time)
	TextView tv_sheh_time;
	@Bind(R.id.btn_shehe)
	Button btn_shehe;
	/**
	 * Set once from the launching intent and read by both setView and the audit request.
	 */
	fty_bean bean;
	private ProgressDialog progressdialog;
	/**
	 * Kept so the anonymous handlers below can build dialogs and toasts without naming the outer
	 * class.
	 */
	private Context context;
	@Bind(R.id.topbar_left)
	ImageView topbar_left;
	@Bind(R.id.topbar_centre)
	TextView topbar_centre;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fregment_facty);
		// Must run before setView and the listeners, or every bound field is still null.
		ButterKnife.bind(this);
		// Must be read before setView, which dereferences bean on every line.
		bean = (fty_bean) getIntent().getSerializableExtra("bean");
		context = this;
		setView();
		topbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 Facty_Check_Act.this.finish();
			}
		});
		btn_shehe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				post_shehe_Aschttp();//审核
			}
		});

	}

	protected void post_shehe_Aschttp() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.post;
		RequestParams params = new RequestParams();
		// "code" selects the server operation and "id" names the factory to approve.
		params.put("code","auditregfactory");
		params.put("id",bean.id);
		getCookies cookie = new getCookies();
		// Reuses the stored cookies so the request carries the logged-in session.
		client.setCookieStore(cookie.getCookie(context));
		Log.v("=========", url + params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// A new dialog is made for each request; both onSuccess and onFailure dismiss it.
				progressdialog = new ProgressDialog(context, "审核中",getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				JSONObject object = JSONObject.parseObject(data);
				progressdialog.dismiss();
				// The server's "status" field is compared as the string "true", not as a boolean.
				if (object.getString("status").equals("true")) {
					ToatUtil.Toast_L("审核成功",context);
					btn_shehe.setVisibility(View.GONE);
					// Lets a caller that started this screen for a result learn that the approval
					// succeeded.
					setResult(RESULT_OK);
					finish();
				} else {
					ToatUtil.Toast_short(object.getString("message"),context);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressdialog.dismiss();
				ToatUtil.Toast_short("访问服务失败",context);
			}
		});
	}

	private void setView() {
		topbar_centre.setText("工厂审核");
		tv_address.setText(bean.ftyaddress);
		tv_bankcode.setText(bean.bankaccno);
		tv_bankname.setText(bean.bankname);
		tv_code.setText(bean.usercode);
		tv_name.setText(bean.ftyname);
		tv_ower_person.setText(bean.legalperson);
		tv_person.setText(bean.ftycontact);
		tv_sheh_person.setText(bean.auditer);
		facty_phone.setText(bean.ftycontacttel);
		Crete_time.setText(bean.createdate);
		tv_sheh_time.setText(bean.auditDate);
		// Only the exact string "true" counts as audited; any other value leaves the approve
		// button visible.
		if(bean.isaudit.equals("true")){
			tv_shehe_status.setText("已审核");
			btn_shehe.setVisibility(View.GONE);
		}else{
			tv_shehe_status.setText("未审核");
		}
		tv_telphone.setText(bean.ftycontactmobile);
		facty_phone.setClickable(true);
		facty_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission. This field dials the factory phone, and the mobile
				// field below dials the contact's mobile.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ bean.ftycontacttel));
				startActivity(intent);
			}
		});
		tv_telphone.setClickable(true);
		tv_telphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ bean.ftycontactmobile));
				startActivity(intent);
			}
		});
	}
}
