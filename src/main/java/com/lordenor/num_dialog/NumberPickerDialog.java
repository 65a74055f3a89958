/*
 * Dialog built in code that holds a NumberPicker limited to 0–999 and a confirm button. Confirming
 * closes the dialog and passes the value, as text, together with the caller's mode.
 */
package com.lordenor.num_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 选一个整数（0 到 999），确定后以数字文本告知
 */
public class NumberPickerDialog extends Dialog {

	public interface OnMyNumberSetListener {
		/**
		 * mode is handed back unchanged, so one listener can tell several dialogs apart.
		 */
		void onNumberSet(String number, int mode);
	}

	public NumberPickerDialog(Context context, final OnMyNumberSetListener listener, String number, final int mode) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(48, 32, 48, 16);
		final NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(999);
		// number must be decimal integer text, or parseInt throws here and the dialog is never
		// built.
		picker.setValue(Integer.parseInt(number));
		root.addView(picker);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onNumberSet(String.valueOf(picker.getValue()), mode);
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
