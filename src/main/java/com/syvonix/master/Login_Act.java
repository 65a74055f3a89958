/*
 * Shows the login form, filled from the username and password saved in the "Login" preferences. On
 * the login button it trims both fields, rejects either one empty and posts the pair with the app
 * version and mobile type to the login endpoint. A "1" status saves the pair and opens
 * LoginListAct with the raw JSON, clearing activities above it in the task. Any other status shows
 * the server's message in a dialog, and an HTTP failure shows it in a toast. Other links open
 * registration in Browser_Act, open ResetPsdAct, or wipe the saved pair and cookies; the cookie
 * store is cleared on creation.
 */
package com.syvonix.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.ui.CheckUpAct;
import com.lordenor.ui.ResetPsdAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import org.apache.http.Header;
import org.json.JSONObject;

public class Login_Act extends Activity implements View.OnClickListener,View.OnKeyListener{
	private EditText username,password;
	private Context mContext;
	private Button btn_click;
	private ProgressDialog progressdialog;
	AsyncHttpClient client;                   //异步请求,保持会话
	private String userName,passWord;
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	private Dialog dialog;
	private TextView forgetPassword,master_register,resert_account,centre;
	Intent in;
	PersistentCookieStore myCookieStore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置状态栏颜色
		SystemBar.initSystemBar(this);
		// requestWindowFeature must run before any content is set, so it comes before
		// setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		//第一次清除cookie
		myCookieStore = new PersistentCookieStore(this); 
        // Clearing the persistent store removes any earlier session cookies before a new login.
        myCookieStore.clear(); // 清除
		// Views must be looked up, and preference and editor assigned, before action() reads
		// preferences into the fields.
		finId();  
		mContext = this;
		preference =  mContext.getSharedPreferences("Login", MODE_PRIVATE);
		editor = preference.edit();
		action();
		CheckUpAct.Check_Version(mContext);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When an existing instance is brought forward, the fields are refilled from preferences,
		// which a reset or failed login may have changed.
		action();
	}
	private void finId() {
		
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		forgetPassword = (TextView) findViewById(R.id.login_forgetPassword);
		btn_click = (Button) findViewById(R.id.login_click);
		master_register = (TextView) findViewById(R.id.master_register);
		resert_account = (TextView) findViewById(R.id.resert_account);//账号重置
	}

	private void action() {
		
		username.setText(preference.getString("username", ""));
		password.setText(preference.getString("password", ""));
		
		// 重置密码
		forgetPassword.setOnClickListener(this);
		btn_click.setOnClickListener(this);
		master_register.setOnClickListener(this);
		resert_account.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	/**
	 * The success path saves the userName and passWord fields rather than these parameters;
	 * onClick sets those fields from the same trimmed text just before calling.
	 */
	public void loginByAsyncHttpClientPost(final Context context, String username,String password) {
		client = new AsyncHttpClient();  //异步请求
		String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.login;  //地址
		RequestParams params = new RequestParams();           //参数
		params.put("usercode", username);
		params.put("password", password);
		params.put("appver", ApiClient_url.edition);
		params.put("mobiletype", "Android");
		client.setTimeout(10000); //设置链接超时
		/**
		 * 返回cookie
		 */
		myCookieStore = new PersistentCookieStore(this); 
		client.setCookieStore(myCookieStore);
		 
		Log.v("======Tag", url);
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				progressdialog = new ProgressDialog(Login_Act.this,"正在加载...",getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			};
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// The dialog is dismissed before the status check, so it closes for any success
				// callback, including non-200 codes.
				progressdialog.dismiss();
				if (statusCode==200) {
					String json=new String(responseBody);
					Log.v("======json", json);
					try {
						JSONObject jsObject = new JSONObject(json);
						String status = jsObject.getString("status");
						// Both "status" and "message" are required; if either is missing,
						// getString throws and only a stack trace is printed.
						String message = jsObject.getString("message");
						if (status.equals("1")) {
							editor.putString("username", userName);
							editor.putString("password", passWord);
							editor.commit();
							Intent in = new Intent(Login_Act.this, LoginListAct.class);
							in.putExtra("json", json);
							// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
							// LoginListAct in the task before it is shown.
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							startActivity(in);	
							finish();
						}else {
						dialog=new Dialog(Login_Act.this,"提示",message);
						dialog.addAcceptButton("确定");
						dialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			};
			@SuppressLint("ShowToast") @Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				progressdialog.dismiss();
				try {
					// When the connection fails with no body, responseBody is null and new
					// String(null) throws, so the generic toast in the catch is shown.
					String json=new String(responseBody);
					JSONObject jsObject = new JSONObject(json);
					String message = jsObject.getString("message");
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "失败catch异常", Toast.LENGTH_SHORT).show();
				}
			}
		});		 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_click://点击登录按钮
	    	/**
	    	 * 针对测试环境
	    	 */
	    	if (ApiClient_url.baseURL.equals("http://test.service.example")) {
	    		Toast.makeText(getApplicationContext(), "当前登录的是测试环境", Toast.LENGTH_SHORT).show();
			}
			userName = username.getText().toString().trim();
			passWord = password.getText().toString().trim();
			// Trimming happens first, so input of only spaces becomes "" and is rejected.
			if (!userName.equals("") && !passWord.equals("")) {
				loginByAsyncHttpClientPost(this, userName,passWord);
			} else {
				Toast.makeText(getApplicationContext(), "账号或密码不能为空",Toast.LENGTH_SHORT).show();
			}						
			break;
		case R.id.master_register://师傅注册
			in = new Intent(mContext, Browser_Act.class);
			// The registration page host follows the same environment as the login endpoint.
			if (ApiClient_url.baseURL.equals("http://test.service.example")) {
				in.putExtra("url", "http://test.service.example/register.html?mobile=android");
			}else {
				in.putExtra("url", "http://www.service.example/register.html?mobile=android");
			}
			in.putExtra("conter", "师傅注册");
			startActivityForResult(in, 0);
			break;
		case R.id.login_forgetPassword://忘记密码
			in = new Intent(this, ResetPsdAct.class);
			startActivity(in);
			break;
		case R.id.resert_account://账号重置
			// The reset clears three places: the saved pair, the visible fields and the cookie
			// store obtained through getCookies.
			editor.putString("username","");
			editor.putString("password","");
			editor.commit();
			username.setText("");
			password.setText("");
			getCookies cookies = new getCookies();
			cookies.getCookie(mContext).clear();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back finishes every activity registered with the application and ends the process; true
		// is returned for every key, so the event is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			LocationApplication.getInstance().exit();
		}		
		return true;
	}		
}
