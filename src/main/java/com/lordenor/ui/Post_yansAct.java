/*
 * Shows an acceptance form (验收单) of yes/no radio groups, remark fields, a damage count, a rating
 * bar and a signature, and either shows a saved Apprise2 record from the Intent or lets the user
 * fill the form in and submit it. onCreate reads the Intent extras and, when a saved record with a
 * signature exists, showView copies its "true"/"false" strings into checked buttons and int
 * fields. setCheck then registers listeners, after which onCheckedChanged keeps each int field at
 * 1 or 0 as buttons change. The sign button opens Canvns_Activity, whose returned "url" becomes
 * signimg, and the top-right button runs PostDesign, which validates and posts every answer with
 * stored cookies.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Apprise2;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvonix.master.R;

import org.apache.http.Header;

/**
 * 验收单的查看与提交
 */
public class Post_yansAct extends BaseAct implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.group1)
    RadioGroup group1;
    @Bind(R.id.group2)
    RadioGroup group2;
    @Bind(R.id.group0)
    RadioGroup group0;
    @Bind(R.id.group3)
    RadioGroup group1_az;
    @Bind(R.id.edit_content)
    EditText edit_content;
    @Bind(R.id.edit_x)
    EditText edit_x;
    @Bind(R.id.edt_no)
    EditText edt_no;
    @Bind(R.id.group4)
    RadioGroup group4_Ts;
    @Bind(R.id.group5)
    RadioGroup group5_Ts;
    @Bind(R.id.group6)
    RadioGroup group6_Ts;
    @Bind(R.id.group7)
    RadioGroup group7_Ts;
    @Bind(R.id.group8)
    RadioGroup group8_Ts;
    /**
     * Intent extra: "0" retitles the screen for viewing, and "1" together with a saved record
     * shows the submit button.
     */
    private String qcchanged;
    /**
     * Set once either button of group6 is checked, whether by the user or by showView; PostDesign
     * refuses to post until it is true.
     */
    private boolean group6_checked = false;
    private boolean group8_checked = false;
    @Bind(R.id.rbt3_group3)
    RadioButton rbt3_group3;
    @Bind(R.id.rbt8_group8)
    RadioButton rbt8_group8;
    @Bind(R.id.rbt1_group0)
    RadioButton rbt1_group0;
    @Bind(R.id.topbar_right)
    TextView topbar_right;
    @Bind(R.id.btn_sign)
    Button btn_sign;
    @Bind(R.id.image_design)
    ImageView image_design;
    @Bind(R.id.topbar_left)
    ImageView topbar_left;
    @Bind(R.id.topbar_centre)
    TextView topbar_centre;

    private int chaixiang;//0表示否，１表示是
    /**
     * Like chaixiang, each int answer here is 0 or 1 and starts at 0, so a group left unchecked is
     * posted as 0.
     */
    private int posunchaixiang;
    private int bujiansunhuai;
    private int sunhuaiqty;
    private String apprisermk;
    private int bianGen;
    private int yanshiok;
    private int guhuasj;
    private int jianyyanbz;
    private int lingjianyj;
    private int buhegexiang;
    private String biangenremark;
    private String buhegermk;
    private ProgressDialog progressDialog;
    /**
     * Path of the signature image, taken from the saved record or from Canvns_Activity's "url"
     * extra; while empty, PostDesign asks for a signature instead of posting.
     */
    private String signimg;
    private Context context;
    /**
     * Intent extra "No", forwarded to the signature screen and posted as sendinstallno.
     */
    private String sendinstallno;
    @Bind(R.id.edit_Pjiacontent)
    EditText edit_Pjiacontent;
    @Bind(R.id.ratingbar_1)
    RatingBar ratingbar_1;
    /**
     * Saved record passed as the "apprise2" extra; null when the form is new.
     */
    private Apprise2 apprise2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desigen_act);
        // Must follow setContentView, since binding looks the views up in that layout.
        ButterKnife.bind(this);
        topbar_right.setText("提交");
        topbar_centre.setText("验收单");
        sendinstallno = getIntent().getStringExtra("No");
        apprise2 = (Apprise2) getIntent().getSerializableExtra("apprise2");
        qcchanged = getIntent().getStringExtra("qcchanged");
        context = this;
        if (apprise2 != null) {
            Log.v("=======apprise2", apprise2.toString());
            // Only a record with a signature is filled in; an unsigned record leaves the form
            // blank and editable.
            if (!apprise2.signimg.equals(""))
                showView();
        }
        if (qcchanged.equals("0")) {
            topbar_centre.setText("查看验收单");
        }
        // With no record the signature starts empty, which forces the user to sign before
        // PostDesign will post.
        signimg = apprise2 != null ? apprise2.signimg : "";
        // Registered after showView, so showView's check() calls never reach onCheckedChanged;
        // that is why showView sets the int fields itself.
        setCheck();
        // Runs after showView, so for a signed record with qcchanged "1" this shows the submit
        // button again after showView hid it.
        if (apprise2 != null && qcchanged.equals("1"))
            topbar_right.setVisibility(View.VISIBLE);
        else
            topbar_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies each "true"/"false" string of apprise2 into its radio group and int field. For most
     * groups any other value checks nothing and leaves the field at 0, but groups 4 and 5 treat
     * anything not "true" as no; for example, a yanshiok of "yes" checks rbt4_group4 and sets 0.
     */
    private void showView() {
        topbar_centre.setText("查看验收单");
        topbar_right.setVisibility(View.INVISIBLE);
        if (apprise2.chaixiang.equals("true")) {
            group1.check(R.id.rbt_group1);
            chaixiang = 1;
        } else if (apprise2.chaixiang.equals("false")) {
            group1.check(R.id.rbt1_group1);
            chaixiang = 0;
        }
        if (apprise2.posunchaixiang.equals("true")) {
            group2.check(R.id.rbt_group2);
            posunchaixiang = 1;
        } else if (apprise2.posunchaixiang.equals("false")) {
            group2.check(R.id.rbt1_group2);
            posunchaixiang = 0;
        }
        if (apprise2.bujiansunhuai.equals("true")) {
            group0.check(R.id.rbt_group0);
            bujiansunhuai = 1;
        } else if (apprise2.bujiansunhuai.equals("false")) {
            group0.check(R.id.rbt1_group0);
            bujiansunhuai = 0;
        }
        if (apprise2.biangen.equals("true")) {
            group1_az.check(R.id.rbt_group3);
            bianGen = 1;
        } else if (apprise2.biangen.equals("false")) {
            group1_az.check(R.id.rbt3_group3);
            bianGen = 0;
        }
        if (apprise2.yanshiok.equals("true")) {
            group4_Ts.check(R.id.rbt_group4);
            yanshiok = 1;
        } else {
            group4_Ts.check(R.id.rbt4_group4);
            yanshiok = 0;
        }
        if (apprise2.guhuasj.equals("true")) {
            group5_Ts.check(R.id.rbt_group5);
            guhuasj = 1;
        } else {
            group5_Ts.check(R.id.rbt5_group5);
            guhuasj = 0;
        }
        // Either answer marks group6 as answered, so a record shown here can be resubmitted
        // without touching group6.
        if (apprise2.jianyanbz.equals("true")) {
            group6_Ts.check(R.id.rbt_group6);
            group6_checked = true;
            jianyyanbz = 1;
        } else if (apprise2.jianyanbz.equals("false")) {
            group6_Ts.check(R.id.rbt6_group6);
            group6_checked = true;
            jianyyanbz = 0;
        }
        if (apprise2.lingjianyj.equals("true")) {
            group7_Ts.check(R.id.rbt_group7);
            lingjianyj = 1;
        } else if (apprise2.lingjianyj.equals("false")) {
            group7_Ts.check(R.id.rbt7_group7);
            lingjianyj = 0;
        }
        if (apprise2.buhegexiang.equals("true")) {
            group8_Ts.check(R.id.rbt_group8);
            group8_checked = true;
            buhegexiang = 1;

        } else if (apprise2.buhegexiang.equals("false")) {
            group8_Ts.check(R.id.rbt8_group8);
            group8_checked = true;
            buhegexiang = 0;
        }
        edit_Pjiacontent.setText(apprise2.apprisermk);
        ratingbar_1.setRating(apprise2.apprise);
        edit_x.setText(apprise2.buhegermk);
        edit_content.setText(apprise2.biangenremark);
        edt_no.setText(apprise2.sunhuaiqty);
        // The signature is loaded by URL from the server base, whereas onActivityResult decodes a
        // local file for its preview.
        image_design.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(ApiClient_url.baseURL + apprise2.signimg, image_design);
    }

    /**
     * Every radio group shares this activity's onCheckedChanged, and the three top-bar and sign
     * clicks share onClick.
     */
    private void setCheck() {
        topbar_right.setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        group1.setOnCheckedChangeListener(this);
        group0.setOnCheckedChangeListener(this);
        group2.setOnCheckedChangeListener(this);
        group1_az.setOnCheckedChangeListener(this);
        group4_Ts.setOnCheckedChangeListener(this);
        group5_Ts.setOnCheckedChangeListener(this);
        group6_Ts.setOnCheckedChangeListener(this);
        group7_Ts.setOnCheckedChangeListener(this);
        group8_Ts.setOnCheckedChangeListener(this);
        topbar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:

                // Started with request code 100, but onActivityResult acts on any RESULT_OK
                // without checking the code.
                Intent intent0 = new Intent(getBaseContext(), Canvns_Activity.class);
                intent0.putExtra("No", sendinstallno);
                startActivityForResult(intent0, 100);

                break;
            case R.id.topbar_left:
                finish();
                break;
            case R.id.topbar_right:
                PostDesign();
                break;
            default:
                break;

        }
    }


    /**
     * Checks the damage count, then the signature, then group6, and stops at the first one that
     * fails; only after all three pass does it build and send the POST.
     */
    private void PostDesign() {
        biangenremark = edit_content.getText().toString();
        buhegermk = edit_x.getText().toString();
        // edt_no takes digits only. Left empty, it is asked for unless "no damage" is checked,
        // which sends 0 below.
        if (edt_no.getText().length() > 0) {
            sunhuaiqty = Integer.valueOf(edt_no.getText().toString());
        } else if (!rbt1_group0.isChecked()) {
            ToatUtil.Toast_L("请输入损坏数量", context);
            return;
        }
        apprisermk = edit_Pjiacontent.getText().toString();
        // rbt8_group8 and rbt3_group3 are the "no" answers whose remark fields onCheckedChanged
        // hides, so any text left in those hidden fields is dropped.
        if (rbt8_group8.isChecked()) {
            buhegermk = "";
        }
        if (rbt3_group3.isChecked()) {
            biangenremark = "";
        }
        // Overrides any typed count: 5 typed with "no damage" checked still posts 0.
        if (rbt1_group0.isChecked()) {
            sunhuaiqty = 0;
        }
        int apprise;

        if (signimg.equals("")) {
            ToatUtil.Toast_L("请先签名", context);
        } else if (!group6_checked) {
            ToatUtil.Toast_L("请认真选择选项", context);
        } else {
            // The rating is cast to int, so 3.5 stars posts 3.
            apprise = (int) ratingbar_1.getRating();
            AsyncHttpClient client = new AsyncHttpClient();
            String url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post;
            RequestParams params = new RequestParams();
            // "code" selects the server action; the other keys follow the field names, except that
            // bianGen is sent as biangen and jianyyanbz as jianyanbz.
            params.put("code", "postreceivingt8t");
            params.put("sendinstallno", sendinstallno);
            params.put("chaixiang", chaixiang);
            params.put("posunchaixiang", posunchaixiang);
            params.put("bujiansunhuai", bujiansunhuai);
            params.put("sunhuaiqty", sunhuaiqty);
            params.put("apprise", apprise);
            params.put("apprisermk", apprisermk);
            params.put("biangen", bianGen);
            params.put("yanshiok", yanshiok);
            params.put("guhuasj", guhuasj);
            params.put("jianyanbz", jianyyanbz);
            params.put("lingjianyj", lingjianyj);
            params.put("buhegexiang", buhegexiang);
            params.put("biangenremark", biangenremark);
            params.put("buhegermk", buhegermk);
            params.put("signimg", signimg);
            Log.v("=======url", url + params.toString());
            getCookies cookies = new getCookies();
            // Attaches the cookie store returned by getCookies.getCookie, so the request carries
            // the stored cookies.
            client.setCookieStore(cookies.getCookie(context));
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog created here is dismissed in both onSuccess and onFailure.
                    progressDialog = new ProgressDialog(context, "提交中", getResources().getColor(R.color.BackgroundColor));
                    progressDialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String result = new String(responseBody);
                    JSONObject object = JSONObject.parseObject(result);
                    Log.v("========签名", result);
                    // Only a status of "true" returns RESULT_OK and closes the screen; the
                    // server's message goes to ToatUtil.Toast_L either way.
                    if (object.getString("status").equals("true")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    ToatUtil.Toast_L(object.getString("message"), context);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    // Covers any failed request, so the user sees one fixed message instead of the
                    // server's message.
                    ToatUtil.Toast_L("访问服务失败", context);
                }
            });
        }

    }

    /**
     * Handles the Canvns_Activity result: "url" becomes signimg for PostDesign, and "imagurl"
     * names a local file that is decoded as the preview; after this the sign button reads 已签名.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            signimg = data.getStringExtra("url");
            String filename = data.getStringExtra("imagurl");
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            image_design.setImageBitmap(bitmap);
            image_design.setVisibility(View.VISIBLE);
            btn_sign.setText("已签名");
        }
    }

    /**
     * One listener serves all nine groups and switches on the checked button id alone, which works
     * because the ids are distinct across groups; each case sets its int field to 1 or 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbt_group1:
                chaixiang = 1;
                break;
            case R.id.rbt1_group1:
                chaixiang = 0;
                break;
            case R.id.rbt_group2:
                posunchaixiang = 1;
                break;
            case R.id.rbt1_group2:
                posunchaixiang = 0;
                break;
            case R.id.rbt_group0:
                bujiansunhuai = 1;
                break;
            case R.id.rbt1_group0:
                bujiansunhuai = 0;
                // Choosing "no damage" writes 0 into the count, so PostDesign's empty-count check
                // passes.
                edt_no.setText("0");
                break;
            case R.id.rbt_group3:
                bianGen = 1;
                // The change remark shows only for "yes"; INVISIBLE keeps its space in the layout
                // when hidden.
                edit_content.setVisibility(View.VISIBLE);
                break;
            case R.id.rbt3_group3:
                edit_content.setVisibility(View.INVISIBLE);
                bianGen = 0;
                break;
            case R.id.rbt_group4:
                yanshiok = 1;
                break;
            case R.id.rbt4_group4:
                yanshiok = 0;
                break;
            case R.id.rbt_group5:
                guhuasj = 1;
                break;
            case R.id.rbt5_group5:
                guhuasj = 0;
                break;
            case R.id.rbt_group6:
                group6_checked = true;
                jianyyanbz = 1;
                break;
            case R.id.rbt6_group6:
                group6_checked = true;
                jianyyanbz = 0;
                break;
            case R.id.rbt_group7:
                lingjianyj = 1;
                break;
            case R.id.rbt7_group7:
                lingjianyj = 0;
                break;
            case R.id.rbt_group8:
                group8_checked = true;
                buhegexiang = 1;
                // The defect remark, like the change remark, shows only while "yes" is checked.
                edit_x.setVisibility(View.VISIBLE);
                break;
            case R.id.rbt8_group8:
                group8_checked = true;
                edit_x.setVisibility(View.INVISIBLE);
                buhegexiang = 0;
                break;
            default:
                break;
        }

    }

}
