/*
 * Stand-in for the material-design widgets library's ProgressDialog (no registry serves it):
 * a modal spinner with a title in the given colour.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends android.app.Dialog {

	public ProgressDialog(Context context, String title, int color) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		LinearLayout root = new LinearLayout(context);
		root.setPadding(48, 32, 48, 32);
		root.addView(new ProgressBar(context));
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(color);
		titleView.setPadding(32, 0, 0, 0);
		root.addView(titleView);
		setContentView(root);
	}
}
