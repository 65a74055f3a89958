/*
 * A search form for entrust records: a radio group picks the review status, two text fields take
 * the business name and number, and two date fields open a date picker. Pressing search reads
 * every field, joins them with the user code into one GET URL and sends it with the stored
 * cookies. When the JSON reply carries a non-empty list, the parsed list and the query segment go
 * back to the calling screen as the result and the screen closes; an empty list shows a toast
 * instead.
 */
package com.lordenor.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.entrust.MyEntrustList;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvonix.master.R;

import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

public class Entrust_search_Act extends BaseAct implements View.OnClickListener {
    @Bind(R.id.topbar_left)
    ImageView topbar_left;
    @Bind(R.id.topbar_centre)
    TextView topbar_centre;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;
    @Bind(R.id.edt_buninessName)
    EditText edt_buninessName;
    @Bind(R.id.edt_wettuoNo)
    EditText edt_wettuoNo;
    @Bind(R.id.tv_Start_date)
    TextView tv_Start_date;
    @Bind(R.id.tv_end_date)
    TextView tv_end_date;
    @Bind(R.id.btn_serach)
    Button btn_serach;
    /**
     * Set in onCreate and used for the progress dialog, the date picker and the request cookies.
     */
    private Context mcContext;
    String url;
    private ProgressDialog progressDialog;
    private int mYear, mMonth, mDay;
    StringBuilder times;
    private MyEntrustList entrustlist = null;//用此类接收json格式的数据
    /**
     * Used as-is when the radio group is never changed; the listener overwrites it with the chosen
     * option.
     */
    private String status="已审";//项目状态
    private String buniness;//企业名称
    private String startTime;//开始时间
    private String endTime;// 结束时间
    private String WtNo;      //委托编号
    /**
     * Written by onClick just before setTime opens the picker, so the picker's callback knows
     * which date field to fill; it stays null until a date field is clicked.
     */
    private Boolean isStartTime;//区分是选择开始时间还是结束时间
    /**
     * Kept as a field so onSuccess can hand this query segment back under "type" together with the
     * result list.
     */
    String endUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrust_serach);
        // Must run after setContentView, since the binder looks the views up in the inflated
        // layout, and before Action, which uses them.
        ButterKnife.bind(this);
        mcContext = this;
        Action();
    }

    private void Action() {
        topbar_centre.setText("查询");
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the three options leaves status unchanged.
                switch (checkedId) {
                    case R.id.rbt1:
                        status = "已审";
                        break;
                    case R.id.rbt2:
                        status = "未审";
                        break;
                    case R.id.rbt3:
                        status = "全部";
                        break;
                }

            }
        });
        btn_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five query values are read fresh at each click, so edits made after a
                // previous search are picked up.
                buniness = edt_buninessName.getText().toString();
                WtNo = edt_wettuoNo.getText().toString();
                endTime=tv_end_date.getText().toString();
                startTime=tv_Start_date.getText().toString();
                yanshou_ListByGet(mcContext);
            }
        });
        // The two date fields and the back icon share the activity's onClick, which tells them
        // apart by view id.
        tv_Start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        topbar_left.setOnClickListener(this);
    }

    //get请求
    private void yanshou_ListByGet(final Context context) {
        // 创建http client实例
        AsyncHttpClient client = new AsyncHttpClient();
        // Joins the five values with hyphens in a fixed order; for 全部 with every other field empty
        // it gives 全部---- because an empty value still keeps its hyphen slot.
        endUrl = String.format("%s-%s-%s-%s-%s", status,buniness,WtNo,startTime,endTime);
        // The user code, the literals 1 and 20 and the segment above are appended after the list
        // endpoint, each separated by a hyphen.
        url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.get + ApiClient_url.entrustList + LoginListAct.usercode + "-" + "1" + "-" + "20"+"-"+endUrl;
        Log.v("=====url", url);
        // Attaches the cookie store returned by getCookies to this client, so the request carries
        // those cookies.
        getCookies cookie = new getCookies();
        CookieStore store = cookie.getCookie(context);
        client.setCookieStore(store);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // A new dialog is created for each request and stored in the field that the
                // response callbacks dismiss.
                progressDialog = new ProgressDialog(mcContext, "加载中", getResources().getColor(R.color.BackgroundColor));
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (statusCode == 200) {
                    String json = new String(responseBody); // 返回的json格式数据，需要解析
                    progressDialog.dismiss();
                    Log.i("===onSuccess搜索", json);
                    try {
                        JSONObject jsObject= JSONObject.parseObject(json);
                        // This local status is the reply's field and hides the activity's status
                        // filter inside this block; only a value other than the string false goes
                        // on to parse the list.
                        String status=jsObject.getString("status");
                        if(!status.equals("false")){
                            entrustlist = JSONObject.parseObject(json, MyEntrustList.class);
                            // A non-empty list is returned to the caller with RESULT_OK and closes
                            // this screen; the segment under type records which filters produced
                            // it.
                            if(entrustlist.list.size()>0){
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", entrustlist);
                                bundle.putString("type", endUrl);
                                intent.putExtras(bundle);
                                Entrust_search_Act.this.setResult(RESULT_OK, intent);
                                Entrust_search_Act.this.finish();
                            }
                            else {
                               ToatUtil.Toast_L("没有查到数据", context);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // The flag must be set before setTime, because the picker's callback reads it when a date
        // is chosen.
        switch (v.getId()) {
            case R.id.tv_Start_date:
                isStartTime=true;
                //选择开始时间
                setTime();
                break;
            case R.id.tv_end_date:
                //选择结束时间
                isStartTime=false;
                setTime();
                break;
            case R.id.topbar_left:
                finish();
                break;
        }
    }

    private void setTime() {
        // The picker opens on today's date each time, not on a date already shown in the field.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis()); // 当前时间

        DatePickerDialog dialog = new DatePickerDialog(mcContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
                // Builds yyyyMMdd: month is zero-based so one is added, and month and day get a
                // leading zero below ten, so month index 2 and day 7 end in 0307.
                times = new StringBuilder().append(mYear)
                        .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                        .append(mDay < 10 ? "0" + mDay : mDay);
                // Only the field clicked last receives the text, which the search later reads as
                // startTime or endTime.
                if(isStartTime){
                    tv_Start_date.setText(times.toString());
                }
                else {
                    tv_end_date.setText(times.toString());
                }
            }

        }, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
