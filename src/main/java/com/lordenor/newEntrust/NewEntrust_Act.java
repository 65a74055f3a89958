/*
 * Two-tab entrust screen. Both tab fragments are added once in onCreate, with the service one
 * hidden, and the radio group then shows one and hides the other. Because they are only hidden,
 * each keeps its views and state across tab switches.
 */
package com.lordenor.newEntrust;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordenor.ui.BaseAct;
import com.syvonix.master.R;

/**
 * 委托下单：安装与维修两个页签，分别列出所在省市的安装场景与维修场景（pn、cn、pi、ci 由首页传入）
 */
public class NewEntrust_Act extends BaseAct {
	private Fragment install, service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newentrust_activity);
		((TextView) findViewById(R.id.topbar_centre)).setText("委托下单");
		findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		install = new InstallFragment();
		service = new ServiceFragment();
		getFragmentManager().beginTransaction().add(R.id.newentrust_content, install)
				.add(R.id.newentrust_content, service).hide(service).commit();
		((RadioGroup) findViewById(R.id.newentrust_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the install tab selects the service fragment.
				boolean installTab = checkedId == R.id.newentrust_install;
				getFragmentManager().beginTransaction().show(installTab ? install : service)
						.hide(installTab ? service : install).commit();
			}
		});
	}
}
