/*
 * Shows a paged list of platform prices fetched over HTTP, and opens a detail screen for a tapped
 * row. onCreate finds the views, action() builds a fresh adapter and wires the listeners, and
 * priceListByAsyncHttpClientGet asks for page 1. Its callback parses the JSON with fastjson and
 * either replaces the rows (page 1) or appends them (later pages). Rows live in the shared ListVs
 * field, which the adapter reads and the click handler indexes. Pull-to-refresh resets num to 1
 * and repeats the action and page-1 steps, while stopping the list at its bottom asks for page num
 * + 1.
 */
package com.lordenor.platformprice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.lordenor.cookies.getCookies;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

//平台价格列表
public class PlatPriceListAct extends Activity implements
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private ListView lv;
    private MyAdapter ma;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView left;
    private TextView centre;
    /**
     * Any message clears the pull-to-refresh spinner; onRefresh posts one.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            swipeRefreshLayout.setRefreshing(false);
        };
    };

    @Override
    public void onRefresh() {
        // action() runs again so a new adapter replaces ListVs with an empty list, and the old
        // rows vanish before page 1 comes back.
        num=1;
        action();
        synchronized (this) {
            priceListByAsyncHttpClientGet(this,1);
            // The message is posted right after the request is queued, so the spinner stops
            // without waiting for the response, which arrives later on the main thread.
            Message m = Message.obtain();
            handler.sendMessage(m);
        }
    }

    // 内部Handler类
    private class MyHandler extends Handler {
        // 对Activity的弱引用
        private WeakReference<PlatPriceListAct> activityWeakReference;

        public MyHandler(PlatPriceListAct activity) {
            // 弱引用Activity对象
            activityWeakReference = new WeakReference<PlatPriceListAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    /**
     * Last parsed page. It stays null until the first page succeeds, which keeps the scroll
     * listener from paging, and its totalcount is compared with the page number.
     */
    private MyPlatformPriceList myPlatformPriceList = null;
    /**
     * Rows shown by the list. The adapter constructor and setBean replace this list object,
     * addBean appends to it, and the click handler reads it by position, so all three work on this
     * one field.
     */
    public ArrayList<MyPlatformPriceList.ListV> ListVs = null;
    /**
     * Number of the last page shown. It is set only when a page's response is accepted.
     */
    public int num = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        SystemBar.initSystemBar(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.swiperefresh_activity1);

        finId();
        action();
        // The first request asks for page 1 and goes out only after action() has created the
        // adapter that the callback writes to.
        priceListByAsyncHttpClientGet(this,1);
    }

    // 平台价格列表
    private void priceListByAsyncHttpClientGet(Context context, int num) {
        // 创建 HTTP 客户端对象
        AsyncHttpClient client = new AsyncHttpClient();

        // 创建请求的 URL 地址
        String api_url = ApiClient_url.baseURL + ApiClient_url.baseLink
                + ApiClient_url.get + ApiClient_url.costsyslist
                + LoginListAct.usercode + "-" + num + "-20";

        // 创建 Cookies 对象
        getCookies cookie = new getCookies();
        // 将 Cookies 加入到请求头部
        client.setCookieStore(cookie.getCookie(context));

        // 发送请求到服务器
        client.get(api_url, new AsyncHttpResponseHandler() {

            // The request URL joins the base parts from ApiClient_url with the logged-in user
            // code, the page number and a fixed 20, separated by hyphens, so page 2 ends in
            // "-2-20". Cookies from getCookies are attached to the client before the request is
            // sent.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                // Any other status passed to onSuccess is ignored, leaving the list and num as
                // they were.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    Log.i("", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");

                        // status arrives as a string and must equal "true" exactly.
                        if (status.equals("true")) {
                            // A later page that no longer follows the rows shown (asked for
                            // before a refresh, or asked twice) is dropped; num is the last page
                            // shown.
                            if (num != 1 && num != PlatPriceListAct.this.num + 1) {
                                return;
                            }
                            PlatPriceListAct.this.num = num;
                            // fastjson maps the whole body onto MyPlatformPriceList, filling its
                            // row list and totalcount.
                            myPlatformPriceList = com.alibaba.fastjson.JSONObject
                                    .parseObject(result, MyPlatformPriceList.class);
                            if (num == 1) {
                                // Page 1 swaps in the new row list, so a refresh drops all earlier
                                // pages.
                                ma.setBean(myPlatformPriceList);
                            } else {
                                ma.addBean(myPlatformPriceList);
                            }
                            ma.notifyDataSetChanged();
                        } else {
                            // On a false status the server's message is shown and the screen
                            // closes.
                            String message = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(), message,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or that lacks status or message, lands here,
                        // and only the stack trace is printed.
                        e.printStackTrace();
                    }
                }
            }

            // Network or HTTP errors leave num unchanged, so the same page is asked for on the
            // next bottom stop.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // 服务器异常
                Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void action() {
        // The constructor resets ListVs to a new empty list, so calling action() clears the rows.
        // It also re-registers every listener, which is why onRefresh can call it again.
        ma=new MyAdapter(this);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centre.setText("平台价格");

        // 注册监听器，监听下拉刷新动作
        swipeRefreshLayout.setOnRefreshListener(this);

        // 设置下拉刷新进度条的颜色
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 显示列表的数据
        lv.setAdapter(ma);
        // 列表注册监听器，监听点击和滚动动作
        lv.setOnItemClickListener(new click());
        lv.setOnScrollListener(this);
    }

    /**
     * The adapter keeps no list of its own; it reads and writes the activity's ListVs.
     */
    private class MyAdapter extends BaseAdapter {
        public MyAdapter(Context activity) {
            ListVs = new ArrayList<MyPlatformPriceList.ListV>();
        }
        //添加数据
        public void addBean(MyPlatformPriceList myPlatformPriceList) {
            ListVs.addAll(myPlatformPriceList.list);
        }
//      更新数据
        public void setBean(MyPlatformPriceList myPlatformPriceList) {
            ListVs =  myPlatformPriceList.list;
        }

        @Override
        public int getCount() {

            return ListVs.size();
        }

        /**
         * getItem and getItemId return placeholders, and the click handler reads ListVs directly
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        /**
         * Holder of the row bound most recently; each getView call reassigns it before use.
         */
        ViewHolder mViewHolder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyPlatformPriceList.ListV ListVd = ListVs.get(position);
            // A row view is inflated only when the list has none to recycle. Its four TextViews
            // are looked up once and kept in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(PlatPriceListAct.this,R.layout.platformprice_activity, null);
                mViewHolder.paraname = (TextView) convertView.findViewById(R.id.cityoperatorprice_paraname);
                mViewHolder.workername = (TextView) convertView.findViewById(R.id.platformprice_workername);
                mViewHolder.pricingname = (TextView) convertView.findViewById(R.id.platformprice_pricingname);
                mViewHolder.createdate = (TextView) convertView.findViewById(R.id.platformprice_createdate);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.paraname.setText(ListVd.paraname);
            mViewHolder.workername.setText(ListVd.workername);
            mViewHolder.pricingname.setText(ListVd.pricingname);
            mViewHolder.createdate.setText(ListVd.createdate);
            return convertView;
        }
        private class ViewHolder {
            public TextView paraname, workername, pricingname, createdate;
        }
    }
    //初始化控件
    private void finId() {
        lv = (ListView) findViewById(R.id.swiperefreshlayout_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
        left = (ImageView) findViewById(R.id.topbar_left);
        centre = (TextView) findViewById(R.id.topbar_centre);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //滚动停止的时候
                // Fires only when scrolling stops with the last row visible.
                // Nothing is asked for before the first page has loaded.
                if (myPlatformPriceList != null && view.getLastVisiblePosition() == view.getCount() - 1) {//判断ListView是否停留在最后一项
                    // num moves on only when the next page arrives, so a failed page is asked for
                    // again at the next stop. With totalcount 3, a bottom stop on page 3 shows the
                    // end toast.
                    if(num + 1<=myPlatformPriceList.totalcount){
                        priceListByAsyncHttpClientGet(this, num + 1);//上拉加载下一页数据
                    }else{
                        Toast.makeText(getApplicationContext(), "最后", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }
    }

    /**
     * Scrolling itself needs no handling, because paging waits for the idle state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    //单击item跳转详情界面
    public class click implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 创建意图对象
            Intent in = new Intent(PlatPriceListAct.this, PlatformPriceAct.class);
            // 设置意图
            in.putExtra("item", ListVs.get(position));
            // The tapped row's ListV object goes in the "item" extra, which PlatformPriceAct reads
            // back with getSerializableExtra. position indexes ListVs directly, the same way
            // getView does.
            startActivityForResult(in, 0);
        }

    }
}
