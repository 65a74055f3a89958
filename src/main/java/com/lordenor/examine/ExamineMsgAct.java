/*
 * Shared detail-and-audit screen for a pending Registration passed in the Intent as "bean"; a
 * subclass supplies the detail fragment and the audit code. onCreate copies the bean's special
 * into the static Special, places the detail fragment, and disables the audit button for
 * already-audited entries. Pressing audit requires a non-empty Special, then posts code, usercode
 * and special. A reply whose status is "true" returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.lordenor.examine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import org.apache.http.Header;

/**
 * 师傅或店铺的详情与审核：详情页由子类给出，审核时提交所选的城市运营商
 */
public abstract class ExamineMsgAct extends FragmentActivity {
	/** 所选城市运营商的编码；详情页在选择后写入 */
	public static String Special;
	private Registration bean;
	private Context context;
	private ProgressDialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examinemsg_activity);
		context = this;
		bean = (Registration) getIntent().getSerializableExtra("bean");
		// Special is static and shared by every instance, so it is reset from each new bean here
		// rather than keeping a value chosen on an earlier screen.
		Special = bean.special;
		getSupportFragmentManager().beginTransaction().replace(R.id.examine_content, detail()).commit();
		Button audit = (Button) findViewById(R.id.examine_audit);
		// Only the exact string "true" counts as audited; null or any other value leaves the
		// button active.
		if ("true".equals(bean.isaudit)) {
			audit.setText("已审核");
			audit.setEnabled(false);
		}
		audit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at click time, so a special chosen on the detail page after the screen
				// opened is the one used.
				if (Special == null || Special.equals("")) {
					ToatUtil.Toast_L("请选择城市运营商", context);
				} else {
					audit();
				}
			}
		});
	}

	/** 显示详情的页面 */
	protected abstract Fragment detail();

	/** 审核提交时的 code */
	protected abstract String auditCode();

	private void audit() {
		RequestParams params = new RequestParams();
		params.put("code", auditCode());
		params.put("usercode", bean.usercode);
		params.put("special", Special);
		AsyncHttpClient client = new AsyncHttpClient();
		// The saved cookie store supplies the login session for this request.
		client.setCookieStore(new getCookies().getCookie(context));
		client.post(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created when the request starts and dismissed in both the success
				// and the failure callback.
				progressdialog = new ProgressDialog(context, "审核中", getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressdialog.dismiss();
				try {
					JSONObject object = JSONObject.parseObject(new String(responseBody));
					// The server's message is shown whatever the status. A reply without a status
					// throws on the check below; the throw is caught and the screen stays open.
					ToatUtil.Toast_L(object.getString("message"), context);
					if (object.getString("status").equals("true")) {
						// The caller sees RESULT_OK only for status "true"; any other status
						// leaves the screen open.
						setResult(RESULT_OK);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressdialog.dismiss();
				// A transport failure only shows a toast; the button stays usable for another try.
				ToatUtil.Toast_short("访问服务失败", context);
			}
		});
	}
}
