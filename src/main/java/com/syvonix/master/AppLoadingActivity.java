/*
 * Shows a splash logo that fades from 60% to full opacity over 500 ms, then decides where to go
 * from the username and password saved in the "Login" preferences. If both are non-empty, it posts
 * them to the login endpoint. A reply with status "1" opens LoginListAct with the raw JSON and
 * flag true. A rejected login, an unreadable reply or a failed request clears the saved pair and
 * opens Login_Act. With no saved pair it opens Login_Act at once, and each route finishes this
 * activity so Back does not return to the splash.
 */
package com.syvonix.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class AppLoadingActivity extends Activity{
	private Context mcContext;
	private ProgressDialog progressDialog;
	private Intent in;
	AsyncHttpClient client;   
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_loading);
		ImageView LoadingIv = (ImageView) findViewById(R.id.logo_bg);
		AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);    
				animation.setDuration(500);//设置动画持续时间    
		LoadingIv.setAnimation(animation);
		mcContext = this;
		/**
		 * 注册动画监听器
		 */
	    animation.setAnimationListener(new Animation.AnimationListener() {    
	                                                   
		   @Override    
		    public void onAnimationStart(Animation animation) {    
		              
		    }    
		                                                       
		    @Override    
		    public void onAnimationRepeat(Animation animation) {    
		         
		    }    
		    @Override    
		    public void onAnimationEnd(Animation animation) {	    	
		    	// Routing waits for the fade to end, so the logo stays up at least 500 ms before
		    	// any login request starts.
		    	JumpMethod();
		    	}
		   });    
		
	}
	
	/**
	 * 跳转
	 */
	private void JumpMethod() {
		SharedPreferences sharedPreferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
		String userName = sharedPreferences.getString("username", "");
		String passWord = sharedPreferences.getString("password", "");
		// A key missing from preferences reads as the "" default, so a first launch, or one after
		// the failure path removed the keys, goes straight to the login screen.
		if(!"".equals(userName) && !"".equals(passWord)){
			loginByAsyncHttpClientPost(userName, passWord);
		}else{
		Intent it = new Intent(mcContext, Login_Act.class);      
        startActivity(it); 
        finish();
		}
	}
	
	/**
	 * AsyncHttpClient-登录
	 * @param userName 用户名
	 * @param passWord 密码
	 */
	public void loginByAsyncHttpClientPost(String userName,String passWord){
		client = new AsyncHttpClient();  //异步请求
		String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.login;  //地址
		RequestParams params = new RequestParams();           //参数
		params.put("usercode", userName);
		params.put("password", passWord);
		params.put("appver", ApiClient_url.edition);
		params.put("mobiletype", "Android");
		Log.v("======url", url);
		/**
		 * 返回cookie
		 */
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);  
		client.setCookieStore(myCookieStore);
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				// The dialog is built in onStart, before either result callback runs, so onSuccess
				// and onFailure can dismiss it.
				progressDialog = new ProgressDialog(mcContext, "正在加载", getResources().getColor(R.color.BackgroundColor));
				progressDialog.show();
			};
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if (statusCode==200) {
					String json=new String(responseBody);
					Log.v("=========json", json);
					progressDialog.dismiss();
					try {
						JSONObject jsObject = new JSONObject(json);
						// getString throws if "status" is absent, which sends control to the catch
						// below and then to the login screen.
						String status = jsObject.getString("status");
						if (status.equals("1")) {
							Intent in = new Intent(mcContext, LoginListAct.class);
							in.putExtra("json", json);
							in.putExtra("flag", true);
							startActivity(in);
							finish();
						}else {
							// Blanking the saved pair means the next launch shows the login form
							// instead of retrying the same rejected credentials.
							SharedPreferences sharedPreferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
					        SharedPreferences.Editor editor = sharedPreferences.edit();
					        editor.putString("username", "");
					        editor.putString("password", "");
							editor.commit();
							Intent in = new Intent(mcContext, Login_Act.class);
							in.putExtra("flag", false);
							startActivity(in);  
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// An unreadable reply leads to the login screen, as a failed request does.
						startActivity(new Intent(mcContext, Login_Act.class));
						finish();
					}
				}
			};
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				// SharedPreferences treats putString with null as removing the key, so the next
				// JumpMethod reads "" for both and takes the login-screen branch.
				SharedPreferences sharedPreferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
		        SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("username",null);
				editor.putString("password",null);
				editor.commit();
				Intent in = new Intent(mcContext, Login_Act.class);
				startActivity(in);  		
				finish();
			}
		});
	}
}
