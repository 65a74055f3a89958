/*
 * Hosts ConfirmAndPayFragment2 for one order, identified by the "no" extra, and lets the user
 * leave, jump to LoginListAct or cancel the order. Each of these paths ends this activity with
 * RESULT_OK: the home button, the back key, a successful cancel, or a child activity returning
 * RESULT_OK. Cancelling is checked twice. The "paystatus" extra is checked when the menu item is
 * chosen, and ConfirmAndPayFragment2.paystatus is checked when the dialog is accepted; only after
 * both does cancelByAsyncHttpClientPost send the server request.
 */
package com.lordenor.newEntrust;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import org.apache.http.Header;
import org.json.JSONObject;

public class ConfirmAndPay_Act extends Activity {

	/**
	 * no and paystatus come from the launching intent. A paystatus of "1" blocks the cancel
	 * dialog.
	 */
	private String no,paystatus;
	private Dialog dialog;
	private ProgressDialog progressdialog;
	/**
	 * Set at the end of onCreate. The menu handlers and the cancel callback use it as their
	 * Context.
	 */
	private Context mcContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reading the extras and setting up the action bar come before super.onCreate. The
		// fragment is then placed into confirm_content.
		getMessage();
		actionBar();
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_pay);
		// 创建fragment
		Fragment contentFragment = new ConfirmAndPayFragment2();
		// 创建fragment管理器
		FragmentManager fm = getFragmentManager();
		// 开启事务 替换内容容器
		fm.beginTransaction()
				.replace(R.id.confirm_content, contentFragment).commit();
		
		mcContext=this;
	}

	private void actionBar() {

		ActionBar actionBar = getActionBar();

		actionBar.setDisplayShowHomeEnabled(true);

		actionBar.setTitle("委托详情");
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setLogo(R.drawable.back_icon);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.weitdan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// Home returns RESULT_OK with an empty intent, the same as the back key in onKeyDown.
			Intent in = new Intent();
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		case R.id.back:
			Intent intent = new Intent(mcContext, LoginListAct.class);
			// With CLEAR_TOP, an existing LoginListAct in the task is brought forward and the
			// activities above it are finished, instead of a new one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.action_quxiao:
			// A null paystatus falls through to the confirm dialog.
			if (paystatus != null && paystatus.equals("1")) {
				dialog = new Dialog(this, "友情提示", "当前订单已支付，不可取消");
				dialog.addCancelButton("是");
				dialog.show();
 			}
			else{
				dialog = new Dialog(this, "提示", "是否取消订单");
				dialog.addAcceptButton("是");
				dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When the dialog is accepted, the fragment's static paystatus is checked
						// instead of the extra. Only "0" sends the cancel request; any other value
						// shows the already-paid toast.
						if (ConfirmAndPayFragment2.paystatus.equals("0")) {
							cancelByAsyncHttpClientPost(ConfirmAndPay_Act.this, no);
						} else {
							Toast.makeText(mcContext, "当前订单已支付，不可取消", Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.addCancelButton("否");
				dialog.show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		// Any child result with RESULT_OK is passed up unchanged, together with its data intent,
		// and this screen closes.
		if (resultCode == RESULT_OK) {
			setResult(Activity.RESULT_OK, in);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent();
			setResult(Activity.RESULT_OK, in);
			finish();
			// Returning true consumes the back key, so the default handling, which would finish
			// with RESULT_CANCELED, does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getMessage() {
		Intent in = getIntent();
		no = in.getStringExtra("no");
		paystatus = in.getStringExtra("paystatus");
	}

	/**
	 * 用AsyncHttpClient发送取消订单的post请求
	 */
	private void cancelByAsyncHttpClientPost(final Context context,String no) {
		// 实例化一个AsyncHttpClinet对象
		AsyncHttpClient client = new AsyncHttpClient();
		// Posts the form fields code=cancelentrustorder and no to the shared post endpoint, with a
		// 10-second timeout and the stored cookies attached.
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink+ApiClient_url.post;

		RequestParams params = new RequestParams();
		params.put("code", "cancelentrustorder");
		params.put("no", no);
		client.setTimeout(10000);
		// 读取cookie
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// 执行持续等待的动画
				progressdialog = new ProgressDialog(context, "正在加载...", context
						.getResources().getColor(R.color.BackgroundColor));
				// The progress dialog created here is dismissed in both onSuccess and onFailure.
				progressdialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// 参数1.状态码 参数2.响应头 参数3.响应的具体的内容（json、xml、html）
				progressdialog.dismiss();
				if (statusCode == 200) {
					String json = new String(responseBody);
					Log.v(" ===== 取消订单", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status=jsonObject.getString("status");	
						// A status of "true" shows the server message and closes with RESULT_OK,
						// and "false" only shows the message. Any other status, a non-200 code or
						// unparsable JSON leaves the screen unchanged.
						if (status.equals("true")) {
							String message = jsonObject.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Intent in = new Intent();
							setResult(Activity.RESULT_OK, in);
							finish();
						} else if(status.equals("false")){	
							String message = jsonObject.getString("message");
							ToatUtil.Toast_L(message,mcContext);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				progressdialog.dismiss();
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
