/*
 * Sets up process-wide services when the app starts: the Baidu map SDK, a location client asking
 * for addressed GPS fixes, a geofence client, the vibrator, crash reporting and Universal Image
 * Loader with a disk cache. The first fix reaching MyLocationListener is kept in Lat/Long and its
 * city is saved under "city" in the "Login" preferences. The listener then unregisters and stops
 * the client, and the fix is posted to the server with LoginListAct's role and usercode, using the
 * cookie store from getCookies. A static instance gives other classes the application, and
 * activityList lets exit finish the registered screens before ending the process.
 */
package com.syvonix.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LocationApplication extends Application {
	public  LocationClient mLocationClient ;
	private  SharedPreferences sp;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult,logMsg,trigger,exit;
	public Vibrator mVibrator;
	public Double Lat;
	public Double Long;
	public GeofenceClient mGeofenceClient;
	private static LocationApplication instance;
	public static DisplayImageOptions defaultOptions;
	public List<Activity> activities=new ArrayList<Activity>();
	private List<Activity> activityList=new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance hands out this running application, with its context.
		instance = this;
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		SDKInitializer.initialize(this);
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd0911");// 返回的定位结果是百度经纬度
		 // The 2000 ms interval matters only until the first fix, because the listener stops the
		 // client after one result.
		 option.setScanSpan(2000); // 设置发起定位请求的间隔时间为2000ms
		 option.setOpenGps(true);
		 option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		mLocationClient.start();
		//添加围栏
		 mGeofenceClient = new GeofenceClient(getApplicationContext());	   
	     mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// 崩溃日志策略
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // ARGB_4444 uses 2 bytes per pixel instead of 4, so a 480x800 bitmap takes 768,000 bytes
        // rather than 1,536,000; memory caching is off and disc caching on.
        defaultOptions = new DisplayImageOptions.Builder()
        //        URI为空时显示的图片
        .showImageForEmptyUri(R.color.Grey)
        //        内存缓存
        .cacheInMemory(false)
        .bitmapConfig(Bitmap.Config.ARGB_4444)
        //        SD卡缓存
        .cacheOnDisc(true)
        .build();
        //图片缓存
		   File cacheDir = StorageUtils.getOwnCacheDirectory(this,"azez/imageloader/Cache");//获取到缓存的目录地址
		   ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		                   .defaultDisplayImageOptions(defaultOptions)
		                   .memoryCacheExtraOptions(480, 800) // 内存缓存文件的最大长宽
		                   .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 100, null)
		                   .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
		                   .threadPoolSize(3)
		                   .discCacheSize(40 * 1024 * 1024)//缓存大小
		                   .memoryCache(new WeakMemoryCache())
		                   .discCacheFileCount(100) //缓存文件的最大个数
		                   .writeDebugLogs() // Remove for release app
		                   .build();//开始构建
		   //初始化ImageLoader，传入配置参数
		    ImageLoader.getInstance().init(config);
	}
	/**
	 * Normally returns the object stored in onCreate; the double-checked branch constructs one
	 * only if this runs while instance is still null.
	 */
	public static LocationApplication getInstance(){
		if(instance==null){
			synchronized(LocationApplication.class){
				if(instance==null){
					instance=new LocationApplication();
				}
			}
		}
         return instance;
     }
    public static PersistentCookieStore getPersistentCookieStore(){
		    	
        // Each call builds a new store over the application context; loopj's store loads its
        // cookies from shared preferences, so separate instances see the same saved cookies.
        return new PersistentCookieStore(LocationApplication.getInstance());
    }
	public void addActivity(Activity activity)
    {
    	activityList.add(activity);
    }
 
    public void exit()
    {
    	// Null entries are skipped and the list is not cleared, because System.exit(0) ends the
    	// whole process right after.
    	for (Activity activity : activityList)
    	{
    		if (activity!=null)
    		{
    			activity.finish();
    		}
    	}
    	
    	System.exit(0);
    }	
	
	
   public class MyLocationListener implements BDLocationListener {
   
       @Override
       public void onReceiveLocation(BDLocation location) {

    	   // Long and Lat are boxed Doubles that stay null until the first fix arrives.
    	   Long=location.getLongitude();
           Lat=location.getLatitude();
           sp = getSharedPreferences("Login",MODE_PRIVATE);
    	   SharedPreferences.Editor editor = sp.edit();
    	   editor.putString("city", location.getCity());
           editor.commit();
           // Unregistering and stopping here makes this callback a one-shot upload per client
           // start.
           mLocationClient.unRegisterLocationListener(mMyLocationListener);
           mLocationClient.stop(); 	   
    	   //上传
           addressByAsyncHttpClientPost(getApplicationContext(), location.getLongitude()+"", location.getLatitude()+"", 
   	                          location.getAddrStr()+"", location.getRadius()+"");  

       }
   }
   
   
   /**
	 * AsyncHttpClient-baiduaddress
	 * 
	 */
	private void addressByAsyncHttpClientPost(  final Context context, final String lontitude, final String latitude, final String addr, final String radius) {
		AsyncHttpClient client = new AsyncHttpClient(); // 异步请求
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink+ ApiClient_url.post; // 地址
		RequestParams params = new RequestParams(); // 参数
		params.put("code", "baidulocation");
		params.put("comefrom", "ANDROID");
		// role and usercode are read from LoginListAct's static fields at upload time, so they
		// carry whatever those fields hold when the fix arrives.
		params.put("role", LoginListAct.role);
		params.put("usercode", LoginListAct.usercode);
		params.put("lontitude", lontitude);
		params.put("latitude", latitude);
		params.put("addr", addr);
		params.put("radius", radius);
		//获取cookie
		getCookies cookie = new getCookies();	
		// Timeout is 10000 ms, i.e. 10 seconds.
		client.setTimeout(10000); //设置链接超时
		client.setCookieStore(cookie.getCookie(context));
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode,Header[] headers,byte[] responseBody) {
				// A 200 reply is only logged; nothing else depends on the upload result.
				if (statusCode == 200) {
					String json = new String(responseBody);
					Log.i("LocationApplication=======",json);
				}
			}
			
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		    	// The toast uses the application context passed in, since no activity is at hand
		    	// here.
		    	Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	   
	   

}
