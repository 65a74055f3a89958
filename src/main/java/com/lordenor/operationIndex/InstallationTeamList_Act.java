/*
 * Shows monthly totals per install team as a list that loads one page at a time and grows when a
 * scroll stops at the bottom. The adapter is made once in onCreate; action wires the back image,
 * title, pull-to-refresh and the scroll listener, and then page 1 is requested. An accepted reply
 * for page 1 replaces the adapter's rows, and a later page is appended, so after a refresh the old
 * rows stay on screen until page 1 arrives. num is the last page shown, and myInstallationTeamList
 * is the last accepted reply, whose totalcount limits further pages.
 */
package com.lordenor.operationIndex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.cookies.getCookies;
import com.lordenor.operationIndex.MyInstallationTeamList.ListV;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class InstallationTeamList_Act extends Activity implements
		OnScrollListener, OnRefreshListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView lv;
	/**
	 * Built once in onCreate before action, because action sets it on the list; a refresh reuses
	 * it.
	 */
	private MyAdapter ma;
	private ImageView left;
	private TextView centre;
	/**
	 * Null until the first accepted reply; only pages that pass the page check are stored here.
	 */
	private MyInstallationTeamList myInstallationTeamList;
	private int num = 1;

	@Override
	public void onRefresh() {
		// num goes back to 1, so once page 1 arrives the next bottom scroll asks for page 2.
		num = 1;
		// This sets the listeners and the same adapter again; the rows stay until the reply for
		// page 1 replaces them.
		action();
		installationTeamListByAsyncHttpClientGet(this, 1);
		// The spinner stops as soon as the request is started, not when the reply comes.
		swipeRefreshLayout.setRefreshing(false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swiperefresh_activity1);
		finId();
		// The adapter must exist before action sets it on the list.
		ma = new MyAdapter(this);
		action();

		installationTeamListByAsyncHttpClientGet(this, 1);
	}

	// 初始化
	private void action() {

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		centre.setText("月业务(对安装队)");
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		lv.setAdapter(ma);
		lv.setOnScrollListener(this);

	}

	// 月业务清单请求
	private void installationTeamListByAsyncHttpClientGet(Context context,
			final int num) {

		// A new client is made for each request; the parameter num is the page asked for and
		// shadows the field read as InstallationTeamList_Act.this.num.
		AsyncHttpClient client = new AsyncHttpClient();
		// Page 2 gives a URL ending in "-2-20".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.totalbyinstallteam + "-"
				+ num + "-20";
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));

		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {

				// Only a 200 reply is handled; other codes change nothing.
				if (statusCode == 200) {
					String str = new String(response);
					Log.i("", str);
					try {

						JSONObject jsonObject = new JSONObject(str);
						String status = jsonObject.getString("status");

						if (status.equals("true")) {
							// A later page that no longer follows the rows shown (asked for before
							// a refresh, or asked twice) is dropped; num is the last page shown.
							if (num != 1 && num != InstallationTeamList_Act.this.num + 1) {
								return;
							}
							// With num at 2, a second reply for page 2 fails 2 == 3 and is
							// dropped, while a reply for page 3 sets num to 3.
							InstallationTeamList_Act.this.num = num;
							myInstallationTeamList = com.alibaba.fastjson.JSONObject
									.parseObject(str,
											MyInstallationTeamList.class);
							// Page 1 replaces the rows, for the first load and after a refresh;
							// any later page is appended to them.
							if (num == 1) {
								ma.setBean(myInstallationTeamList);
							} else {
								ma.addBean(myInstallationTeamList);
							}
							ma.notifyDataSetChanged();
						} else if (status.equals("false")) {
							// A "false" status shows the server's message and closes the screen;
							// the list is left unchanged.
							String message = jsonObject.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();

							finish();
						}

					} catch (Exception e) {
						// Parse errors, including a missing status, are only printed; the list and
						// num stay as they were.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// A failed request only shows a toast.
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Looks up the list, the refresh layout and the top-bar widgets in the current content view.
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.swiperefreshlayout_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
	}

	/**
	 * Required by OnScrollListener; paging reacts only to scroll-state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 滑动到最低触底加载

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Nothing is asked for before the first page has loaded. num moves on only when the
			// next page arrives, so a failed load is asked for again at the next stop.
			if (myInstallationTeamList != null && view.getLastVisiblePosition() == view.getCount() - 1) {
				// totalcount is compared to the page number.
				if (num + 1 <= myInstallationTeamList.totalcount) {
					installationTeamListByAsyncHttpClientGet(this, num + 1);
				} else {
					Toast.makeText(getApplicationContext(), "最后",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
	}

	// 月业务适配器
	private class MyAdapter extends BaseAdapter {

		ViewHolder mViewHolder;

		/**
		 * setBean swaps this for the reply's own list, and addBean appends to whichever list is
		 * current.
		 */
		public ArrayList<ListV> lists = null;

		public MyAdapter(Context activity) {
			super();
			lists = new ArrayList<ListV>();
		}

		public void addBean(MyInstallationTeamList myInstallationTeamList) {

			lists.addAll(myInstallationTeamList.list);
		}

		public void setBean(MyInstallationTeamList myInstallationTeamList) {

			// From here on, lists is the same object as the reply's list, so the appends from
			// addBean grow that object.
			lists = myInstallationTeamList.list;
		}

		@Override
		public int getCount() {

			// The scroll check compares the last visible position with this count.
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ListV ListVs = lists.get(position);

			// A row is inflated only when there is no view to recycle; its TextViews are found
			// once and kept in the tag.
			if (convertView == null) {

				mViewHolder = new ViewHolder();
				convertView = View.inflate(InstallationTeamList_Act.this,
						R.layout.installationteamlist_activity, null);
				mViewHolder.citymastername = (TextView) convertView
						.findViewById(R.id.installationteamlist_citymastername);
				mViewHolder.yearmonth = (TextView) convertView
						.findViewById(R.id.installationteamlist_yearmonth);
				// The holder field named dealer points at the install-team-name view and is filled
				// from installteamname.
				mViewHolder.dealer = (TextView) convertView
						.findViewById(R.id.installationteamlist_installteamname);
				mViewHolder.totalqty = (TextView) convertView
						.findViewById(R.id.installationteamlist_totalqty);
				mViewHolder.totalnum = (TextView) convertView
						.findViewById(R.id.installationteamlist_totalnum);
				mViewHolder.totalprice = (TextView) convertView
						.findViewById(R.id.installationteamlist_totalprice);
				mViewHolder.okqty = (TextView) convertView
						.findViewById(R.id.installationteamlist_okqty);
				mViewHolder.oknum = (TextView) convertView
						.findViewById(R.id.installationteamlist_oknum);
				mViewHolder.okprice = (TextView) convertView
						.findViewById(R.id.installationteamlist_okprice);
				mViewHolder.acctotalqty = (TextView) convertView
						.findViewById(R.id.installationteamlist_acctotalqty);
				mViewHolder.acctotalnum = (TextView) convertView
						.findViewById(R.id.installationteamlist_acctotalnum);
				mViewHolder.acctotalprice = (TextView) convertView
						.findViewById(R.id.installationteamlist_acctotalprice);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Name and code are shown together; name "X" with code "12" gives "X(12)".
			mViewHolder.citymastername.setText(ListVs.citymastername + "("
					+ ListVs.citymastercode + ")");
			mViewHolder.yearmonth.setText(ListVs.yearmonth);
			mViewHolder.dealer.setText(ListVs.installteamname);
			mViewHolder.totalqty.setText(ListVs.totalqty);
			// The num fields get "件" appended, okprice and acctotalprice get "元", and the rest are
			// shown as sent.
			mViewHolder.totalnum.setText(ListVs.totalnum + "件");
			mViewHolder.totalprice.setText(ListVs.totalprice);
			mViewHolder.okqty.setText(ListVs.okqty);
			mViewHolder.oknum.setText(ListVs.oknum + "件");
			mViewHolder.okprice.setText(ListVs.okprice + "元");
			mViewHolder.acctotalqty.setText(ListVs.acctotalqty);
			mViewHolder.acctotalnum.setText(ListVs.acctotalnum + "件");
			mViewHolder.acctotalprice.setText(ListVs.acctotalprice + "元");
			return convertView;
		}

		// 视图重用，防止从新获取控件
		private class ViewHolder {
			public TextView citymastername;
			public TextView yearmonth;
			public TextView dealer;
			public TextView totalqty;
			public TextView totalnum;
			public TextView totalprice;
			public TextView okqty;
			public TextView oknum;
			public TextView okprice;
			public TextView acctotalqty;
			public TextView acctotalnum;
			public TextView acctotalprice;
		}

	}

}
