/*
 * Checks a server for a newer app version and for newer shared resource data, using asynchronous
 * AsyncHttpClient requests whose callbacks show Toasts or material dialogs on the given Context.
 * Check_Version speaks up only when an update exists or the request fails, while
 * cakeByAsyncHttpClientPostRun reports every outcome; accepting either update prompt calls
 * Download. Check compares the resource version stored in the MessageCakeUp preferences with the
 * server's and, when the server is newer, saves the new response and calls getDataList, which
 * stores the resource lists in InformationStorage. The static dialog and progressdialog fields are
 * shared by all calls, so a later callback replaces the reference an earlier one set.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 版本更新
 * */
public class CheckUpAct {
	/**
	 * Holds the most recent prompt; each branch builds a new Dialog, then adds buttons and
	 * listeners and calls show on that same reference.
	 */
	private static Dialog dialog;
	/**
	 * Assigned in onStart of the requests that show progress and dismissed in their onSuccess or
	 * onFailure; being static, overlapping requests share one reference.
	 */
	private static ProgressDialog progressdialog;
	private Context context;

	public CheckUpAct() {
	}

	public CheckUpAct(Context mcontext) {
		this.context = mcontext;
	}
	/*
	 * 版本更新
	 * */
	public static void Check_Version(final Context context) {
		// The request carries the fixed code "versionandroid" and the current edition; nothing is
		// shown unless a newer version exists or the request fails.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.post;

		RequestParams params = new RequestParams();
		params.put("code", "versionandroid");
		params.put("v", ApiClient_url.edition);
		// A 3000 ms timeout keeps this check short; a timeout ends in onFailure and its
		// server-error Toast.
		client.setTimeout(3000);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {

				String json = new String(data);

				try {
					// getString throws if status, v or message is missing, which lands in the
					// catch below and shows nothing.
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status");
					String vNew = jsonObject.getString("v");
					String message = jsonObject.getString("message");
					// Versions are compared as doubles, so "1.10" parses to 1.1 and counts as
					// lower than "1.9"; a non-numeric value throws NumberFormatException into the
					// catch and no dialog appears.
					double i = Double.parseDouble(vNew);
					double y = Double.parseDouble(ApiClient_url.edition);
					if (status.equals("true")) {
						if (i > y) {
							// The prompt wording depends on which of two fixed base URLs is
							// configured; for any other base URL no dialog is shown even when an
							// update exists.
							if (ApiClient_url.baseURL.equals("http://www.app.example")) {

								CheckUpAct.dialog = new Dialog(
										context,
										"版本需要更新",
										"当前版本号为："
												+ ApiClient_url.edition
												+ "    是否确定更新(注意:app版本低可能会导致出错)");
								CheckUpAct.dialog.addAcceptButton("确定");
								// Accepting calls Download, which hands the download address to
								// the system.
								dialog.setOnAcceptButtonClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												CheckUpAct.Download(context);

											}
										});
								dialog.addCancelButton("取消");
								dialog.show();
							} else if (ApiClient_url.baseURL
									.equals("http://test.app.example")) {
								// Same prompt as above, worded for the test environment.
								CheckUpAct.dialog = new Dialog(
										context,
										"版本需要更新",
										"当前为测试环境,版本号："
												+ ApiClient_url.edition
												+ "    是否确定更新(注意:app版本低可能会导致出错)");
								CheckUpAct.dialog.addAcceptButton("确定");
								dialog.setOnAcceptButtonClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												CheckUpAct.Download(context);

											}
										});
								dialog.addCancelButton("取消");
								dialog.show();

							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();

			}
		});

	}

	/*
	 * 版本更新
	 * */
	public void cakeByAsyncHttpClientPostRun(final Context context) {

		// Sends the same request as Check_Version, but with the client's default timeout, a
		// progress dialog while waiting, and a dialog for every outcome.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.post;
		RequestParams params = new RequestParams();
		params.put("code", "versionandroid");
		params.put("v", ApiClient_url.edition);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// onStart runs before the request is sent, so progressdialog is set before
				// onSuccess or onFailure dismisses it.
				CheckUpAct.progressdialog = new ProgressDialog(context,
						"正在加载...", context.getResources().getColor(
								R.color.BackgroundColor));
				CheckUpAct.progressdialog.show();
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				CheckUpAct.progressdialog.dismiss();
				String json = new String(data);

				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status");
					String vNew = jsonObject.getString("v");
					String message = jsonObject.getString("message");
					// Equal versions, e.g. server "2.0" and local "2.0", fail the i > y test and
					// reach the already-latest dialog.
					double i = Double.parseDouble(vNew);
					double y = Double.parseDouble(ApiClient_url.edition);
					if (status.equals("true")) {
						if (i > y) {
							CheckUpAct.dialog = new Dialog(
									context,
									"检查到新版本",
									"当前版本号为："
											+ ApiClient_url.edition
											+ "    是否确定更新");
							CheckUpAct.dialog.addAcceptButton("确定");
							dialog.setOnAcceptButtonClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											CheckUpAct.Download(context);

										}
									});
							dialog.addCancelButton("取消");
							dialog.show();
						} else {
							CheckUpAct.dialog = new Dialog(context, "提示",
									"已是最新版本无需更新");
							CheckUpAct.dialog.addAcceptButton("确定");
							dialog.show();
						}

					} else {
						// A status other than "true" means the server withholds the update, so the
						// user is told to update later.
						CheckUpAct.dialog = new Dialog(context, "提示",
								"师傅不用着急，稍后再更新吧");
						CheckUpAct.dialog.addAcceptButton("确定");
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				CheckUpAct.progressdialog.dismiss();
				// Network failure replaces the progress dialog with an informational dialog rather
				// than a Toast, since the user asked for this check.
				CheckUpAct.dialog = new Dialog(context, "提示", "网络异常无法检查更新");
				CheckUpAct.dialog.addAcceptButton("确定");
				dialog.show();
			}
		});

	}

	/**
	 * Builds an ACTION_VIEW intent for baseURL plus "/download", so the system opens it in
	 * whatever app handles that URI.
	 */
	private static void Download(Context context){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(ApiClient_url.baseURL+"/download");
		intent.setData(content_url);
		context.startActivity(intent);		
	}
	/*
	 * 系统资源更新检查
	 */
	public static void Check(final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		// GET on the check endpoint; the body's integer v is compared with the v inside the last
		// stored response.
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.check;
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				// Only 200 is parsed; 404 shows the busy Toast and any other code does nothing.
				if (code == 200) {
					String json = new String(data);
					try {
						JSONObject jsonObject2 = new JSONObject(json);
						String status = jsonObject2.getString("status");
						String v = jsonObject2.getString("v");
						String oldmessage = CheckUpAct.getMessage(context);
						if (status.equals("true")) {
							// null means no response has been stored yet, or a failed getDataList
							// removed it, so the resources are fetched unconditionally.
							if (oldmessage != null) {
								JSONObject oldJson = new JSONObject(oldmessage);
								String oldv = oldJson.getString("v");
								// Integer versions here, unlike the app version: stored "3" and
								// server "4" give 4 > 3, so the response is stored and the lists
								// fetched; a non-integer throws into the catch.
								int i = Integer.parseInt(oldv);
								int j = Integer.parseInt(v);
								if (j > i) {
									// The new response is saved before getDataList runs;
									// getDataList removes it again if the download fails, so the
									// next Check retries.
									CheckUpAct.setMessage(json, context);
									CheckUpAct.getDataList(context);
								} else if (j == i) {
									Toast.makeText(context, "当前为最新系统资源", Toast.LENGTH_SHORT).show();
								} else if (j < i) {
									CheckUpAct.dialog = new Dialog(context,
											"提示", "稍后再更新系统资源吧");
									CheckUpAct.dialog.addAcceptButton("确定");
									dialog.show();
								}
							} else {
								CheckUpAct.setMessage(json, context);
								CheckUpAct.getDataList(context);
							}

						} else {
							Toast.makeText(context, "检测更新信息有误", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (code == 404) {
					Toast.makeText(context, "服务器忙", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();

			}

		});
	}

	/**
	 * Fetches every resource list in one GET with a 20000 ms timeout and a progress dialog; each
	 * field is stored as its raw string.
	 */
	public static void getDataList(final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.resx;
		client.setTimeout(20000);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				CheckUpAct.progressdialog = new ProgressDialog(context,
						"资源加载中请稍后...", context.getResources().getColor(
								R.color.BackgroundColor));
				CheckUpAct.progressdialog.show();
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				CheckUpAct.progressdialog.dismiss();
				if (code == 200) {
					String json = new String(data);

					try {
						JSONObject jsonObject2 = new JSONObject(json);
						// All eight keys are read before setDataList runs, so a missing key leaves
						// InformationStorage untouched.
						String areas = jsonObject2.getString("areas");
						String brands = jsonObject2.getString("brands");
						String workertype = jsonObject2.getString("workertype");
						String specialcitys = jsonObject2
								.getString("specialcitys");

						String businessmode = jsonObject2
								.getString("businessmode");
						String servicetype = jsonObject2
								.getString("servicetype");
						String categorys = jsonObject2.getString("categorys");
						String pricingparam = jsonObject2
								.getString("pricingparam");
						
						// Arguments are passed in the order of setDataList's parameters, not the
						// order read above; swapping two would store one list under the other's
						// key.
						CheckUpAct.setDataList(context, areas, specialcitys,
								brands, workertype, categorys, servicetype,
								businessmode, pricingparam);
						Toast.makeText(context, "资源更新成功", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						// Check stored the new version first: forgotten, the next check fetches
						// the resources again.
						CheckUpAct.setMessage(null, context);
						Toast.makeText(context, "资源更新失败", Toast.LENGTH_SHORT).show();
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				CheckUpAct.progressdialog.dismiss();
				// Removing the stored response makes the next Check treat the resources as never
				// fetched.
				CheckUpAct.setMessage(null, context);
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

			}
		});
	}
	


	/**
	 * Returns the last full check response stored under "message", or null when none was stored or
	 * it was removed.
	 */
	private static String getMessage(Context context) {
		SharedPreferences messageCakeUp = context.getSharedPreferences(
				"MessageCakeUp", Context.MODE_PRIVATE);
		return messageCakeUp.getString("message", null);
	}

	private static void setMessage(String message, Context context) {
		SharedPreferences messageCakeUp = context.getSharedPreferences(
				"MessageCakeUp", Context.MODE_PRIVATE);
		Editor edit = messageCakeUp.edit();
		// putString with null removes the key, which is how getDataList's failure paths reset
		// getMessage to null.
		edit.putString("message", message);
		// commit writes synchronously, so the value is stored before getDataList's request is
		// started.
		edit.commit();
	}

	/**
	 * Writes all eight strings through one editor, so a single commit stores them together.
	 */
	private static void setDataList(Context context, String areas,
			String specialcitys, String brands, String workertype,
			String categorys, String servicetype, String businessmode,
			String pricingparam)
			throws Exception {
		SharedPreferences informationStorage = context.getSharedPreferences(
				"InformationStorage", Context.MODE_PRIVATE);
		Editor edit = informationStorage.edit();
		edit.putString("areas", areas);
		edit.putString("specialcitys", specialcitys);
		edit.putString("brands", brands);
		edit.putString("workertype", workertype);
		edit.putString("categorys", categorys);
		edit.putString("servicetype", servicetype);
		edit.putString("businessmode", businessmode);
		edit.putString("pricingparam", pricingparam);
		edit.commit();
	}

}
