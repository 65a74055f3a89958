/*
 * Shows every field of one platform price row passed in from the list screen. onCreate reads the
 * ListV from the "item" extra, then looks up the views, and then action() wires the back button
 * and copies each field into its TextView. action() must come after both steps, since it uses the
 * item and the views.
 */
package com.lordenor.platformprice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

//平台价格详情类
public class PlatformPriceAct extends Activity {
    private ImageView left;//返回
    private TextView centre;//标题
    /**
     * This is null when the screen is opened without an "item" extra, and the detail views then
     * keep their layout text.
     */
    private MyPlatformPriceList.ListV item;//详情类
    private TextView Addr,Typename,Paraname,Pricingname,Workername,Pricebyfty,Pricebystorex,
            Pricebycustom,Pricebyinfo,Effedatebeg,Effedateend,Approvestatecn,Approvedate,Approveremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        SystemBar.initSystemBar(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before finId, because findViewById searches the content view.
        setContentView(R.layout.platformprice_mess);

        getMessage();//获取一个item
        finId();//找到控件
        action();//处理控件
    }

    private void action() {
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow closes only this screen, returning to the list.
                finish();
            }
        });
        centre.setText("平台价格" );
        //判断item是否为空
        if (item != null) {
            // Province, city and district are joined with single spaces into one address line.
            Addr.setText(item.pro+" "+item.city+" "+item.dis);
            Typename.setText(item.typename);
            Paraname.setText(item.paraname);
            Pricingname.setText(item.pricingname);
            Workername.setText(item.workername);
            Pricebyfty.setText(item.pricebyfty);
            Pricebystorex.setText(item.pricebystorex);
            Pricebycustom.setText(item.pricebycustom);
            Pricebyinfo.setText(item.pricebyinfo);
            Effedatebeg.setText(item.effedatebeg);
            Effedateend.setText(item.effedateend);
            Approvestatecn.setText(item.approvestatecn);
            Approvedate.setText(item.approvedate);
            Approveremark.setText(item.approveremark);

        }
    }
    //初始化控件
    private void finId() {
        left = (ImageView) findViewById(R.id.topbar_left);
        centre = (TextView) findViewById(R.id.topbar_centre);
        Addr = (TextView) findViewById(R.id.platformprice_addr);
        Typename = (TextView) findViewById(R.id.platformprice_typename);
        Paraname = (TextView) findViewById(R.id.platformprice_paraname);
        Pricingname = (TextView) findViewById(R.id.platformprice_pricingname);
        Workername = (TextView) findViewById(R.id.platformprice_workername);
        Pricebyfty = (TextView) findViewById(R.id.platformprice_pricebyfty);
        Pricebystorex = (TextView) findViewById(R.id.platformprice_pricebystorex);
        Pricebycustom = (TextView) findViewById(R.id.platformprice_pricebycustom);
        Pricebyinfo = (TextView) findViewById(R.id.platformprice_pricebyinfo);
        Effedatebeg = (TextView) findViewById(R.id.platformprice_effedatebeg);
        Effedateend = (TextView) findViewById(R.id.platformprice_effedateend);
        Approvestatecn = (TextView) findViewById(R.id.platformprice_approvestatecn);
        Approvedate = (TextView) findViewById(R.id.platformprice_approvedate);
        Approveremark = (TextView) findViewById(R.id.platformprice_approveremark);
    }
    //接收上一个界面的数据
    private void getMessage() {

        // The extra must be the serializable ListV put there by the list screen's click handler;
        // the cast fails on any other type.
        item = (MyPlatformPriceList.ListV) getIntent().getSerializableExtra("item");

    }

}
