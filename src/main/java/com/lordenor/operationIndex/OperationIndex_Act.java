/*
 * A menu screen that sets the top-bar title, closes itself when the left image is tapped, and
 * starts one of the two monthly list screens from each of its two tiles. finId must run before
 * action, because action attaches listeners to the views that finId finds.
 */
package com.lordenor.operationIndex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

public class OperationIndex_Act extends Activity {
	private LinearLayout maininstall, mainstore;
	private ImageView left;
	private TextView centre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationindex_activity);
		finId();
		action();
	}

	// 初始化
	private void action() {
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		centre.setText("运营指标");

		// 月业务(对安装队)
		maininstall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap starts a new list screen on top of this one; the left image in that
				// screen finishes it and returns here.
				Intent in = new Intent(OperationIndex_Act.this,
						InstallationTeamList_Act.class);
				startActivity(in);
			}
		});
		// 月业务(对店铺)
		mainstore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(OperationIndex_Act.this,
						DistributorList_Act.class);
				startActivity(in);
			}
		});
	}

	private void finId() {

		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		mainstore = (LinearLayout) findViewById(R.id.operation_mainstore);
		maininstall = (LinearLayout) findViewById(R.id.operation_maininstall);
	}

}
