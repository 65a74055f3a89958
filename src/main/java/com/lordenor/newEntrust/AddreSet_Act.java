/*
 * Lets the user edit a contact and address record passed in as the "bean" extra, then hands the
 * edited values back to the caller as an activity result. onCreate must run getMessage before
 * finId and action, because action copies the values read from the intent into the views that
 * finId looks up. Tapping the region row opens AreaAct with request code 0, and its result
 * replaces the region codes and the comma-joined Address text. The confirm menu item checks the
 * inputs and, when they pass, returns the names, numbers, addresses and region codes with
 * RESULT_OK.
 */
package com.lordenor.newEntrust;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.datalistAct.AreaAct;
import com.lordenor.newEntrust.bean.addrlistVo;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

public class AddreSet_Act extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar and system bar are set up and the intent is read before super.onCreate.
		// setContentView and finId come after it, so the views exist by the time action fills
		// them.
		actionBar();
		SystemBar.initSystemBar(this);
		getMessage();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addreset_activity);
		finId();
		action();
	}

	private LinearLayout choice;
	private TextView address;
	private String proname, cityname, disname, rngname,str;
	/**
	 * Pro, City, Dis and Range hold the region codes sent back on confirm. They start from the
	 * bean and are overwritten only when the area picker returns RESULT_OK. Address is their
	 * display text.
	 */
	private String Pro, City, Dis, Range,Address;
	private EditText pname;
	private EditText pnum;
	private EditText paddress;
	private EditText paddresd;
	private String linkmen;
	private String linkmentel;
	private String sendaddr;
	private String pickaddr;
	/**
	 * pro and city come from the "p" and "c" extras and are only forwarded to AreaAct. They are
	 * separate from the capitalised code fields above.
	 */
	private String pro, city;
	private addrlistVo bean;

	private void finId() {
		choice = (LinearLayout) findViewById(R.id.addre_choice);
		address = (TextView) findViewById(R.id.address);
		
		pname = (EditText) findViewById(R.id.pname);
		pnum = (EditText) findViewById(R.id.pnum);
		paddress = (EditText) findViewById(R.id.paddress);
		paddresd = (EditText) findViewById(R.id.paddresd);
	}

	private void getMessage() {
		Intent in = getIntent();
		bean = (addrlistVo) in.getSerializableExtra("bean");

		Pro = bean.pro;
		City = bean.city;
		Dis = bean.dis;
		Range = bean.rng;

		str=bean.str;
		sendaddr = bean.sendaddr;
		proname = bean.proname;
		cityname = bean.cityname;
		disname = bean.disname;
		rngname = bean.rngname;
		linkmen = bean.linkmen;
		linkmentel = bean.linkmentel;

		pickaddr = in.getStringExtra("pickaddr");
		pro = in.getStringExtra("p");
		city = in.getStringExtra("c");
		
		// Joins the four names with commas, so names A, B, C and D give "A,B,C,D". This is the
		// address text returned on confirm unless the picker replaces it.
		Address=proname+","+cityname+","+disname+","+rngname;
	}

	private void action() {
		// The form is prefilled only when the contact name, phone and province name are all
		// non-empty; otherwise it starts blank, although getMessage has still built Address.
		if (!linkmen.equals("") && !linkmentel.equals("") && !proname.equals("")) {
			pname.setText(linkmen);
			pnum.setText(linkmentel);
			address.setText(proname+","+cityname+","+disname+","+rngname);
			paddress.setText(str);
			paddresd.setText(pickaddr);
		}
		choice.setOnClickListener(new clickAddre());
	}

	private class clickAddre implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(AddreSet_Act.this, AreaAct.class);
			in.putExtra("pro", pro);
			in.putExtra("city", city);
			// Request code 0 is the only code that onActivityResult handles.
			startActivityForResult(in, 0);
		}
	}

	private void actionBar() {

		ActionBar actionBar = getActionBar();

		actionBar.setDisplayShowHomeEnabled(true);

		actionBar.setTitle("确定下单");
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setLogo(R.drawable.back_icon);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addre, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.queding:
			String Pname = pname.getText().toString();
			String Pnum = pnum.getText().toString();
			String Paddress = paddress.getText().toString();
			String Paddresd = paddresd.getText().toString();
			// Name, phone and paddress must be non-empty. paddresd is returned even when blank,
			// which matches the toast's note that this field is optional.
			if (!Pname.equals("") && !Pnum.equals("") && !Paddress.equals("")) {
				Intent in = new Intent();
				in.putExtra("pnames", Pname);
				in.putExtra("pnums", Pnum);
				in.putExtra("paddresss", Paddress);
				in.putExtra("paddresds", Paddresd);
				in.putExtra("address", Address);
				in.putExtra("provincecode", Pro);
				in.putExtra("citycode", City);
				in.putExtra("districtcode", Dis);
				in.putExtra("rangecode", Range);
				// The region codes sent back are the bean's values unless a picker result replaced
				// them.
				setResult(Activity.RESULT_OK, in);
				finish();
			} else
				Toast.makeText(this, "请完成信息填写(提货地址为选填)", Toast.LENGTH_SHORT).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		switch (requestCode) {
		case 0:
			// A cancelled picker leaves the earlier codes and address text as they were.
			if (resultCode == RESULT_OK) {
				Pro = in.getStringExtra("provincecode");
				City = in.getStringExtra("citycode");
				Dis = in.getStringExtra("districtcode");
				Range = in.getStringExtra("rangecode");
				String province = in.getStringExtra("province");
				String city = in.getStringExtra("city");
				String district = in.getStringExtra("district");
				String range = in.getStringExtra("range");
				
				address.setText(province + "," + city + "," + district + ","
						+ range);
				Address = province + "," + city + "," + district + ","
						+ range;
			}
			break;

		}
	}
}
