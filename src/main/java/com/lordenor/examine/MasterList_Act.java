/*
 * Lists master records fetched page by page from the server. Opening the screen and swiping to
 * refresh both load page 1. Stopping the scroll on the last row asks for the next page until
 * totalcount is reached. The response handler merges each page into listVd: page 1 replaces the
 * rows, the page after the last one shown is appended, and any other page is dropped. Tapping a
 * row opens MasterMsgAct with that row under "bean". Coming back with RESULT_OK reloads page 1,
 * and a result of 1 offers to update resources through CheckUpAct.
 */
package com.lordenor.examine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.ui.CheckUpAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONObject;

public class MasterList_Act extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView lv;
	/**
	 * The last page shown; starts at 1.
	 */
	private int num = 1;
	private ImageView left;
	private TextView centre;
	private MyAdapter ma;
	/**
	 * Read from each successful response; it stays 0 until the first page arrives, so scrolling to
	 * the end before then only shows the end toast.
	 */
	private int totalcount;// totalcount获取数据的总页数
	private ProgressDialog progressdialog;
	private Dialog dialog;
	/**
	 * Holds the page parsed last.
	 */
	private List<listV> List = new ArrayList<listV>();
	/**
	 * Rows the adapter shows, every page loaded so far. Row clicks index into it.
	 */
	public List<listV> listVd = null;

	@Override
	public void onRefresh() {
		// finId and action run again here, and action builds a new adapter whose constructor swaps
		// in an empty listVd, so the list is blank until page 1 returns.
		num = 1;
		finId();
		action();
		synchronized (this) {
			masterListByAsyncHttpClientGet(MasterList_Act.this, 1);
			// The spinner is cleared as soon as the request is sent, not when it answers; the
			// progress dialog covers the wait.
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swiperefresh_activity1);
		finId();
		action();
		masterListByAsyncHttpClientGet(MasterList_Act.this, 1);

	}

	/**
	 * @param context
	 *            上下文对象 AsyncHttpClient client = new AsyncHttpClient();
	 *            首先创建一个 AsyncHttpClient 对象,调用里面相应的get或post方法，完成数据的请求,完成响应的回调。
	 */
	private void masterListByAsyncHttpClientGet(final Context context, int num) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The page number is followed by the literal "-20", so page 3 asks for masterList +
		// "3-20".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.masterList + num + "-20";
		// 执行相应的get请求
		getCookies cookie = new getCookies();
		CookieStore cc = cookie.getCookie(context);// 调用获取Cookie
		// The cookie store is set before get() so the request carries the saved login cookies.
		client.setCookieStore(cc);// 设置Cookie，不设置现实不出数据
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// 请求开始前操作
				super.onStart();
				// 实例化ProgressDialog对象
				progressdialog = new ProgressDialog(MasterList_Act.this,
						"正在加载...", getResources().getColor(
								R.color.BackgroundColor));
				progressdialog.show();// 显示ProgressDialog
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				progressdialog.dismiss();// 隐藏ProgressDialog
				// Other 2xx codes only dismiss the dialog and leave the rows as they are.
				if (code == 200) {
					String json = new String(data);// 转换成String型
					try {
						// 先创建JSON对象：根节点是{}
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.getString("status").equals("true")) {
							// A later page that no longer follows the rows shown (asked for before
							// a refresh, or asked twice) is dropped; num is the last page shown.
							if (num != 1 && num != MasterList_Act.this.num + 1) {
								return;
							}
							// Example: with page 2 shown, a reply for page 3 is kept and num
							// becomes 3; a second reply for page 3 then fails 3 == num + 1 and is
							// dropped.
							MasterList_Act.this.num = num;
							JSONArray jsonArray = jsonObject
									.getJSONArray("list");
							totalcount = jsonObject.getInt("totalcount");
							// fastjson解析，jsonArray先转换成String

							List = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(),
									listV.class);

							if (num == 1) {
								// Clearing only for page 1 lets a refresh replace the rows while
								// later pages append.
								listVd.clear();
							}
							// Adds this page's rows below the ones shown; page 1 starts from none.
							ma.setBean(List);

							ma.notifyDataSetChanged();

						} else {
							// A status other than "true" shows the server message and closes the
							// screen.
							String message = jsonObject.getString("message");
							Toast.makeText(context, message,
									Toast.LENGTH_SHORT).show();
							MasterList_Act.this.finish();
						}

					} catch (Exception e) {
						// A parse error is only logged; listVd and num keep their previous values.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data,
					Throwable throwable) {

				// Failures leave num unchanged, so the same page is asked for again on the next
				// scroll to the end.
				progressdialog.dismiss();// 隐藏ProgressDialog

				Toast.makeText(getApplicationContext(), "失败",
						Toast.LENGTH_SHORT).show();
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
		// Building the adapter resets the shared listVd, so every call to action() empties the
		// rows.
		ma = new MyAdapter(this);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MasterList_Act.this.finish();
			}
		});
		centre.setText("师傅");

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		lv.setAdapter(ma);
		lv.setOnItemClickListener(new clickMasterMessage());
		lv.setOnScrollListener(this);
	}

	public class clickMasterMessage implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent in = new Intent(MasterList_Act.this, MasterMsgAct.class);
			// 创建Intent将bean传到师傅详情页
			in.putExtra("bean", (Serializable) listVd.get(position));

			startActivityForResult(in, 0);

		}
	}

	// 创建MyAdapter继承BaseAdapter.将返回布局的View对象 利用getView()返回的converView和渐进显示，判断是否为空
	private class MyAdapter extends BaseAdapter {
		public MyAdapter(Context activity) {
			// Writes to the outer field instead of holding its own list, so the adapter and the
			// click handler always share one list.
			listVd = new ArrayList<listV>();
		}

		public void setBean(List<listV> listV) {
			// Appends rather than replaces; the page-1 clear in onSuccess is what turns a reload
			// into a replacement.
			MasterList_Act.this.listVd.addAll(listV);
		}

		@Override
		public int getCount() {
			return listVd.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns nothing. The click handler reads listVd directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so position is the only way to tell rows apart.
			return 0;
		}

		/**
		 * ViewHolder 内部类 封装布局里面的控件
		 */
		private class ViewHolder {
			public TextView username, userid, time, confirm, special;
			public ImageView imageview;
		};

		/**
		 * Set on each getView call from either a new holder or the recycled view's tag, so it
		 * always refers to the row currently being bound.
		 */
		ViewHolder mViewHolder;

		// 自定义条目内容
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			listV listVs = listVd.get(position);// 获取当前位置item里的list

			// 将View对象实例化适配器里面的模板
			if (view == null) {
				// 创建一个ViewHolder封装对象
				mViewHolder = new ViewHolder();
				view = View.inflate(MasterList_Act.this,
						R.layout.examine_activity, null);// 得到里面view对象

				mViewHolder.username = (TextView) view
						.findViewById(R.id.examie_username);
				mViewHolder.userid = (TextView) view
						.findViewById(R.id.examie_userid);
				mViewHolder.time = (TextView) view
						.findViewById(R.id.examie_time);
				mViewHolder.confirm = (TextView) view
						.findViewById(R.id.examie_confirm);
				mViewHolder.special = (TextView) view
						.findViewById(R.id.examie_special);
				mViewHolder.imageview = (ImageView) view
						.findViewById(R.id.examie_imageview);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}

			mViewHolder.username.setText(listVs.username);
			mViewHolder.userid.setText(listVs.usercode);
			mViewHolder.time.setText(listVs.createdate);
			// 判断该信息是否已审核
			if (listVs.isaudit.equals("true")) {
				mViewHolder.imageview.setImageResource(R.drawable.home_nav3_hover);
				mViewHolder.confirm.setText("已审核");
				mViewHolder.confirm.setTextColor(getResources().getColor(
						R.color.green));
			} else {
				mViewHolder.confirm.setText("未审核");
				mViewHolder.imageview.setImageResource(R.drawable.home_nav3);
				mViewHolder.confirm.setTextColor(getResources().getColor(
						R.color.gray));

			}

			// Display priority: specialname, then the raw special code, then a red fallback label
			// when both are empty.
			if (listVs.specialname.equals("")) {
				if (!(listVs.special.equals(""))) {
					mViewHolder.special.setTextColor(getResources().getColor(
							R.color.Main));
					mViewHolder.special.setText(listVs.special);

				} else {
					mViewHolder.special.setTextColor(getResources().getColor(
							R.color.red));
					mViewHolder.special.setText("未匹配");

				}
			} else {
				mViewHolder.special.setTextColor(getResources().getColor(
						R.color.Main));
				mViewHolder.special.setText(listVs.specialname);
			}

			return view;
		}
	}

	// 拖动变化
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	//滚动状态改变时的方法
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止时
			// Fires only when the scroll stops with the final loaded row visible.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {// 已经滚动到最后一行

				// num moves on only when the next page arrives, so a failed page is asked for again.
				if (num + 1 <= totalcount) {
					masterListByAsyncHttpClientGet(MasterList_Act.this, num + 1);

				} else {
					Toast.makeText(getApplicationContext(), "最后", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == RESULT_OK) {

			// Page 1 replaces all rows on arrival, so any audit change made on the detail screen
			// shows.
			masterListByAsyncHttpClientGet(MasterList_Act.this, 1);// 成功返回时，重新刷新数据
		} else if (resultCode == 1) {// 失败时返回1

			dialog = new Dialog(MasterList_Act.this, "提示", "暂无资源，无法操作，是否更新资源");
			dialog.addAcceptButton("是");

			dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Accepting the dialog starts the resource update through
					// CheckUpAct.getDataList; declining only closes the dialog.
					CheckUpAct.getDataList(MasterList_Act.this);// 更新资源
				}
			});

			dialog.addCancelButton("否");
			dialog.show();
		}

	}

}
