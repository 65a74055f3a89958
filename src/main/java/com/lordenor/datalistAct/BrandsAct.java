/*
 * Picks one or several brands from the list stored under "brands" in the InformationStorage
 * preferences and returns their names and codes. The "y" intent extra sets the mode. With 0, also
 * the default, rows are plain text and one click returns that brand through Choice. With 1, rows
 * are checkboxes and a confirm button appears in the top bar; Ensure returns the selection. In
 * mode 1 the checkbox listeners build the comma-separated code string in brands and count ticks in
 * j, and both getView and Ensure read that string back to know which brands are picked.
 */
package com.lordenor.datalistAct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.Util.BaseTools;
import com.lordenor.dataListvo.BrandsVo;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandsAct extends Activity {

	private TextView datalist_right, datalist_center;
	private ListView lv;
	private ImageView datalist_left;
	private MyAdapter ma;
	/**
	 * Built from each stored entry's "text" and "code". The constructor takes the text first.
	 */
	private List<BrandsVo> brandsVo = null;
	/**
	 * j counts the checked boxes in mode 1. y is the mode from the intent.
	 */
	private int j = 0,y;
	/**
	 * brands holds the picked codes joined by commas, and name holds the matching texts. Both
	 * start null.
	 */
	private String brands, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_activity);
		Intent in = getIntent();
		// y must be set before MultiselectWorkerType, because finId and the adapter both branch on
		// it.
		y = in.getIntExtra("y", 0);
		MultiselectWorkerType(this);
	}

	/**
	 * Loads the brand list and shows it. If nothing is stored, the activity ends with result code
	 * 1 (RESULT_FIRST_USER) instead of RESULT_OK. In mode 1 no item listener is set, because the
	 * checkboxes take the taps.
	 */
	public void MultiselectWorkerType(Context context) {
		finId();
		String Brands = getBrands(context);
		if (Brands == null) {
			Intent in = new Intent();
			setResult(1, in);
			finish();
		} else {
			try {
				brandsVo = new ArrayList<BrandsVo>();
				JSONArray jsonArray = new JSONArray(Brands);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					
					BrandsVo wtv = new BrandsVo(jsonObject.getString("text"),
							jsonObject.getString("code"));
					brandsVo.add(wtv);
				}
				ma = new MyAdapter();
				lv.setAdapter(ma);
				if(y == 0)
					lv.setOnItemClickListener(new Choice());
			} catch (JSONException e) {
				// A missing "text" or "code" stops parsing. The error is only printed and no
				// adapter is set.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when nothing is stored under "brands", which the caller treats as no data.
	 */
	private String getBrands(Context context) {
		SharedPreferences informationStorage = context
				.getSharedPreferences("InformationStorage",
						Context.MODE_PRIVATE);
		return informationStorage.getString("brands", null);
	}

	/**
	 * The confirm button is wired only in mode 1. The left icon closes the screen without a
	 * result, so the caller gets the default canceled result.
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.datalist_listview);
		datalist_center = (TextView) findViewById(R.id.topbar_centre);
		datalist_center.setText("品牌");
		datalist_left = (ImageView) findViewById(R.id.topbar_left);
		datalist_left.setOnClickListener(new backUp());
		datalist_right = (TextView) findViewById(R.id.topbar_right);
		if(y == 1){
			datalist_right.setText("确定");
			datalist_right.setOnClickListener(new Ensure());
		}
	}

	private class backUp implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	private class Ensure implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Like the other pickers: the names and codes of the ticked brands, joined by commas.
			for (int i = 0; i < brandsVo.size(); i++) {
				if (BaseTools.listed(brands, brandsVo.get(i).getCode())) {
					// Names follow list order, not tick order, and the first one gets no leading
					// comma. With rows Alpha and Gamma picked, name becomes "Alpha,Gamma".
					name = name == null ? brandsVo.get(i).getText() : name + "," + brandsVo.get(i).getText();
				}
			}
			// The code extra is null if no box was ever ticked.
			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("code", brands);
			setResult(RESULT_OK, in);
			finish();
		}
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return brandsVo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each checkbox starts with no listener
			// attached.
			View view;
			if(y == 1){
				view = View.inflate(BrandsAct.this, R.layout.myadapter_listview, null);
				CheckBox datalist_textview = (CheckBox) view.findViewById(R.id.datalist_checkbox);
				// setChecked runs before the listener is attached, so restoring a row's state
				// changes neither j nor brands.
				datalist_textview.setText(brandsVo.get(position).getText());
				// A row made again after scrolling shows whether it is among the picked ones.
				datalist_textview.setChecked(BaseTools.listed(brands, brandsVo.get(position).getCode()));
				// keeps a comma-separated list of the checked brand codes
				datalist_textview.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The first tick, when j is 0, starts the string; each later tick
							// appends ",code". Ticking codes 11 and then 22 gives j 2 and brands
							// "11,22".
							if(isChecked == true){
								if(j < 1){
									j++;
									brands = brandsVo.get(position).getCode();
								}else{
									j++;
									brands = brands + "," + brandsVo.get(position).getCode();
								}
								// Shows the current code string after each change.
								Toast.makeText(getApplicationContext(), brands, Toast.LENGTH_SHORT).show();
							}else{
								// When the count drops to 0, only the bare code is removed.
								// Otherwise the whole entry is removed, so unchecking A from
								// "A,B" leaves "B", and unchecking B leaves "A".
								j--;
								if(j == 0){
									brands = brands.replace(brandsVo.get(position).getCode(), "");
								}else if(position == 0 && j > 0){
									brands = BaseTools.unlisted(brands, brandsVo.get(position).getCode());
								}else if(position > 0 && j > 0){
									brands = BaseTools.unlisted(brands, brandsVo.get(position).getCode());
								}
								Toast.makeText(getApplicationContext(), brands, Toast.LENGTH_SHORT).show();
							}
					}
				});
			}else{
				// Mode 0 shows plain text rows; taps on them go to Choice.
				view = View.inflate(BrandsAct.this,
						R.layout.myadapter_listview_radio, null);
				TextView datalist_textview = (TextView) view
						.findViewById(R.id.datalist_textview);
				datalist_textview.setText(brandsVo.get(position).getText());
			}
			return view;
		}
	}

	/**
	 * Mode 0 only: one click returns that brand's text as "name" and its code as "code", then
	 * closes.
	 */
	private class Choice implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			brands = brandsVo.get(position).getCode();
			name = brandsVo.get(position).getText();

			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("code", brands);
			setResult(RESULT_OK, in);
			finish();
		}
	}
}
