/*
 * Shows monthly totals per dealer as a list that loads one page at a time from the server and
 * grows when a scroll stops at the bottom. onCreate finds the views, action wires the back image,
 * title, pull-to-refresh and a new adapter, and then page 1 is requested. Each accepted reply is
 * parsed with fastjson and its rows are appended to the current adapter. The field num is the last
 * page shown, and myDistributorList is the last parsed reply, whose totalcount limits further
 * pages. A pull-to-refresh builds a new adapter, so the list empties and reloads from page 1.
 */
package com.lordenor.operationIndex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lordenor.operationIndex.MyDistributorList.ListV;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DistributorList_Act extends Activity implements OnScrollListener,
		OnRefreshListener {

	/**
	 * These views are set by finId, which runs in onCreate and again on each refresh.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView lv;
	/**
	 * Replaced by a new, empty adapter each time action runs, so on create and on every refresh; a
	 * reply appends to whichever adapter is current when it arrives.
	 */
	private MyAdapter ma;
	private ImageView left;
	private TextView centre;
	private List<DistributorListVo> dlv = new ArrayList<DistributorListVo>();
	/**
	 * Stays null until a 200 reply gets past the status and page checks; its totalcount is the
	 * upper bound for the page number.
	 */
	private MyDistributorList myDistributorList;
	/**
	 * The last page shown, starting at 1.
	 */
	private int num = 1;
	/**
	 * Only stops the refresh spinner; onRefresh posts to it right after starting the request, so
	 * the spinner stops when the main thread handles the message, not when the reply arrives.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			swipeRefreshLayout.setRefreshing(false);
		}
	};

	@Override
	public void onRefresh() {
		dlv = new ArrayList<DistributorListVo>();
		// lv is found again by finId; that call must come before action, because action calls
		// lv.setAdapter.
		lv = null;
		num = 1;
		finId();
		// action sets a new empty adapter on the list, so the old rows vanish before page 1
		// arrives.
		action();
		// The lock covers only starting the request and posting the message; the reply is handled
		// later in the client's callback.
		synchronized (this) {
			distributorListByAsyncHttpClientGet(this, 1);
			Message msg = Message.obtain();
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		// The layout must be set before finId, because findViewById searches it.
		setContentView(R.layout.swiperefresh_activity1);
		finId();
		action();

		// Page 1 is asked for here; later pages come from onScrollStateChanged, and page 1 again
		// from onRefresh.
		distributorListByAsyncHttpClientGet(this, 1);
	}

	// 初始化
	private void action() {

		// action runs on create and on every refresh, so the listeners and a new adapter are set
		// again each time.
		ma = new MyAdapter(this);

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		centre.setText("月业务(对店铺)");
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		lv.setAdapter(ma);
		lv.setOnScrollListener(this);

	}

	// 月业务清单请求
	private void distributorListByAsyncHttpClientGet(Context context, final int num) {

		// A new client is made for each request; the parameter num is the page asked for and
		// shadows the field, which the callback reads as DistributorList_Act.this.num.
		AsyncHttpClient client = new AsyncHttpClient();
		// The page number goes after a dash, followed by "-20"; page 3 gives a URL ending in
		// "-3-20".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.totalbycitymaster + "-"
				+ num + "-20";
		getCookies cookie = new getCookies();
		// The request is sent with the cookie store that getCookies returns for this context.
		client.setCookieStore(cookie.getCookie(context));

		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {

				// Only a 200 reply is handled; any other success code leaves the list and num
				// unchanged.
				if (statusCode == 200) {
					// The bytes are decoded with the platform default charset.
					String str = new String(response);
					Log.i("", str);
					try {

						// getString throws when status is missing, and the exception is caught
						// below.
						JSONObject jsonObject = new JSONObject(str);
						String status = jsonObject.getString("status");

						if (status.equals("true")) {
							// A later page that no longer follows the rows shown (asked for before
							// a refresh, or asked twice) is dropped; num is the last page shown.
							if (num != 1 && num != DistributorList_Act.this.num + 1) {
								return;
							}
							// num now marks this page as the last one shown. With pages 1 and 2
							// shown, num is 2: a second reply for page 2 fails 2 == 3 and is
							// dropped, while a reply for page 3 passes and sets num to 3.
							DistributorList_Act.this.num = num;
							JSONArray jsonArray = jsonObject
									.getJSONArray("list");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObjectSon = (JSONObject) jsonArray
										.opt(i);

								// getString throws if any of these thirteen keys is missing, which
								// ends the loop and goes to the catch.
								DistributorListVo dl = new DistributorListVo(
										jsonObjectSon.getString("citymastercode"),
										jsonObjectSon.getString("citymastername"),
										jsonObjectSon.getString("yearmonth"),
										jsonObjectSon.getString("dealer"),
										jsonObjectSon.getString("totalqty"),
										jsonObjectSon.getString("totalnum"),
										jsonObjectSon.getString("totalprice"),
										jsonObjectSon.getString("okqty"),
										jsonObjectSon.getString("oknum"),
										jsonObjectSon.getString("okprice"),
										jsonObjectSon.getString("acctotalqty"),
										jsonObjectSon.getString("acctotalnum"),
										jsonObjectSon.getString("acctotalprice"));

								dlv.add(dl);
							}
						} else if (status.equals("false")) {
							// A "false" status shows the server's message and closes the screen;
							// the return skips the fastjson parse below.
							String message = jsonObject.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							finish();

							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The rows the list shows come from this fastjson parse of the same text, not
					// from the loop above; a page dropped by the check never reaches this line
					// because of its return.
					myDistributorList = com.alibaba.fastjson.JSONObject.parseObject(
							str, MyDistributorList.class);
					// setBean appends, so rows pile up in arrival order within the current
					// adapter.
					ma.setBean(myDistributorList);
					ma.notifyDataSetChanged();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// A failed request only shows a toast; the list and num stay as they were.
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Looks up the list, the refresh layout and the top-bar widgets in the current content view;
	 * findViewById gives null for an id the layout lacks.
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.swiperefreshlayout_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
	}

	/**
	 * Required by OnScrollListener; paging reacts only to the scroll-state changes below.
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
			// Runs only when scrolling stops with the last row visible.
			// myDistributorList is assigned only by a response, so nothing is asked for before the
			// first page has loaded. num moves on only when the next page arrives, so a failed
			// request is asked for again at the next stop.
			if (myDistributorList != null && view.getLastVisiblePosition() == view.getCount() - 1) {
				// totalcount is compared to a page number: with totalcount 3, pages 1 to 3 load and
				// the next bottom scroll shows "最后".
				if (num + 1 <= myDistributorList.totalcount) {
					distributorListByAsyncHttpClientGet(this, num + 1);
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

		/**
		 * Set anew on every getView call, so it carries no state from one row to the next.
		 */
		ViewHolder mViewHolder;

		/**
		 * Starts empty and setBean only adds to it, so it holds every accepted page since this
		 * adapter was built.
		 */
		public ArrayList<ListV> lists = null;

		public MyAdapter(Context activity) {
			super();
			lists = new ArrayList<ListV>();
		}

		public void setBean(MyDistributorList myDistributorList) {

			lists.addAll(myDistributorList.list);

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

			// A row view is inflated only when the list has none to recycle; its TextViews are
			// found once and kept in the tag.
			if (convertView == null) {

				mViewHolder = new ViewHolder();
				convertView = View.inflate(DistributorList_Act.this,
						R.layout.distributorlist_activity, null);
				mViewHolder.citymastername = (TextView) convertView.findViewById(R.id.distributorlist_citymastername);
				mViewHolder.yearmonth = (TextView) convertView.findViewById(R.id.distributorlist_yearmonth);
				mViewHolder.dealer = (TextView) convertView.findViewById(R.id.distributorlist_dealer);
				mViewHolder.totalqty = (TextView) convertView.findViewById(R.id.distributorlist_totalqty);
				mViewHolder.totalnum = (TextView) convertView.findViewById(R.id.distributorlist_totalnum);
				mViewHolder.totalprice = (TextView) convertView.findViewById(R.id.distributorlist_totalprice);
				mViewHolder.okqty = (TextView) convertView.findViewById(R.id.distributorlist_okqty);
				mViewHolder.oknum = (TextView) convertView.findViewById(R.id.distributorlist_oknum);
				mViewHolder.okprice = (TextView) convertView.findViewById(R.id.distributorlist_okprice);
				mViewHolder.acctotalqty = (TextView) convertView.findViewById(R.id.distributorlist_acctotalqty);
				mViewHolder.acctotalnum = (TextView) convertView.findViewById(R.id.distributorlist_acctotalnum);
				mViewHolder.acctotalprice = (TextView) convertView.findViewById(R.id.distributorlist_acctotalprice);
				convertView.setTag(mViewHolder);

			} else {
				// A recycled view already carries its holder, so the lookups are not repeated.
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Name and code are shown together; name "X" with code "12" gives "X(12)".
			mViewHolder.citymastername.setText(ListVs.citymastername + "(" + ListVs.citymastercode + ")");
			mViewHolder.yearmonth.setText(ListVs.yearmonth);
			mViewHolder.dealer.setText(ListVs.dealer);
			mViewHolder.totalqty.setText(ListVs.totalqty);
			// The num fields get "件" appended, okprice and acctotalprice get "元", and the other
			// fields are shown as sent.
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
