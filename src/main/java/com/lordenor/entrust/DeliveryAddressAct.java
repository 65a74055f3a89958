/*
 * Lets the user pick a pickup area and type a street, then hands them back to the caller only when
 * the area matches the province and city codes given at launch. getMessage stores the launch codes
 * in pro and city. The area row opens AreasAct with request code 0, and onActivityResult stores
 * the picked codes in Pro and City and the display text in Address. The confirm handler compares
 * the two pairs and either returns status "true" with the address and street or shows a dialog.
 */
package com.lordenor.entrust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.widgets.Dialog;
import com.lordenor.datalistAct.AreasAct;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

/***
 * 
* @ClassName: DeliveryAddressAct
* @Description: 提货地址
*
 */
public class DeliveryAddressAct extends Activity {
	private TextView address;//提货地址
	private EditText street;//详细地址
	private ImageView left;
	private TextView right;
	private TextView centre;
	/**
	 * Holds "province,city,district,range" from the last pick and is sent back as "address" on
	 * confirm.
	 */
	private String Address;
	/**
	 * Pro and City hold the codes picked in AreasAct and stay null until a pick returns RESULT_OK,
	 * while lower-case pro and city hold the launch codes.
	 */
	private String Pro;
	private String City;
	private String pro;
	private String city;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliveryaddress_activity);
		getMessage();
		finId();
		action();
	}

	//获取传递的参数
	private void getMessage() {
		Intent in = getIntent();
		pro = in.getStringExtra("pro");
		city = in.getStringExtra("city");
	}

	private void finId() {
		address = (TextView) findViewById(R.id.deliveryaddress_address);
		street = (EditText) findViewById(R.id.deliveryaddress_street);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
		right = (TextView) findViewById(R.id.topbar_right);
	}

	private void action() {
		address.setOnClickListener(new clickAddress());
		left.setOnClickListener(new click());
		right.setOnClickListener(new click());
		right.setText("确定");
		centre.setText("提货");
	}

	//地址
	private class clickAddress implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent in = new Intent(DeliveryAddressAct.this, AreasAct.class);
			// Request code 0 is the value onActivityResult checks for both outcomes.
			startActivityForResult(in,0);
		}
		
	}

	//返回回来的参数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		if(requestCode == 0 && resultCode == RESULT_OK){
			Pro = in.getStringExtra("provincecode");
			City = in.getStringExtra("citycode");
			String province = in.getStringExtra("province");
			// This local city shadows the field, so the launch code in the field is left
			// untouched.
			String city = in.getStringExtra("city");
			String district = in.getStringExtra("district");
			String range = in.getStringExtra("range");
			// If the picker omits an extra, concatenation writes "null" into that slot of the
			// text.
			address.setText(province+","+city+","+district+","+range);
			Address = province+","+city+","+district+","+range;
		}else if(requestCode == 0 && resultCode == 1){
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
		}
	}

	private class click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.topbar_left:
				Intent intent = new Intent();
				//左边
				intent.putExtra("status", "false");
				// Back also returns RESULT_OK, so the caller must read "status" ("false" here) to
				// tell cancel from confirm.
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.topbar_right://右边确定
				String Street = street.getText().toString().trim();
				Intent in = new Intent();
				//判断确定的地址就是所在城市就直接跳转，如果确定的地址和所在城市不一样就不能跳转
					if(pro != null && city != null && pro.equals(Pro)&&city.equals(City) && !Street.equals("")){
						in.putExtra("address", Address);
						in.putExtra("street", Street);
						in.putExtra("status", "true");
						setResult(RESULT_OK, in);
						finish();
					}else {
						
						// With an area picked and the launch codes present, the error names the
						// street or the mismatch. Otherwise it reports that the address is empty.
						if(Pro != null && City != null && pro != null && city != null){
							if(Street.equals("")){
								dialog = new Dialog(DeliveryAddressAct.this, "提示", "详细地址不能为空");
								dialog.addAcceptButton("确定");
								dialog.show();
							}else{
								dialog = new Dialog(DeliveryAddressAct.this, "提示", "提货的省，市与委托地址不一致");
								dialog.addAcceptButton("确定");
								dialog.show();
							}
						}else{
							dialog = new Dialog(DeliveryAddressAct.this, "提示", "地址不能为空");
							dialog.addAcceptButton("确定");
							dialog.show();
						}
						
					}
				
				
				break;
			}
			
		}
		
	}

}
