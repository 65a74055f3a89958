/*
 * A withdrawal screen: it shows the bank and available balance passed in the launching intent,
 * checks the entered whole amount against that balance, then asks the server for the fee on that
 * amount. The fee reply fills cashafter and free and shows a confirm dialog; accepting posts
 * cashafter and free as the withdrawal. The fee query must therefore finish before the post, since
 * the post reads the free field it sets. On a successful post the screen returns RESULT_OK and
 * closes; a refusal shows the server's message and re-enables the button.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.Dialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

public class Get_MyCash_Act extends BaseAct {
    private Context mcContext;
    /**
     * Balance from the intent as text; it is parsed as a float each time the button is pressed.
     */
    private String cash;// 可提现余额
    private String time;
    private String bank;
    /**
     * Sent as the last URL segment of the fee query.
     */
    private String bankcode;
    private ImageView topbar_left;
    private TextView topbar_centre;//标题
    private TextView bank_info;
    private EditText input_money;
    private TextView btn_getCash;
    private TextView tv_cash_time;
    private TextView tv_getcash;
    /**
     * Filled by the fee reply and sent again as the free parameter of the withdrawal post.
     */
    String free;//手续费
    Dialog dialog;
    Dialog dialog2;
    /**
     * Amount after fees from the fee reply; it, not the typed amount, is what the post sends as
     * cash.
     */
    String cashafter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text_detail);
        // Views are looked up before Action sets their text and listeners; calling Action first
        // would meet null fields.
        findId();
        mcContext = this;
        Intent intent=getIntent();
        cash = intent.getStringExtra("cash");
        time = intent.getStringExtra("time");
        bank= intent.getStringExtra("bank");
        bankcode= intent.getStringExtra("bankcode");
        Action();
    }

    private void Action() {
        // The title view is looked up here rather than in findId, so it is only usable after this
        // line.
        topbar_centre = (TextView) findViewById(R.id.topbar_centre);
        topbar_centre.setText("我的资料");
        // Both a missing extra and an empty one show the no-bank text.
        if(bank==null||bank.equals("")){
            bank_info.setText("没有绑定开号");
        }else {
            bank_info.setText(bank);
        }
        tv_cash_time.setText("预计：24小时到账");
        tv_getcash.setText("可转出余额：  "+cash+"元");
        topbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_MyCash_Act.this.finish();
            }
        });
        btn_getCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = input_money.getText().toString();
                if(number!=null&&!number.equals("")){
                          int num;
                          try {
                              // Only whole numbers pass; 12.5 or text shows a toast and returns
                              // without any request.
                              num = Integer.parseInt(number);
                          } catch (NumberFormatException e) {
                              Toast.makeText(mcContext, "请输入整数金额", Toast.LENGTH_SHORT).show();
                              return;
                          }
                          // The balance is truncated to an int before comparing, so with a balance
                          // of 99.5 an entry of 100 is refused while 99 goes on to the fee query.
                          float num1 = Float.parseFloat(cash);
                          if(num>(int)num1){
                              Toast.makeText(mcContext, "提现金额不足，请重新输入", Toast.LENGTH_SHORT).show();
                          }else
                          {
                              getAccess_money(mcContext, number);
                          }
                }
               else
                {
                    Toast.makeText(mcContext, "提现金额不能为空", Toast.LENGTH_SHORT).show();
               }


            }
        });
    }
/*
*获取手续费
 */

    protected void getAccess_money(Context context,String number) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The typed amount and bank code become hyphen-separated segments after the getbankfree
        // path, so an amount of 50 gives getbankfree-50- followed by the code.
        String url= ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+"/getbankfree-"+number+"-"+ bankcode;
        Log.v("=========",url);
        getCookies cookie = new getCookies();
        CookieStore store = cookie.getCookie(context);
        client.setCookieStore(store);
        // Both requests in this class wait at most 10000 ms.
        client.setTimeout(10000);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                if (statusCode == 200) {
                    String result = new String(responseBody);
                    JSONObject object = JSONObject.parseObject(result);
                    Log.v("==========",object.toString());
                    String status = object.getString("status");
                    String msg = object.getString("message");
                    // Only the exact string true counts as success; any other status shows the
                    // server's message.
                    if (status.equals("true")) {
                        cashafter= object.getString("cashafter");
                        free= object.getString("free");
                        // The dialog shows the two server values as received, with no local
                        // arithmetic on them.
                        dialog2 = new Dialog(mcContext, "温馨提示", "实际提现金额："+cashafter+"\n"+"手续费："+free);
                        dialog2.addAcceptButton("确定");
                        dialog2.addCancelButton("取消");
                        dialog2.setOnAcceptButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accepting sends cashafter and disables the button at once, so
                                // further taps start no other withdrawal while the post runs.
                                getInfoByHttp(mcContext,cashafter);
                                btn_getCash.setEnabled(false);
                                dialog2.dismiss();
                            }
                        });
                        dialog2.setOnCancelButtonClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                               dialog2.dismiss();
                              }
                        });
                        dialog2.show();

                    }
                    else {
                        Toast.makeText(mcContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Toast.makeText(mcContext, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up every view Action uses except the title.
     */
    private void findId() {
        topbar_left = (ImageView) findViewById(R.id.topbar_left);
        bank_info = (TextView) findViewById(R.id.bank_info);
        input_money = (EditText) findViewById(R.id.input_money);
        btn_getCash = (TextView) findViewById(R.id.btn_getCash);
        tv_cash_time= (TextView) findViewById(R.id.tv_cash_time);
        tv_getcash= (TextView) findViewById(R.id.tv_getcash);
    }

    /**
     * Posts the withdrawal to the shared post endpoint: code carries ApiClient_url.postCash, cash
     * is the amount passed in and free is the fee stored by the last fee reply.
     */
    private void getInfoByHttp(Context context, String number) {
        // 创建http client实例
        AsyncHttpClient client = new AsyncHttpClient();
        String url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post;
        getCookies cookie = new getCookies();
        CookieStore store = cookie.getCookie(context);
        client.setCookieStore(store);
        RequestParams params = new RequestParams();
        params.put("code", ApiClient_url.postCash);
        params.put("cash",number);
        params.put("free",free);
        client.setTimeout(10000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                if (statusCode == 200) {
                    String result = new String(responseBody);
                    JSONObject object = JSONObject.parseObject(result);
                    Log.v("==========",object.toString());

                    String status = object.getString("status");
                    String msg = object.getString("message");
                    if (status.equals("true")) {

                        // The button stays disabled after success; leaving the screen is done
                        // through the dialog.
                        btn_getCash.setEnabled(false);
                        dialog = new Dialog(mcContext, "提示", msg);
                        dialog.addAcceptButton("确定");
                        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // RESULT_OK is set before finish so the caller receives it.
                                setResult(RESULT_OK);

                                Get_MyCash_Act.this.finish();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // A refusal says why, and the amount can be tried again.
                        Toast.makeText(mcContext, msg, Toast.LENGTH_SHORT).show();
                        btn_getCash.setEnabled(true);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Toast.makeText(mcContext, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
