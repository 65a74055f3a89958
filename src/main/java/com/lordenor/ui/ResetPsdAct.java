/*
 * Collects a phone number on an account-verification screen and lets the next-step button act only
 * once the input is longer than ten characters. After each edit a TextWatcher switches the
 * button's background color and attaches or removes its click listener. A tap passes the trimmed
 * number to VerificationAct for a result, and a RESULT_OK under request code 0 closes this screen
 * too. The left top-bar icon finishes.
 */
package com.lordenor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.animation.Constant;
import com.dk.animation.SwitchAnimationUtil;
import com.syvonix.master.R;

public class ResetPsdAct extends BaseAct {

	private ImageView left;
	private TextView centre;
	private TextView nextstep;
	private EditText phonenumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword_acativity);
		Constant.mType = SwitchAnimationUtil.AnimationType.SCALE;
		new SwitchAnimationUtil().startAnimation(getWindow().getDecorView(),
				Constant.mType);
		finId();
		action();
	}

	private void finId() {
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		nextstep = (TextView) findViewById(R.id.resetpassword_nextstep);
		phonenumber = (EditText) findViewById(R.id.resetpassword_phonenumber);
    }

	private void action() {
		left.setOnClickListener(new clickLeft());
		centre.setText("账号验证");
		// Until the first edit the button has no click listener from this code, so it does
		// nothing.
		phonenumber.addTextChangedListener(mTextWatcher);
	}

	private class clickLeft implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
	
	@SuppressLint("ResourceAsColor")
	TextWatcher mTextWatcher = new TextWatcher() {

		@SuppressLint("ResourceAsColor")
		public void afterTextChanged(Editable s) {
			// Length counts raw, untrimmed characters with no digit check. For example, 11
			// characters enable the button and 10 disable it, even if some of them are spaces.
			if (phonenumber.getText().length() > 10) {
				nextstep.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
				// Each edit above the threshold creates a new listener that replaces the previous
				// one.
				nextstep.setOnClickListener(new click());
			} else {
				nextstep.setBackgroundColor(getResources().getColor(R.color.Grey));
				// Passing null removes the listener, so clicks stop once the input shrinks to ten
				// characters or fewer.
				nextstep.setOnClickListener(null);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful verification closes this screen as well.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	private class click implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The value is trimmed here, so the number sent on may be shorter than the eleven
			// characters that enabled the button.
			String Phonenumber = phonenumber.getText().toString().trim();
			Intent in = new Intent(ResetPsdAct.this, VerificationAct.class);
			in.putExtra("phonenumber", Phonenumber);
			startActivityForResult(in, 0);
		}
		
	}

}
