/*
 * A paged list of shop monthly performance rows. Each page of 20 is fetched from a URL that
 * carries the page number. Page 1 replaces the adapter's rows, and later pages are appended. num,
 * the last page shown, links the three entry points that ask for pages: onCreate, a swipe refresh
 * and a scroll that stops at the bottom. A refresh resets num to 1 and builds a new empty adapter
 * before asking for page 1 again. myShopMonthlyPerformanceList keeps the latest reply, whose
 * totalcount caps how far scrolling can page.
 */
package com.lordenor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.bean.MyShopMonthlyPerformanceList;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShopMonthlyPerforList_Act extends BaseAct implements
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	private ListView lv;
	private MyAdapter ma;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Null until the first page parses. While it is null, scrolling to the bottom asks for
	 * nothing.
	 */
	private MyShopMonthlyPerformanceList myShopMonthlyPerformanceList = null;
	/**
	 * The last page shown; starts at 1 and grows as pages arrive until a refresh resets it.
	 */
	public int num = 1;
	private ImageView left;
	private TextView centre;

	/**
	 * Created with the no-argument Handler constructor during activity construction, so it is
	 * bound to the main thread's looper. Its only job is to stop the refresh spinner.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			swipeRefreshLayout.setRefreshing(false); // 刷新完成后停止刷新动画
		};
	};

	@Override
	public void onRefresh() {
		// 开启刷新动作
		num = 1;
		// Builds and sets a new empty adapter, so the rows vanish until the page-1 reply arrives.
		// It also sets the same listeners again.
		action();
		// The request is asynchronous, so the message is sent at once and the spinner stops before
		// page 1 arrives, not when it does.
		synchronized (this) {
			shopMonthListByGet(ShopMonthlyPerforList_Act.this, num);

			Message msg = Message.obtain();
			handler.sendMessage(msg);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swiperefresh_activity1);

		finId();
		action();
		// num already starts at 1, so this first page passes the check in the reply handler.
		shopMonthListByGet(ShopMonthlyPerforList_Act.this, 1);

	}

	/**
	 * 获取店铺月业务
	 * 
	 * @param context
	 */
	private void shopMonthListByGet(final Context context, int num) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The page number and a fixed page size of 20 go in the path. For page 3 the URL ends in
		// totalbydealer + "-3-20".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.totalbydealer + "-" + num
				+ "-" + 20;

		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				String json = new String(data);
				Log.i("", json);
				try {
					// Only HTTP 200 is handled. Any other success code leaves the list unchanged.
					if (code == 200) {
						JSONObject jsonObject = new JSONObject(json);
						// The status is compared as the string "true".
						if (jsonObject.getString("status").equals("true")) {
							// A later page that no longer follows the rows shown (asked for before
							// a refresh, or asked twice) is dropped; num is the last page shown.
							if (num != 1 && num != ShopMonthlyPerforList_Act.this.num + 1) {
								return;
							}
							// num is advanced only here, so a page that failed or was dropped is
							// asked for again on the next bottom hit.
							ShopMonthlyPerforList_Act.this.num = num;
							// The reply is parsed a second time into the bean. Its totalcount
							// replaces the one from earlier pages.
							myShopMonthlyPerformanceList = com.alibaba.fastjson.JSONObject
									.parseObject(
											json,
											MyShopMonthlyPerformanceList.class);
							if (num > 1) {
								ma.addBean(myShopMonthlyPerformanceList);
							} else if (num == 1) {
								ma.setBean(myShopMonthlyPerformanceList);
							}
							ma.notifyDataSetChanged();

						} else {
							// When the status is not "true", the server's message is shown and the
							// screen closes.
							String message = jsonObject.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] data, Throwable error) {
				// A failed request leaves num unchanged, so scrolling to the bottom again retries
				// the same page.
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void finId() {
		lv = (ListView) findViewById(R.id.swiperefreshlayout_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
	}

	private void action() {
		// Each call replaces the adapter, which discards every row already loaded.
		ma = new MyAdapter(ShopMonthlyPerforList_Act.this);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		centre.setText("店铺月业务");

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		lv.setAdapter(ma);
		lv.setOnScrollListener(this);

	}

	/**
	 * 滚动到底部时加载更多
	 */

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops on the last row, the next page is asked for; num moves on only
		// when it arrives, so a failed page is asked for again. An empty list also counts as the
		// bottom, since -1 equals 0 - 1, but nothing is asked for before the first page has
		// loaded.
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (myShopMonthlyPerformanceList != null && (view.getLastVisiblePosition() == (view.getCount() - 1))) {
				// 加载更多功能的代码
				// totalcount is compared with a page number: with totalcount 3, pages 1 to 3 are
				// requested and the next bottom hit shows the toast.
				if (num + 1 <= myShopMonthlyPerformanceList.totalcount) {
					shopMonthListByGet(ShopMonthlyPerforList_Act.this, num + 1);
				} else {
					// Duration 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(getApplicationContext(), "最后", 0).show();
				}
			}
			break;

		default:
			break;
		}

	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, so getCount works before any page arrives.
		 */
		public ArrayList<MyShopMonthlyPerformanceList.ListV> ListVs = null;
		/**
		 * A single holder field is reused for each getView call and is only meaningful during that
		 * call.
		 */
		ViewHolder mViewHolder;

		public MyAdapter(Context activity) {
			ListVs = new ArrayList<MyShopMonthlyPerformanceList.ListV>();

		}

		public void setBean(
				MyShopMonthlyPerformanceList myShopMonthlyPerformanceList) {
			// Takes the parsed list itself, not a copy, so later addBean calls append to that same
			// list object.
			ListVs = myShopMonthlyPerformanceList.list;
		}

		public void addBean(
				MyShopMonthlyPerformanceList myShopMonthlyPerformanceList) {
			// Appends rows in the order replies are accepted. The check on num keeps the pages in
			// sequence.
			ListVs.addAll(myShopMonthlyPerformanceList.list);
		}

		@Override
		public int getCount() {
			return ListVs.size();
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

			// The row data is read before the view is prepared. A recycled view only needs its
			// texts replaced.
			final MyShopMonthlyPerformanceList.ListV ListVd = ListVs
					.get(position);
			// New rows inflate the layout and cache their twelve TextViews in the tag. Recycled
			// rows reuse the cached ones.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = View.inflate(ShopMonthlyPerforList_Act.this,
						R.layout.shopmonthlyperformancelist_activity, null);
				mViewHolder.dealercode = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_dealercode);
				mViewHolder.yearmonth = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_yearmonth);
				mViewHolder.dealer = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_dealer);

				mViewHolder.totalnum = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_totalnum);
				mViewHolder.acctotalqty = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_acctotalqty);
				mViewHolder.acctotalnum = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_acctotalnum);
				mViewHolder.acctotalprice = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_acctotalprice);
				mViewHolder.totalqty = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_totalqty);
				mViewHolder.totalprice = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_totalprice);
				mViewHolder.okqty = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_okqty);
				mViewHolder.oknum = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_oknum);
				mViewHolder.okprice = (TextView) convertView
						.findViewById(R.id.shopmonthlyperformance_okprice);

				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.dealercode.setText(ListVd.dealercode);
			mViewHolder.yearmonth.setText(ListVd.yearmonth);
			mViewHolder.dealer.setText(ListVd.dealer);
			// Count fields get the 件 suffix and money fields the 元 suffix. A totalnum of 5 shows
			// as "5件", while the qty fields are shown as received.
			mViewHolder.totalnum.setText(ListVd.totalnum + "件");
			mViewHolder.acctotalqty.setText(ListVd.acctotalqty);
			mViewHolder.acctotalnum.setText(ListVd.acctotalnum + "件");
			mViewHolder.acctotalprice.setText(ListVd.acctotalprice + "元");
			mViewHolder.totalqty.setText(ListVd.totalqty);
			mViewHolder.totalprice.setText(ListVd.totalprice + "元");
			mViewHolder.okqty.setText(ListVd.okqty);
			mViewHolder.oknum.setText(ListVd.oknum + "件");
			mViewHolder.okprice.setText(ListVd.okprice + "元");
			return convertView;
		}

		private class ViewHolder {
			public TextView dealercode, yearmonth, dealer, totalnum, acctotalqty,
					acctotalnum, acctotalprice,
					totalqty, totalprice,
					okqty, oknum, okprice;
		}

	}

}
