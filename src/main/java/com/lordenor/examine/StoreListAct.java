/*
 * Lists pending stores, or factories when the Intent's type extra is "F", loading pages from the
 * server into one JSONArray that the adapter reads. listByGet fetches a page: page 1 replaces the
 * rows and later pages are appended. num tracks the last page shown and totalcount the page count.
 * Pull-to-refresh and a successful audit reload page 1, and scrolling to the bottom asks for page
 * num + 1. Tapping a row opens the matching detail screen and waits for its result.
 */
package com.lordenor.examine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.bean.fty_bean;
import com.lordenor.cookies.getCookies;
import com.lordenor.ui.CheckUpAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 客户审核：待审核的店铺，分页显示；type 为 "F" 时为工厂审核，列出工厂。点一行打开其详情审核，审核后刷新
 */
public class StoreListAct extends Activity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private Context context;
	/**
	 * Decides the title, the list URL, the name column, the detail screen and the bean class
	 * everywhere below.
	 */
	private boolean factory;
	private ListView lv;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds the row objects as received; the loader, the adapter and the click handler all read or
	 * replace it.
	 */
	private JSONArray rows = new JSONArray();
	/**
	 * totalcount stays 0 until the first page arrives.
	 */
	private int num = 1, totalcount;
	private MyAdapter ma;
	private ProgressDialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swiperefresh_activity1);
		context = this;
		factory = "F".equals(getIntent().getStringExtra("type"));
		((TextView) findViewById(R.id.topbar_centre)).setText(factory ? "工厂审核" : "客户审核");
		findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		swipeRefreshLayout.setOnRefreshListener(this);
		lv = (ListView) findViewById(R.id.swiperefreshlayout_listview);
		ma = new MyAdapter();
		lv.setAdapter(ma);
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is turned into JSON text and parsed back into the bean class, so that it
				// can go into the Intent as a Serializable extra.
				String row = rows.getJSONObject(position).toJSONString();
				Intent in = new Intent(context, factory ? Facty_Check_Act.class : StoreMsgFAct.class);
				in.putExtra("bean", (Serializable) JSONObject.parseObject(row, factory ? fty_bean.class : Store_listV.class));
				// Request code 0 is the code onActivityResult checks before reloading.
				startActivityForResult(in, 0);
			}
		});
		listByGet(1);
	}

	@Override
	public void onRefresh() {
		// Resetting num first means a later page still in flight fails the follow-on check and is
		// dropped: after a refresh, an old page 3 is neither 1 nor 2.
		num = 1;
		listByGet(num);
		// The swipe spinner is cleared at once; the progress dialog shows the load instead.
		swipeRefreshLayout.setRefreshing(false);
	}

	private void listByGet(final int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(new getCookies().getCookie(context));
		// Example: page 3 of stores asks for base + storeList + "3-20".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.get
				+ (factory ? ApiClient_url.factoryList : ApiClient_url.storeList) + page + "-20";
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressdialog = new ProgressDialog(context, "正在加载...", getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				progressdialog.dismiss();
				try {
					JSONObject object = JSONObject.parseObject(new String(data));
					if (object.getString("status").equals("true")) {
						// A later page that no longer follows the rows shown (asked for before a
						// refresh, or asked twice) is dropped; num is the last page shown.
						if (page != 1 && page != num + 1) {
							return;
						}
						// Example: rows hold pages 1 and 2, so num is 2; page 3 arrives, passes
						// the check, is appended, and num becomes 3.
						num = page;
						totalcount = object.getIntValue("totalcount");
						// Page 1 starts a new array, so a refresh replaces the old rows instead of
						// adding to them.
						if (page == 1) {
							rows = new JSONArray();
						}
						rows.addAll(object.getJSONArray("list"));
						// The adapter reads rows directly, so this call is what redraws the list.
						ma.notifyDataSetChanged();
					} else {
						// Any status other than "true" shows the server's message and closes the
						// screen.
						Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				progressdialog.dismiss();
				Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling stops with the last row visible. On an empty list both
		// sides are -1, so it also fires then.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			// num moves on only when the next page arrives, so a failed page is asked for again.
			if (num + 1 <= totalcount) {
				listByGet(num + 1);
			} else {
				// Example: with totalcount 3 and num 3, page 4 exceeds 3, so only this toast
				// shows. Before the first page arrives, totalcount 0 gives the same result.
				Toast.makeText(getApplicationContext(), "最后", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful audit returns RESULT_OK for request 0, so the list reloads from page 1 to
		// show the new state.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			num = 1;
			listByGet(num);
		} else if (resultCode == 1) {
			// 详情中有编码无法翻译：缓存的资源不全，可重新获取
			Dialog dialog = new Dialog(this, "提示", "暂无资源，无法操作，是否更新资源");
			// Result code 1 is handled for any request code; accepting refetches the resources
			// through CheckUpAct.getDataList.
			dialog.addAcceptButton("是");
			dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckUpAct.getDataList(context);
				}
			});
			dialog.addCancelButton("否");
			dialog.show();
		}
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject row = rows.getJSONObject(position);
			// A new row view is inflated on every call. Factory rows show ftyname and store rows
			// show username; both show usercode and createdate.
			View view = View.inflate(context, R.layout.storelist_item, null);
			((TextView) view.findViewById(R.id.storelist_name)).setText(row.getString(factory ? "ftyname" : "username"));
			((TextView) view.findViewById(R.id.storelist_usercode)).setText(row.getString("usercode"));
			((TextView) view.findViewById(R.id.storelist_time)).setText(row.getString("createdate"));
			boolean audited = "true".equals(row.getString("isaudit"));
			TextView state = (TextView) view.findViewById(R.id.storelist_confirm);
			state.setText(audited ? "已审核" : "未审核");
			// Audited rows show in green and the rest in gray; only the exact string "true" counts
			// as audited.
			state.setTextColor(getResources().getColor(audited ? R.color.green : R.color.gray));
			return view;
		}
	}
}
