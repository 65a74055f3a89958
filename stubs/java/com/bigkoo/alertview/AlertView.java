/*
 * Stand-in for the alertview library's AlertView (no registry serves it): a plain modal dialog,
 * as an action sheet at the bottom of the screen or as an alert in its middle, with a title, a
 * message, any views added below them, and one button for each of the destructive and other
 * texts and for cancel. A button closes the dialog and reports its position to the listener.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	public static final int CANCELPOSITION = -1;

	private final Dialog dialog;
	private final LinearLayout extViews;
	private final OnItemClickListener onItemClickListener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(48, 32, 48, 16);
		addText(root, title, 18);
		addText(root, msg, 14);
		extViews = new LinearLayout(context);
		extViews.setOrientation(LinearLayout.VERTICAL);
		root.addView(extViews);
		int position = 0;
		for (String[] texts : new String[][] { destructive, others }) {
			if (texts != null) {
				for (String text : texts) {
					addButton(root, text, position++);
				}
			}
		}
		if (cancel != null) {
			addButton(root, cancel, CANCELPOSITION);
		}
		dialog.setContentView(root);
		dialog.getWindow().setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
	}

	private void addText(LinearLayout root, String text, int size) {
		if (text != null) {
			TextView view = new TextView(root.getContext());
			view.setText(text);
			view.setTextSize(size);
			view.setPadding(0, 8, 0, 8);
			root.addView(view);
		}
	}

	private void addButton(LinearLayout root, String text, final int position) {
		Button button = new Button(root.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(AlertView.this, position);
				}
			}
		});
		root.addView(button);
	}

	public AlertView addExtView(View view) {
		extViews.addView(view);
		return this;
	}

	public void setMarginBottom(int marginBottom) {
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, marginBottom);
	}

	public void show() {
		dialog.show();
	}
}
