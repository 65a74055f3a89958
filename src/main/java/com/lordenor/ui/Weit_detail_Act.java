/*
 * Shows a follow-up sheet for one order, whose number arrives in the "Id" intent extra. onCreate
 * binds the views and starts a request for the order status, sending the stored cookies. On
 * success the JSON is mapped to a Weit_Status and the header text views are filled. The eleven
 * stage dates are then paired with their titles, keeping only the non-empty ones, and setView
 * lists those pairs with the first row highlighted. A status other than "true" shows the server's
 * message, and a network failure shows a fixed toast.
 */
package com.lordenor.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Weit_Status;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class Weit_detail_Act extends BaseAct {

	@Bind(R.id.weit_Num)TextView weit_Num;//委托单号
	@Bind(R.id.weit_person)TextView weit_person;//经办人
	@Bind(R.id.yuyue_date)TextView yuyue_date;//预约日期
	@Bind(R.id.tv_address)TextView tv_address;//订单地址
	@Bind(R.id.listview)ListView listView;//列表
	@Bind(R.id.topbar_left)ImageView topbar_left;
	@Bind(R.id.topbar_centre)TextView topbar_centre;
	
	/**
	 * Eleven stage dates in the same index order as titles, so date[i] belongs to titles[i].
	 */
	private String[] date ;
	
	private String[] titles={"评价日期","验收单上传日期","图片上传日期","完工日期","上门日期","预约时间","出仓日期",
			"到仓日期","分单日期","支付时间","下单日期"};
	/**
	 * Filled in step with shownDates so that title i always labels date i; both are only appended
	 * to.
	 */
	private List<String> shownTitles=new ArrayList<String>();
	private List<String> listTitle;
	private List<String> shownDates=new ArrayList<String>();
	private List<String> listdate;
	
	String No;
	Weit_Status bean;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weit_detail_act);
		ButterKnife.bind(this);
		// The request URL is built from this field, so the order number must be set before getData
		// runs.
		No=getIntent().getStringExtra("Id");
		context=this;
		// A mutable copy of titles, read by index while filtering.
		listTitle=new ArrayList<String>(Arrays.asList(titles));
		getData(No);
		topbar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topbar_centre.setText("委托单跟进表");
	}
	
	private void getData(String id){
		AsyncHttpClient client = new AsyncHttpClient();
        // The order number is appended directly to the end of the status path.
        String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+ApiClient_url.wei_status+No;
        Log.v("========getdata", url);
        getCookies cookies=new getCookies();
        // Stored cookies go with the request so the server sees the current session.
        client.setCookieStore(cookies.getCookie(this));
        client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result=new String(responseBody);
				JSONObject jobj=JSONObject.parseObject(result);
				Log.v("========result", result);
				if (jobj.getString("status").equals("true")) {
					// The whole response object is parsed again as a Weit_Status so that its named
					// fields can be read.
					bean=JSONObject.parseObject(jobj.toString(), Weit_Status.class);
					date=new String[]{bean.eval,bean.upreceiving,bean.uploadcase,bean.enddate,
							bean.startdate,bean.calldate,bean.outdate,bean.indate,bean.assignteamdate,
							bean.custompaydate,bean.createdate
					};
					weit_Num.setText(bean.sendinstallno);
					weit_person.setText(bean.dealer);
					yuyue_date.setText(bean.sendinstallComputedate);
					tv_address.setText(bean.addr);
					//去除空的数据
					listdate=new ArrayList<String>(Arrays.asList(date));
					Log.v("======tag", listdate.toString());
					// Example: if only custompaydate and createdate are non-empty, indices 9 and
					// 10 survive. shownDates gets those two dates, and shownTitles gets titles[9]
					// and titles[10]. Null and empty strings are both dropped.
					for (int i = 0; i < listdate.size(); i++) {
						String str=listdate.get(i);
						if (str!=null&&str.length()>0) {
							shownDates.add(str);
							shownTitles.add(listTitle.get(i));
						}
					}
					Log.v("======list", shownDates.toString()+"=="+shownTitles.toString());
					//加载ListView
					if (shownDates!=null&&shownDates.size()>0) {
						setView();
					}
				} else {
					ToatUtil.Toast_L(jobj.getString("message"), context);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToatUtil.Toast_L("访问失败", context);
			}
		});
	}
	/**
	 * The adapter reads shownDates and shownTitles at display time rather than copying them, and
	 * its row count comes from shownDates.
	 */
	private void setView(){
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return shownDates.size();
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every position, so no colour or visibility change
				// carries over from an earlier row.
				View view=getLayoutInflater().inflate(R.layout.relative_item, null);
				TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
				TextView tv_content=(TextView) view.findViewById(R.id.tv_time);
				ImageView image=(ImageView)view.findViewById(R.id.image);
				View view_0=view.findViewById(R.id.view_0);
				// Row 0 is the first non-empty stage in titles order, drawn red with view_0
				// hidden.
				if (position==0) {
					image.setImageResource(R.drawable.shape_red);
					tv_title.setTextColor(getResources().getColor(R.color.red));
					tv_content.setTextColor(getResources().getColor(R.color.red));
					view_0.setVisibility(View.INVISIBLE);
				}
				// Title and date come from the same index, which the paired appends in the filter
				// loop keep in step.
				tv_title.setText(shownTitles.get(position));
				tv_content.setText(shownDates.get(position));
				return view;
			}
		});
	}
}
