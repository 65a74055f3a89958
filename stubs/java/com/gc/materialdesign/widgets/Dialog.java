/*
 * Stand-in for the material-design widgets library's Dialog (no registry serves it): a plain
 * modal dialog with a title, a message, and optional accept and cancel buttons. Each button
 * closes the dialog, then runs the listener that was set for it.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {
	private final LinearLayout buttons;
	private View.OnClickListener onAccept;
	private View.OnClickListener onCancel;

	public Dialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(48, 32, 48, 16);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		root.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(0, 24, 0, 24);
		root.addView(messageView);
		buttons = new LinearLayout(context);
		root.addView(buttons);
		setContentView(root);
	}

	public void addAcceptButton(String text) {
		addButton(text, true);
	}

	public void addCancelButton(String text) {
		addButton(text, false);
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
		onAccept = listener;
	}

	public void setOnCancelButtonClickListener(View.OnClickListener listener) {
		onCancel = listener;
	}

	private void addButton(String text, final boolean accept) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				View.OnClickListener listener = accept ? onAccept : onCancel;
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		buttons.addView(button);
	}
}
