/*
 * Shows a customer's evaluation of an installation order. action reads the "apprise" and "No"
 * extras from the launching Intent, fills five rating bars and the comment text, and wires the
 * back arrow and the detail row to onClick. onCreate then stores the context and calls
 * getImageHttp, which requests the order's images with the stored cookies. On a status "1" reply
 * it fills urls and titleList side by side and shows the first image in the detail row. Tapping
 * that row opens Image_PagerAct with both lists, or shows a toast while no images have arrived.
 */
package com.lordenor.distributioninstallation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordenor.bean.Distribution;
import com.lordenor.cookies.getCookies;
import com.lordenor.ui.Image_PagerAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 客户评价
 */
public class CheckEvaluateMsgAct extends Activity implements View.OnClickListener{

	private RatingBar ratingbar_1,ratingbar_2,ratingbar_3,ratingbar_4,ratingbar_5;
	private TextView tv_title,tv_up_person,content;
	private TextView tv_up_time;
	private RelativeLayout layout_detail;
	private ImageView image_icon, left;
	private TextView centre;
	/**
	 * Set only from the "apprise" Intent extra; when it is absent the rating bars and content text
	 * keep their layout defaults.
	 */
	private Distribution.Apprise apprise;
	/**
	 * Order number appended to the image request URL; it is read in action, so action must run
	 * before getImageHttp.
	 */
	private String installNo;
	/**
	 * urls and titleList grow together, one entry per image, so index i in each describes the same
	 * image in the pager.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
	private Context context;
	public String no;
	/**
	 * Parsed image records; setView reads element 0, which exists whenever setView is called.
	 */
	private List<Bean> bean=new ArrayList<Bean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so this call stays
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);// 导入状态栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkevaluatemessage_activity);
		// Views are looked up before action fills them, and context is set before getImageHttp
		// because the response callbacks show toasts with it.
		finId();
		action();
		context=this;
		getImageHttp();
	}
	/**
	 *  获取图片(数据)
	 */ 
	private void getImageHttp(){					
		String url =ApiClient_url.baseURL + ApiClient_url.baseLink+ ApiClient_url.get+"/installimage"+"`"+installNo;
		AsyncHttpClient client = new AsyncHttpClient();
		getCookies cookie = new getCookies();
		// Attaches the cookies returned by getCookies for this context to the request.
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (200 == statusCode) {
					String result = new String(responseBody);
					Log.i("====getImageHttp", result);
					try {
						JSONObject object = JSONObject.parseObject(result);
						String status =object.getString("status");
						String message =object.getString("message");

						// Status "0" shows the server's message as a toast and "1" carries the img
						// array; any other status, or an exception caught below, leaves the screen
						// unchanged.
						if(status.equals("0")){
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}else if(status.equals("1")){
							JSONArray array =object.getJSONArray("img");
							if(array!=null&&array.size()>0){
									bean=JSONArray.parseArray(array.toString(),Bean.class);					
									for(int i=0;i<array.size();i++){
										// Each filepath is relative to baseURL; the caption puts
										// title, upload time and uploader on three lines.
										String url=ApiClient_url.baseURL+bean.get(i).filepath;
										String title=bean.get(i).title+"\n上传时间"+bean.get(i).createdate+"\n上传人"+bean.get(i).username;
										urls.add(url);
										titleList.add(title);
									}
									// Reached only with at least one image, so setView's index 0
									// is present.
									setView();
							}							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void setView(){
		// The detail row shows the first image with its brand, uploader and upload time.
		ImageLoader.getInstance().displayImage(ApiClient_url.baseURL+bean.get(0).filepath, image_icon);
		tv_title.setText("品牌   "+bean.get(0).title);
		tv_up_person.setText("上传人：  "+bean.get(0).username);
		tv_up_time.setText("上传时间：  "+bean.get(0).createdate);			
	}
	private void finId() {
		ratingbar_1 = (RatingBar) findViewById(R.id.ratingbar_1);
		ratingbar_2 = (RatingBar) findViewById(R.id.ratingbar_2);
		ratingbar_3 = (RatingBar) findViewById(R.id.ratingbar_3);
		ratingbar_4 = (RatingBar) findViewById(R.id.ratingbar_4);
		ratingbar_5 = (RatingBar) findViewById(R.id.ratingbar_5);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_up_person = (TextView) findViewById(R.id.tv_up_person);
		tv_up_time = (TextView) findViewById(R.id.tv_up_time);
		layout_detail = (RelativeLayout) findViewById(R.id.layout_detail);
		image_icon = (ImageView) findViewById(R.id.image_icon);
		content=(TextView)findViewById(R.id.checkevaluation_content);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
	}

	private void action() {
		Intent in =getIntent();
		apprise =(Distribution.Apprise)in.getSerializableExtra("apprise");
		installNo =in.getStringExtra("No");
		//获取评分
		if(apprise!=null){
			// Each score is halved for its bar, so a score of 7 shows 3.5 stars and 10 shows 5.
			ratingbar_1.setRating(apprise.scoreclean/2.0F);
			ratingbar_2.setRating(apprise.scoreintime/2.0F);
			ratingbar_3.setRating(apprise.scoremanner/2.0F);
			ratingbar_4.setRating(apprise.scorequality/2.0F);
			ratingbar_5.setRating(apprise.scorestandard/2.0F);
			content.setText(apprise.content);
		}
		centre.setText("客户评价");
		left.setOnClickListener(this);
		layout_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_detail:
			// urls stays empty until a status "1" reply with images arrives, so a tap before that,
			// or on an order without images, only shows a toast.
			if(urls==null||urls.isEmpty()){
				Toast.makeText(context, "当前无图片资源", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(context,Image_PagerAct.class);
				intent.putExtra("url", urls);
				intent.putExtra("title", titleList);
				// The pager opens on the first image, the same one shown in the row.
				intent.putExtra("index", 0);
				startActivity(intent);
			}
			break;
		case R.id.topbar_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Shape of one entry in the "img" array; fastjson fills these public fields by matching key
	 * names.
	 */
	public static class Bean implements Serializable{
		public String imageid;
		public String filepath;
		public String title;
		public String createdate;
		public String username;
	}

}
