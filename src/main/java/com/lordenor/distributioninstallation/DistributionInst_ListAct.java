/*
 * Shows a paged list of install orders fetched from the server, with pull-to-refresh, load-more at
 * the bottom, a search screen and a detail screen. Each page is a GET of 20 rows for the logged-in
 * user. The URL carries the page number and an optional filter. The JSON reply is parsed into
 * SendInstall objects and handed to MyAdapter: page 1 replaces the adapter's list and later pages
 * are appended. The fields num, totalCount and endurl are shared by the refresh, scroll, search
 * and detail paths and decide which page is asked for next.
 */
package com.lordenor.distributioninstallation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

import com.alibaba.fastjson.JSONArray;
import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.ui.CheckUpAct;
import com.lordenor.ui.Distribution_search_Act;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 送装单
 */
/**
 * 该示例是下拉刷新和加载更多的实现逻辑
 */
@SuppressWarnings("deprecation")
public class DistributionInst_ListAct extends Activity implements
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private ListView lv;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyAdapter ma;
	/**
	 * Taken from the server's "totalCount" on every accepted page and from the search result. The
	 * scroll handler compares it with page numbers, so it is used as a page count.
	 */
	private int totalCount;
	/** 网络请求返回的数据 **/
	public List<MyDistributionInstallationList.SendInstall> senlist;
	private TextView centre;
	private TextView topbar_right;
	/**
	 * Page number of the last accepted page. It starts at 1 and changes only in onSuccess, in
	 * onRefresh and after a search.
	 */
	private int num = 1;
	private ImageView left;
	private Dialog dialog;
	/**
	 * Search filter appended to page URLs as "-" plus its value. Null means no filter. Nothing
	 * here clears it, so refreshes and reloads keep filtering once a search has set it.
	 */
	String endurl;
	private ProgressDialog progressdialog;
	private Context mcContext;

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1, so the reply replaces the list instead of appending
		// to it.
		num = 1;
		Installation_ListByGet(DistributionInst_ListAct.this, num);
		// The request is asynchronous, so the swipe spinner is hidden at once and the
		// ProgressDialog shows the loading instead.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		SystemBar.initSystemBar(this); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swiperefresh_activity1);
		mcContext = this;
		// Views must be looked up before action() wires listeners and the adapter to them.
		finId();
		action();
		Installation_ListByGet(DistributionInst_ListAct.this, 1);
	}

	/**
	 * findViewById
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.swiperefreshlayout_listview);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		topbar_right = (TextView) findViewById(R.id.topbar_right);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);

	}

	/**
	 * 点击事件
	 */
	private void action() {
		// A single adapter lives for the whole screen; new data is swapped in through setBean and
		// addBean.
		ma = new MyAdapter(this);
		centre.setText("送装单");
		topbar_right.setText("查询");
		left.setOnClickListener(this);
		topbar_right.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		lv.setAdapter(ma);
		//点击事件
		lv.setOnItemClickListener(new click());
		lv.setOnScrollListener(this);
	}

	/**
	 * Example: page 3 with no filter gives a URL ending "<usercode>-3-20"; with a filter it ends
	 * "<usercode>-3-20-<filter>". The parameter num shadows the field num, and the field is only
	 * updated once the reply is accepted.
	 */
	private void Installation_ListByGet(final Context context,final int num) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.sendinstalllist
				+ LoginListAct.usercode + "-" + num + "-"
				+ 20;
		if(endurl != null){
			url +="-"+endurl;
		}
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
            public void onStart(){
                super.onStart();
                // A new dialog is created for each request and stored in the shared field, which
                // the success and failure callbacks then dismiss.
                progressdialog = new ProgressDialog(DistributionInst_ListAct.this, "正在加载...", getResources().getColor(R.color.BackgroundColor));
                progressdialog.show();
            }
			@Override
			public void onSuccess(int code, Header[] arg1, byte[] data) {
				progressdialog.dismiss();
				// A success callback with any code other than 200 leaves the list and num
				// unchanged.
				if (code == 200) {
					String json = new String(data);
					Log.i("==========onSuccess ", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						// A status of "false" shows the server's message and closes this screen.
						if (status.equals("false")) {
							String message = jsonObject.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// A later page that no longer follows the rows shown (asked for before
							// a refresh or a search, or asked twice) is dropped; num is the last
							// page shown.
							if (num != 1 && num != DistributionInst_ListAct.this.num + 1) {
								return;
							}
							DistributionInst_ListAct.this.num = num;
							totalCount = jsonObject.getInt("totalCount");
							// fastjson maps each element of the "sendInstall" array onto a
							// SendInstall object.
							senlist = com.alibaba.fastjson.JSONArray.parseArray(
									jsonObject.getJSONArray("sendInstall")
											.toString(),
									MyDistributionInstallationList.SendInstall.class);
							// Page 1 replaces the adapter's list. Later pages append to it, and the
							// list keeps its scroll position.
							if (num == 1) {
								ma.setBean(senlist);
								// Setting the adapter again makes the list lay out from its first
								// row.
								lv.setAdapter(ma);
							} else {
								ma.addBean(senlist);
							}
							ma.notifyDataSetChanged();
						}
					} catch (Exception e) {
						// A malformed reply is only printed to the log and no toast is shown.
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] data,
					Throwable arg3) {
				progressdialog.dismiss();
				// num has not moved, so scrolling to the bottom again asks for the same page.
				Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Opens the detail screen for the tapped row, indexing the adapter's list directly because
	 * getItem returns null.
	 */
	private class click implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			ArrayList<MyDistributionInstallationList.SendInstall> list = ma
					.getSendInstall();
			Intent in = new Intent(DistributionInst_ListAct.this,
					DistributionIns_Act.class);
			in.putExtra("sendinstallno", list.get(position).SendInstallNo);
			// Numeric fields are turned into strings with "" + before they are put into the
			// intent.
			in.putExtra("SendInstallStatus",
					"" + list.get(position).SendInstallStatus);
			in.putExtra("teamno", "" + list.get(position).installteamno);
			in.putExtra("parter", "" + list.get(position).partner);
			in.putExtra("qctype", list.get(position).qctype);
			// Request code 0: onActivityResult reloads the list when the detail returns RESULT_OK.
			startActivityForResult(in, 0);
			Log.v("==========clik",
					list.get(position).installteamno + "=="
							+ list.get(position).partner);
		}
	}

	/**
	 * Paging is driven only by scroll-state changes.
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部自动加载
		switch (scrollState) {
		// 停止滑动时
		case SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if(view.getLastVisiblePosition() == (view.getCount()-1)){
				// Another page is requested only while its number is no greater than totalCount.
				// Otherwise a "last data" toast is shown. num moves on only when the page arrives,
				// so a failed page is asked for again.
				if (num + 1 <= totalCount){
					Installation_ListByGet(DistributionInst_ListAct.this, num + 1);//下一页
				}else {
					Toast.makeText(getApplicationContext(), "已是最后一列数据", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			// 惯性滑动时
		case SCROLL_STATE_FLING:
			break;
			// 触摸滑动时
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the detail, request 0, reloads from the first page.
		if (requestCode ==0 && resultCode == Activity.RESULT_OK) {
			// The reload uses the stored endurl, so an active search filter is kept.
			Installation_ListByGet(this, 1);
		}else if (requestCode == 100 && resultCode == RESULT_OK){
				// The search screen, request 100, returns a ready list under "bean", its page count
				// under "totalCount" and a filter under "type". The filter is kept for later page
				// requests, which start after the result's first page.
				senlist = (List<MyDistributionInstallationList.SendInstall>) data.getExtras().getSerializable("bean");
				num = 1;
				totalCount = data.getExtras().getInt("totalCount");
				// Bundle.getString returns null when "type" is absent, which leaves the URL
				// unfiltered.
				endurl = data.getExtras().getString("type");
				ma.setBean(senlist);
				ma.notifyDataSetChanged();
		}
		else if(resultCode == 1){
			dialog = new Dialog(this, "提示","暂无资源，无法操作，是否更新资源");
            dialog.addAcceptButton("是");
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v) {
                	CheckUpAct.getDataList(mcContext);
                }
            });
            dialog.addCancelButton("否");
            dialog.show();
			
		}
		
	}
	
	/**
	 * Adapter over a list of SendInstall rows. The activity replaces the list on page 1 and
	 * appends to it for later pages.
	 */
	private class MyAdapter extends BaseAdapter {
		public ArrayList<MyDistributionInstallationList.SendInstall> sendInstalls = null;
		/**
		 * One holder field is reassigned on every getView call; it only holds the row currently
		 * being bound.
		 */
		ViewHolder mViewHolder;

		public MyAdapter(Context activity) {
			sendInstalls = new ArrayList<MyDistributionInstallationList.SendInstall>();
		}

		public void addBean(List<MyDistributionInstallationList.SendInstall> senlist) {
			sendInstalls.addAll(senlist);
		}
		public void setBean(List<MyDistributionInstallationList.SendInstall> senlist) {
			// Keeps the caller's list rather than a copy. The cast requires that list to be an
			// ArrayList.
			sendInstalls = (ArrayList<MyDistributionInstallationList.SendInstall>) senlist;
		}

		public ArrayList<MyDistributionInstallationList.SendInstall> getSendInstall() {
			return sendInstalls;
		}

		@Override
		public int getCount() {
			return sendInstalls.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			MyDistributionInstallationList.SendInstall div = this.sendInstalls
					.get(position);

			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = View.inflate(DistributionInst_ListAct.this,
						R.layout.distributioninstallationlist, null);
				mViewHolder.sendinstallno = (TextView) convertView
						.findViewById(R.id.sendinstallno);
				mViewHolder.sendsnstallstatus = (TextView) convertView
						.findViewById(R.id.sendsnstallstatus);
				mViewHolder.orderno = (TextView) convertView
						.findViewById(R.id.distribu_orderno);
				mViewHolder.orderType = (TextView) convertView
						.findViewById(R.id.distribu_type);
				mViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.sendinstallno.setText("单号:" + div.SendInstallNo);
			mViewHolder.sendsnstallstatus.setText(div.process);
			mViewHolder.orderType.setText(div.typename);
			mViewHolder.orderno.setText("预约日期：" + div.date);
			// A typename containing "已审" colours the status and date green; any other typename
			// colours them red. Both branches set the colour so a recycled row does not keep its
			// old colour.
			if (div.typename.contains("已审"))
			{
				mViewHolder.sendsnstallstatus.setTextColor(mcContext.getResources().getColor(R.color.green));
				mViewHolder.orderno.setTextColor(mcContext.getResources().getColor(R.color.green));
			}else{
				mViewHolder.sendsnstallstatus.setTextColor(mcContext.getResources().getColor(R.color.red));
				mViewHolder.orderno.setTextColor(mcContext.getResources().getColor(R.color.red));
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView sendinstallno;
			public TextView sendsnstallstatus;
			public TextView orderno;
			public TextView orderType;
			public ImageView imageView;
		}
	}

	/**
	 * The right top-bar button opens the search screen with request 100, whose result is handled
	 * in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			Intent intent = new Intent(mcContext,Distribution_search_Act.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}
}
