/*
 * Audit menu with three entries and a back button. The store and employer rows use touch
 * listeners, so they can draw their own pressed state: press highlights the row, and release opens
 * StoreListAct or MasterList_Act and restores normal colours. The factory row opens StoreListAct
 * with type "F", which the store row does not send. Back just finishes the screen.
 */
package com.lordenor.examine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

/***
 * 
* @ClassName: Examine_Act
* @Description: 审核界面
*
 */
public class Examine_Act extends Activity {
	private LinearLayout mainstore;//商家
	private LinearLayout mainworker;//雇主
	private TextView store;
	private TextView master;
	private ImageView shopiv;
	private ImageView workeriv;
	private ImageView left;
	private TextView centre;
	private LinearLayout examine_factory; //工厂审核
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine);
		finId();
		action();
		
	}
	
	private void action() {
		mainstore.setOnTouchListener(new OnTouch());
		mainworker.setOnTouchListener(new OnTouch());
		// The factory entry reuses the store list screen and differs from it only by the "type"
		// extra.
		examine_factory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Examine_Act.this,StoreListAct.class);
				in.putExtra("type", "F");
				startActivity(in);
				
			}

		});
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		centre.setText("审核");
	}

	private void finId() {
		mainstore = (LinearLayout) findViewById(R.id.examine_mainstore);//商家
		mainworker = (LinearLayout) findViewById(R.id.examine_mainworker);//雇主
		store = (TextView) findViewById(R.id.examine_store);
		master =(TextView) findViewById(R.id.examine_master);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		shopiv = (ImageView) findViewById(R.id.examine_shopiv);
		workeriv = (ImageView) findViewById(R.id.examine_workeriv);
		examine_factory = (LinearLayout) findViewById(R.id.examine_factory);
	}
	/**
	 * Returning true for the two rows consumes the whole gesture, which is what makes ACTION_UP
	 * reach this listener after ACTION_DOWN.
	 */
	private class OnTouch implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()){
			case R.id.examine_mainstore://客户审核
				// Pressed: switch to the highlighted icon and colours.
				if(event.getAction() == MotionEvent.ACTION_DOWN){//按下
					shopiv.setImageResource(R.drawable.whitep);
					mainstore.setBackgroundColor(getResources().getColor(R.color.Main));
					store.setTextColor(getResources().getColor(R.color.white));
				}
				// Released: open the list, then restore normal colours so this screen looks
				// unpressed on return.
				if(event.getAction() == MotionEvent.ACTION_UP){//抬起
					Intent in = new Intent(Examine_Act.this,StoreListAct.class);
					startActivity(in);
					shopiv.setImageResource(R.drawable.man2x);
					mainstore.setBackgroundColor(getResources().getColor(R.color.white));
					store.setTextColor(getResources().getColor(R.color.Black));
				}
				return true;
			// Same press and release handling as the store row, with the worker icon and text and
			// MasterList_Act as the target.
			case R.id.examine_mainworker://雇主审核
				if(event.getAction() == MotionEvent.ACTION_DOWN){//按下
					workeriv.setImageResource(R.drawable.whitep);
					mainworker.setBackgroundColor(getResources().getColor(R.color.Main));
					master.setTextColor(getResources().getColor(R.color.white));
				}
				if(event.getAction() == MotionEvent.ACTION_UP){//抬起
					Intent in = new Intent(Examine_Act.this,MasterList_Act.class);
					startActivity(in);
					workeriv.setImageResource(R.drawable.man2x);
					mainworker.setBackgroundColor(getResources().getColor(R.color.white));
					master.setTextColor(getResources().getColor(R.color.Black));
				}
				return true;
			}
			// Touches on any other view are not consumed.
			return false;
		}
		
	}

}
