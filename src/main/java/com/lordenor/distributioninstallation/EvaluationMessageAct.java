/*
 * Lets the user finish an installation by rating it on five star bars, writing a text and entering
 * a verification code. The order id ("No") and contact phone ("linktel") come from the starting
 * intent. The obtain button asks the server to send a code and starts a 60-second countdown; the
 * countdown runs on a background HandlerThread that posts one tick per second back to a
 * main-thread Handler. Submit checks the text and the code with RegularVerification, then POSTs
 * everything. A status of "1" returns RESULT_OK and closes the screen. Two links open web pages
 * and mark flags that are sent with the post.
 */
package com.lordenor.distributioninstallation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.regularverification.RegularVerification;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import org.apache.http.Header;
import org.json.JSONObject;

public class EvaluationMessageAct extends Activity {
	private ImageView left;
	private TextView centre;
	private TextView right;
	private RatingBar ratingbar_1;
	private RatingBar ratingbar_2;
	private RatingBar ratingbar_3;
	private RatingBar ratingbar_4;
	private RatingBar ratingbar_5; //评价的five
	private EditText content; //评价内容
	private EditText validate; //验证码
	private TextView sf;
	private TextView qf;
	private Button obtain; //获取验证码
	private Dialog dialog;
	/**
	 * Each flag stays 0 until its link is tapped, then 1. The flags are sent as isreadsf and
	 * isreadqf.
	 */
	private int isreadsf = 0;
	private int isreadqf = 0;
	private String id;
	/**
	 * Written by the submit handler just before the post, which reads it as "vafity".
	 */
	String Validate;
	String appraise;
	private String linktel; //联系人电话
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		SystemBar.initSystemBar(this);  //开启 修改状态栏颜色  要在setContentView()之前
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_activity);
		// Reads the intent extras before any listener can use id or linktel.
		getMessage();
		finId();
		action();
	}

	private void getMessage() {
		Intent in = getIntent();
		id = in.getStringExtra("No");
		linktel = in.getStringExtra("linktel");
	}

	private void finId() {
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		right = (TextView) findViewById(R.id.topbar_right);
		obtain = (Button) findViewById(R.id.evaluation_obtain);
		ratingbar_1 = (RatingBar) findViewById(R.id.ratingbar_1);
		ratingbar_2 = (RatingBar) findViewById(R.id.ratingbar_2);
		ratingbar_3 = (RatingBar) findViewById(R.id.ratingbar_3);
		ratingbar_4 = (RatingBar) findViewById(R.id.ratingbar_4);
		ratingbar_5 = (RatingBar) findViewById(R.id.ratingbar_5);
		content = (EditText) findViewById(R.id.evaluation_content);
		validate = (EditText) findViewById(R.id.evaluation_validate);
		sf = (TextView) findViewById(R.id.evaluation_sf);
		qf = (TextView) findViewById(R.id.evaluation_qf);
	}

	private void action() {
		// Opens the page in whatever app handles ACTION_VIEW and records the tap in isreadsf.
		sf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isreadsf = 1;
				Intent intent = new Intent();     
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(ApiClient_url.baseURL+ApiClient_url.accept);
				intent.setData(uri);     
				EvaluationMessageAct.this.startActivity(intent);
			}
		});
		//点击事件
		stop();
		qf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isreadqf = 1;
				Intent intent = new Intent();     
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(ApiClient_url.baseURL+ApiClient_url.rule);  
				intent.setData(uri);     
				EvaluationMessageAct.this.startActivity(intent);
			}
		});
		//返回
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		centre.setText("完成安装评价");
		right.setText("提交");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegularVerification rv = new RegularVerification();
				String Content = content.getText().toString().trim();
				// This local boolean shadows the EditText field named content for the rest of the
				// handler.
				boolean content = rv.LongInputBox(Content);
				if (!content) {
					dialog = new Dialog(EvaluationMessageAct.this, "提示",
							"请输入你的评价");
					dialog.addAcceptButton("确定");
					dialog.show();
				} else {
					Validate = validate.getText().toString().trim();
					boolean flag = rv.Verification(Validate);
					if (!flag) {
						dialog = new Dialog(EvaluationMessageAct.this, "提示",
								"请输入验证码");
						dialog.addAcceptButton("确定");
						dialog.show();
					} else {
						// Passes the read flags and the trimmed text. The code itself goes through
						// the field Validate.
						postMsgByAsyncClient(EvaluationMessageAct.this, isreadsf, isreadqf , Content);
					}
				}
			}
		});
	}
	//获取验证码的网络请求
	private void CodeByAsyncHttpClient(final Context context, String tel, String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL ends "newinstallvafity-<usercode>-<tel>-<id>", where the phone and order id come
		// from the intent.
		String url = ApiClient_url.baseURL +ApiClient_url.baseLink+ApiClient_url.get +
				"/newinstallvafity"+"-"+LoginListAct.usercode+"-"+tel+"-"+id;
		Log.v("==========", url);
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] arg1, byte[] data) {
				if (200 == code){	
					String json = new String(data);
					Log.i("", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("message");
						if(status.equals("1"))
						{
						}
						// The server's message is toasted whatever the status.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// The countdown started by the click keeps running even if this request fails.
				Toast.makeText(context, "访问服务失败", Toast.LENGTH_SHORT).show();;
			}
		});
	}
	private void postMsgByAsyncClient(final Context context,int isreadsf,
			int isreadqf, String content) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.post;
		RequestParams params = new RequestParams();
		params.put("code", "newinstallover");
		params.put("id", id);
		params.put("user", LoginListAct.usercode);
		params.put("vafity", Validate);
		// Stars are doubled into scores of 0-10, so 3.5 stars gives 7.
		int scoreStandard = (int) (ratingbar_1.getRating()*2);
		int scoreInTime = (int) (ratingbar_2.getRating()*2);
		int scoreClean = (int) (ratingbar_3.getRating()*2);
		int scoreQuality = (int) (ratingbar_4.getRating()*2); 
		int scoreManner = (int) (ratingbar_5.getRating()*2);
		params.put("scorestandard", scoreStandard); // 标准
		params.put("scoreintime", scoreInTime);// 准时
		params.put("scoreclean", scoreClean);// 整洁
		params.put("scorequality", scoreQuality);//质量
		params.put("scoremanner", scoreManner);// 态度
		params.put("isreadsf", isreadsf);
		params.put("isreadqf", isreadqf);
		params.put("content", content);
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] arg1, byte[] data) {
				if (200 == code) {
					String json = new String(data);
					Log.i("", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("message");
						// Status "1" closes the screen with RESULT_OK. The server message is
						// toasted in every case.
						if (status.equals("1")) {
							setResult(RESULT_OK);
							finish();
						}
						// The application context lets the toast show even after finish() has
						// closed the activity.
						Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int code, Header[] arg1, byte[] data,
					Throwable arg3) {
				Toast.makeText(getApplicationContext(), "失败",
						Toast.LENGTH_SHORT).show();
			}

		});
	}
	/**
	 * Seconds left in the countdown. Each obtain click resets it to 60.
	 */
	int tim = 60;
	private Handler mHandler;
	/**
	 * Stop flag for the countdown. onDestroy sets it to true.
	 */
	boolean terminateCount = false;
	/**
	 * This object is only posted as a Runnable to mHandler and never started as a thread. Each run
	 * decrements tim, sleeps one second on the HandlerThread, then sends the new value to
	 * uiHandler.
	 */
	Thread oneSecondThread = new Thread(new Runnable(){
		@Override
		public void run(){
			try{
				// If the count is already done or stopped, no message is sent and the chain of
				// ticks ends.
				if (tim > 0 && !terminateCount){
					tim--;					
					Thread.sleep(1000);
					Message msg = new Message();
					msg.arg1= tim;
					uiHandler.sendMessage(msg);					
				}
			}catch(Exception e){
			}
		}
	});
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and can touch views.
	 */
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Worked trace: run takes tim from 60 to 59, sleeps, and sends 59, so the button shows
			// "59秒" and the tick is reposted. When run takes tim from 1 to 0, this check fails,
			// and the button gets its label back and is enabled again.
			if (tim > 0 && !terminateCount){
				obtain.setText(msg.arg1+"秒");
				// Reposting the runnable schedules the next one-second tick on the background
				// thread.
				mHandler.post(oneSecondThread);
			}else{
				obtain.setText("获取验证码");
				obtain.setEnabled(true);
			}
		}
	};
	//点击事件，更新显示
	private void stop(){
		obtain.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				CodeByAsyncHttpClient(EvaluationMessageAct.this,linktel,id);
				tim = 60;
				terminateCount = false;
				// The button stays disabled until the countdown reaches zero, which prevents
				// overlapping countdowns.
				obtain.setEnabled(false);
				mHandler.post(oneSecondThread);
			}
		});
		// A HandlerThread with priority 5. Its looper serializes the ticks, so only one sleep runs
		// at a time.
		HandlerThread mHandlerThread = new HandlerThread("count", 5);
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown and its thread end with the screen.
		terminateCount = true;
		// Quitting the looper ends the HandlerThread, and any tick still queued is dropped.
		mHandler.getLooper().quit();
	}
}
