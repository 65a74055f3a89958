/*
 * Hosts the order form goOrder_Fragment under a top bar whose left button closes the screen; the
 * form is placed into checkout_content when the activity is created.
 */
package com.lordenor.newEntrust;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenor.ui.BaseAct;
import com.syvonix.master.R;

/**
 * 下单页：放下单表单 goOrder_Fragment，底部是合计 joi_money 与提交 joi_button；下单完成的结果由
 * goOrder_Fragment 交给打开本页的购物车
 */
public class Checkout_Act extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gocheckout_activity);
		((TextView) findViewById(R.id.topbar_centre)).setText("确认订单");
		findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// replace swaps out whatever fragment the container already holds.
		getFragmentManager().beginTransaction().replace(R.id.checkout_content, new goOrder_Fragment()).commit();
	}
}
