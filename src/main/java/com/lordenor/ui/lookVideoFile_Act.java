/*
 * Shows the files of one group as a list that can be refreshed, fetched from the server using the
 * "key" extra the caller passes in the intent. A successful load replaces videoFiles and rebuilds
 * urls and titleList in the same order, so a row position indexes all three. Tapping a row opens a
 * video in an external player or opens the image pager at that position. Each row's menu button
 * opens a popup whose set-cover, play, delete and cancel actions all act on the shared field item.
 * A delete reloads the list, and a set-cover success returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dk.animation.Constant;
import com.dk.animation.SwitchAnimationUtil;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.bean.VideoFile;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements the refresh listener for the swipe gesture and the click listener that receives all
 * four popup entries.
 */
public class lookVideoFile_Act extends BaseAct implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/** 文件操作选项对应的popwindow */
	private View popView;
	private TextView tv_cancel;
	private TextView tv_setphoto;
	private TextView tv_delete;
	private LinearLayout layout_player;
	/**
	 * Replaced wholesale on every successful load, and the adapter is given this same list object,
	 * so list positions and indexes here match.
	 */
	private List<VideoFile> videoFiles = new ArrayList<VideoFile>();
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listview;
	private ProgressDialog progressdialog;
	private Context mContext;
	private ImageView left;
	private TextView centre;
	private PopupWindow popupWindow;
	private MyAdapter adapter;
	/**
	 * Holds full image URLs in the same order as videoFiles, with one entry per file including
	 * videos, so a list position can be passed straight to the image pager as its index.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
	/**
	 * The group key from the caller, appended to the list URL and sent as "vid" when setting the
	 * cover.
	 */
	private String key;
	/**
	 * The file chosen by the last row tap or menu button; playVideo and every popup action read
	 * it, so it must be set before they run.
	 */
	private VideoFile item;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swiperefresh_activity1);
		// Constant.mType is a static field; it is set here and read back on the next line to
		// choose the scale animation.
		Constant.mType = SwitchAnimationUtil.AnimationType.SCALE;
		mContext=this;
		new SwitchAnimationUtil().startAnimation(getWindow().getDecorView(), Constant.mType);		
		// Views must be found before setLister uses them, and key must be read before the first
		// fetch builds its URL.
		finId();
		setLister();
		key=getIntent().getStringExtra("key");
		getVideoFileByAsychttp();
	}
	private void setLister() {
		adapter=new MyAdapter();
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				lookVideoFile_Act.this.finish();
			}
		});
		
		
		//给listview添加单击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Stored in the field so that playVideo, which takes no argument, plays this file.
				item = videoFiles.get(position);
				if(item.isvideo.equals(true)){
					playVideo();
				}else{
					
					Intent intent=new Intent(mContext,Image_PagerAct.class);
					intent.putExtra("url", urls);
					intent.putExtra("title", titleList);
					// Because urls has one entry per file, position n opens the pager on
					// urls.get(n); for example, tapping row 2 shows the image built from
					// videoFiles.get(2).image.
					intent.putExtra("index", position);
					startActivity(intent);
				}
			
				
				
				
			}
		});
		
		
		centre.setText("文件列表");
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		

	}
	/**
	 * 显示文件操作选项的popwindow
	 * @param v
	 */
	protected void showPopWind(View v) {
		// The popup is inflated once and reused; later calls only update the play row and show it
		// again.
		if (popupWindow == null) {
			popView = getLayoutInflater().inflate(R.layout.myvideo_list_pop,
					null);
			tv_cancel=(TextView) popView.findViewById(R.id.tv_cancel);
			tv_setphoto=(TextView) popView.findViewById(R.id.tv_setphoto);
			layout_player=(LinearLayout) popView.findViewById(R.id.layout_player);
			tv_delete=(TextView) popView.findViewById(R.id.tv_delete);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popwind_style);
		}
		// 如果是图片的话，不能播放
		
		if (!(item.isvideo
				.equals(true))) {
			layout_player.setVisibility(View.GONE);// 设置播放这一行隐藏
		} else {
			layout_player.setVisibility(View.VISIBLE);
		}
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// With outside touch enabled, a background drawable lets a tap outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		
		
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
		
		// All four entries route to the activity's onClick, which dispatches by view id.
		tv_cancel.setOnClickListener(this);
		tv_setphoto.setOnClickListener(this);
		layout_player.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		
		
	}
	private void getVideoFileByAsychttp() {
		AsyncHttpClient client=new AsyncHttpClient();	
		getCookies cookie = new getCookies();
		// The key is appended directly after the path segment, with no encoding.
		String urlPath=ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+"/videogroupfilelistandroid`"+key;
		Log.e("v", urlPath);
		// Each request builds a new client, and the client is given the cookie store returned by
		// getCookies.
		client.setCookieStore(cookie.getCookie(mContext));
		client.get(mContext, urlPath, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created when the request starts, and it is dismissed at the start
				// of both onSuccess and onFailure.
				progressdialog=new ProgressDialog(mContext, "正在加载...", mContext.getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressdialog.dismiss();
				String str=new String(responseBody);
				JSONObject jsonficationdata =JSONObject.parseObject(str);
				try {
					Log.v("lookVideoFile_Act=============",str);
					String status=jsonficationdata.getString("status");
					// The list is only replaced when status is the string "true"; any other status
					// leaves the current rows as they were, with no message.
					if (status.equals("true")) {
						JSONArray jsonInformation=jsonficationdata.getJSONArray("info");
						videoFiles = JSONArray.parseArray(jsonInformation.toString(), VideoFile.class);
						listview.setAdapter(adapter);
						// setBean hands the new list to the adapter and calls
						// notifyDataSetChanged, which redraws the rows.
						adapter.setBean(videoFiles);
						// Both lists are cleared before they are rebuilt so that after a refresh
						// or delete their indexes line up with the new videoFiles.
						urls.clear();
						titleList.clear();
						for (int i = 0; i < videoFiles.size(); i++) {
							// The image URL is baseURL followed by the file's image path, the same
							// concatenation getView uses for thumbnails.
							urls.add(ApiClient_url.baseURL+videoFiles.get(i).image);							
							titleList.add(videoFiles.get(i).descript);
						}
					}
				} catch (Exception e) {
				
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressdialog.dismiss();
				Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	private void finId() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		listview = (ListView) findViewById(R.id.swiperefreshlayout_listview);
		left=(ImageView) findViewById(R.id.topbar_left);
		centre=(TextView) findViewById(R.id.topbar_centre);
	}
	@Override
	public void onRefresh() {
		getVideoFileByAsychttp();
		swipeRefreshLayout.setRefreshing(false);
	}
	/**
	 * Renders VideoFile rows; its list is whatever setBean last received and starts empty, so the
	 * list shows no rows before the first load.
	 */
	private class MyAdapter extends BaseAdapter{
		ViewHolder holder=null;
		List<VideoFile> list=new ArrayList<VideoFile>();
		public MyAdapter() {
		}
		public void setBean(List<VideoFile> list) {
			this.list = list;
			notifyDataSetChanged();
		}
	    public int getCount() {
	    	return list.size();	
			
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			VideoFile item=list.get(position);
			// A recycled row view keeps its child views in a ViewHolder stored as its tag, so the
			// child views are only looked up when a view is first inflated.
			if (convertView==null) {
				convertView=getLayoutInflater().inflate(R.layout.myvideo_file_item, null);
				holder=new ViewHolder();
				holder.image_hoto=(ImageView) convertView.findViewById(R.id.image_hoto);
				holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_photo_type=(TextView) convertView.findViewById(R.id.tv_photo_type);
				holder.tv_shenhe=(TextView) convertView.findViewById(R.id.tv_shenhe);
				holder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
				holder.bowers=(TextView) convertView.findViewById(R.id.bowers);
				holder.image_showpop=(ImageView) convertView.findViewById(R.id.image_showpop);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This reads videoFiles rather than list; both refer to the same object after setBean.
			ImageLoader.getInstance().displayImage(ApiClient_url.baseURL+videoFiles.get(position).image, holder.image_hoto);
			holder.tv_title.setText(item.descript);
			if (item.isvideo.equals(true)) {
				holder. tv_photo_type.setText("视频");
			}else {
				holder. tv_photo_type.setText("图片");
			}
			// 1=审核通过，其他显示未审核
			if (item.audit==1) {
				holder.tv_shenhe.setText("状态："+"审核通过");
			}else {
				holder.tv_shenhe.setText("状态"+" ："+"未审核");				
			}
			holder.bowers.setText("浏览次数："+item.browser);
			holder.tv_number.setText(item.seq);
			
			
			// The listener is set on every bind so that a recycled row captures its current
			// position rather than the one it was first built for.
			holder.image_showpop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sets the activity field, not the local item declared at the top of getView,
					// so the popup actions act on this row.
					lookVideoFile_Act.this.item=videoFiles.get(position);
					showPopWind(v);
					
				}
			});
			
			
			return convertView;
		}
		
	}
	class ViewHolder{
		ImageView image_hoto;
		TextView tv_title;
		TextView tv_photo_type;
		TextView tv_shenhe;
		TextView tv_number;
		TextView bowers;
		ImageView image_showpop;
	}
	/**
	 * Posts an audit check for item.id, which must already be set, and shows the raw JSON and then
	 * the server message as toasts.
	 */
	protected void cheackByHttpclient(String key2) {
	
		AsyncHttpClient client=new AsyncHttpClient();
		String urlPath=ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.post;
		RequestParams params=new RequestParams();
		params.put("code","checkvideogroupaudit");
		params.put("key",item.id);
		getCookies cookie=new getCookies();
		client.setCookieStore(cookie.getCookie(mContext));
		client.post(urlPath, params, new AsyncHttpResponseHandler() {
			
		@Override
		public void onStart() {
			super.onStart();
			progressdialog=new ProgressDialog(mContext, "正在提交...", mContext.getResources().getColor(R.color.BackgroundColor));
			progressdialog.show();
		}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressdialog.dismiss();
				if (statusCode==200) {
					String str=new String(responseBody);
					JSONObject jsonobject;
					try {
						jsonobject = JSONObject.parseObject(str);
						String status=jsonobject.getString("status");
						Log.v("cheackByHttpclient", jsonobject.toString());
						Toast.makeText(mContext, jsonobject.toString(), Toast.LENGTH_SHORT).show();
						String message=jsonobject.getString("message");
						// Both branches show the server's message, so the status only decides
						// which toast path runs, not what is shown.
						if (status.equals("true")) {
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		
						}else {
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressdialog.dismiss();
				Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Every case acts on the field item, which the row's menu button set just before the popup
		// opened.
		switch (v.getId()) {
		// The popup stays open here. On success setPhotoByAsychttp closes it and finishes the
		// activity.
		case R.id.tv_setphoto:
			setPhotoByAsychttp(item.id);
			break;
		case R.id.layout_player:
			if (item.isvideo.equals(true)) {
				playVideo();
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_delete:
			// Without an id nothing is sent; the popup stays open, and on success the delete
			// handler reloads the list.
			if (item.id!=null) {
					DeleteByAsychttp(item.id);
			}
			break;

		case R.id.tv_cancel:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * Set only after a successful cover change, so that leaving with the back key also reports
	 * RESULT_OK.
	 */
	boolean flag=false;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen either way; the result is only set when flag is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
 		   if (flag==true) {
 			  Intent intent=new Intent();
 			  setResult(RESULT_OK, intent);
			}
            finish();
        }
   
        return false;
    }

	private void setPhotoByAsychttp(String key2) {
		AsyncHttpClient client=new AsyncHttpClient();
		String urlPath=ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.post;
		RequestParams params=new RequestParams();
		params.put("code","videofaceimage");
		params.put("key",item.id);
		// vid is the group key from the intent, and key is the id of the chosen file that becomes
		// the cover.
		params.put("vid",key);
		getCookies cookie=new getCookies();
		client.setCookieStore(cookie.getCookie(mContext));
		client.post(urlPath, params, new AsyncHttpResponseHandler() {
			
		@Override
		public void onStart() {
			super.onStart();
			progressdialog=new ProgressDialog(mContext, "正在提交...", mContext.getResources().getColor(R.color.BackgroundColor));
			progressdialog.show();
		}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressdialog.dismiss();
				if (statusCode==200) {
					String str=new String(responseBody);
					JSONObject jsonobject;
					try {
						jsonobject = JSONObject.parseObject(str);
						String status=jsonobject.getString("status");
						if (status.equals("true")) {
							String message=jsonobject.getString("message");
							flag=true;
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
							Intent intent=new Intent();
							// The result is set and the popup dismissed before finish, so the
							// caller receives RESULT_OK and the popup window closes along with the
							// activity.
							setResult(RESULT_OK, intent);
							popupWindow.dismiss();
							finish();
						}else {
							String message=jsonobject.getString("message");
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressdialog.dismiss();
				Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			
			}
		});
	
	}
	private void DeleteByAsychttp(String key2) {
		AsyncHttpClient client=new AsyncHttpClient();
		String urlPath=ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.post;
		RequestParams params=new RequestParams();
		params.put("code","deletevideogroupfile");
		params.put("key",item.id);
		getCookies cookie=new getCookies();
		client.setCookieStore(cookie.getCookie(mContext));
		client.post(urlPath, params, new AsyncHttpResponseHandler() {
			
		@Override
		public void onStart() {
			super.onStart();
			progressdialog=new ProgressDialog(mContext, "正在提交...", mContext.getResources().getColor(R.color.BackgroundColor));
			progressdialog.show();
		}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressdialog.dismiss();
				if (statusCode==200) {
					String str=new String(responseBody);
					JSONObject jsonobject;
					try {
						jsonobject = JSONObject.parseObject(str);
						// Here status is read as a Boolean, while the other handlers compare it as
						// a string.
						Boolean status=jsonobject.getBoolean("status");
						if (status.equals(true)) {
							String message=jsonobject.getString("message");
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
							// A fresh load rebuilds videoFiles, urls and titleList, so the deleted
							// file's row and pager entry are removed.
							getVideoFileByAsychttp();
						}else {
							String message=jsonobject.getString("message");
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressdialog.dismiss();
				Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
			
			}
		});
	
	}
	private void playVideo() {
		
		// The stream URL is baseURL followed by the file's path, handed as video/mp4 to whatever
		// app handles viewing that type.
		Uri uri = Uri.parse(ApiClient_url.baseURL+item.path);
		Intent intent=new Intent(Intent.ACTION_VIEW);
		        Log.v("URI:::::::::", uri.toString());
		        intent.setDataAndType(uri, "video/mp4");
		        startActivity(intent);

		
	}
}
