/*
 * Lists the city operators cached in shared preferences and reports the choice back to the calling
 * activity. onCreate reads the integer extra "y" into the public field y. MultiselectWorkerType
 * then finds the views, parses the cached JSON array into SpecialcitysVo entries and installs
 * MyAdapter. With y equal to 0, tapping a row runs Choice, which returns that row's name and code
 * with RESULT_OK. With y equal to 1, rows are check boxes that gather only codes, joined by commas
 * into specialcitys, and show the current string in a toast after each change.
 */
package com.lordenor.datalistAct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lordenor.dataListvo.SpecialcitysVo;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialcitysAct extends Activity{
	private TextView datalist_center;
	private ImageView datalist_left;
	private TextView datalist_right;
	private ListView lv;
	private MyAdapter ma;
	/**
	 * The "y" extra, as the other pickers read it: 0 (the default) for single choice, 1 for check
	 * boxes and the confirm button.
	 */
	public int y;
	/**
	 * Code of the single pick, or the comma-joined codes of the checked rows in multi mode; names
	 * of checked rows are not gathered.
	 */
	public String specialcitys;
	/**
	 * Set only when a row is tapped in single mode.
	 */
	public String name;
	public List<SpecialcitysVo> specialcitysVo = null;
	/**
	 * Count of boxes checked so far; it picks between starting the code string afresh and
	 * appending to it, and between emptying it and cutting out one entry.
	 */
	public int j = 0;
	protected void onCreate(Bundle savedInstanceState) {
		//去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_activity);
		// Read before MultiselectWorkerType runs, because finId and the adapter both branch on it.
		y = getIntent().getIntExtra("y", 0);
		MultiselectWorkerType(this);
	}
	
	/**
	 * 多选或单选框
	 * @param context
	 */
	public void MultiselectWorkerType(Context context){
		// The title and back button are set up even when the activity is about to finish for lack
		// of data.
		finId();
		String Specialcitys = getSpecialcitys(context);
		// With no cached list the caller gets result code 1, equal to Activity.RESULT_FIRST_USER,
		// and an empty intent.
		if (Specialcitys == null) {
			Intent in = new Intent();
			setResult(1, in);  
			finish();
		}else{
			try {
				specialcitysVo = new ArrayList<SpecialcitysVo>();
				// Each element must be an object with "name" and "code" strings; a missing key
				// throws JSONException, the adapter is then never set, and the list stays empty.
				JSONArray jsonArray = new JSONArray(Specialcitys);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
					SpecialcitysVo wtv = new SpecialcitysVo(jsonObject.getString("name"), jsonObject.getString("code"));
					specialcitysVo.add(wtv);
				}
				ma = new MyAdapter();
				lv.setAdapter(ma);
				// In multi mode row taps are not handled; the check boxes take the input.
				if (y == 0) {
					lv.setOnItemClickListener(new Choice());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * 获取到已缓存的值
	 * @param context
	 * @return
	 */
	private static String getSpecialcitys(Context context){
		// Key "specialcitys" in the private "InformationStorage" preferences; null when nothing
		// was stored.
		return context.getSharedPreferences("InformationStorage" ,  
				MODE_PRIVATE).getString("specialcitys", null);
	}
	
	/**
	 * 获取到所有控件
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.datalist_listview);
		datalist_center = (TextView) findViewById(R.id.topbar_centre);
		datalist_center.setText("城运商");
		datalist_left = (ImageView) findViewById(R.id.topbar_left);
		datalist_left.setOnClickListener(new backUp());
		datalist_right = (TextView) findViewById(R.id.topbar_right);
		// The confirm label and its listener are added only in multi mode.
		if (y == 1) {
			datalist_right.setText("确定");
			datalist_right.setOnClickListener(new Ensure());
		}
	}
	/**
	 * 返回
	 */
	private class backUp implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * 确定
	 */
	private class Ensure implements OnClickListener{
		@Override
		public void onClick(View v) { 
		}
		
	}
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return specialcitysVo.size();
		}
		@Override
		public Object getItem(int position) {
			// Choice reads entries from specialcitysVo by position, not through getItem.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call because convertView is ignored, so the check
			// state has to be restored each time.
			View view = null;
			if(y == 1){
				view = View.inflate(SpecialcitysAct.this, R.layout.myadapter_listview, null);
				CheckBox datalist_textview = (CheckBox)view.findViewById(R.id.datalist_checkbox);
				datalist_textview.setText(specialcitysVo.get(position).getName());
				// A row made again after scrolling shows whether it is among the picked ones.
				datalist_textview.setChecked(BaseTools.listed(specialcitys, specialcitysVo.get(position).getCode()));
				// Attached after setChecked, so restoring a row's state does not fire it or change
				// j.
				datalist_textview.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Example: checking codes 4 and then 7 gives "4" and then "4,7", with
							// j going 0, 1, 2.
							if (j<1) {
								j++;
								specialcitys = specialcitysVo.get(position).getCode();
							}else{
								j++;
								specialcitys+=","+specialcitysVo.get(position).getCode();
							}
							// Shows the whole code string after every check.
							Toast.makeText(getApplicationContext(), specialcitys, Toast.LENGTH_SHORT).show();
						}else {
							j--;
							// Back at zero, the string holds only this code, so a plain replace
							// leaves ""; for example, "4" minus 4 gives "".
							if (j == 0 ) {
								specialcitys = specialcitys.replace(specialcitysVo.get(position).getCode(), "");
							}else if (position == 0 && j > 0) {
								// Removes the whole entry X, not X inside another code. For example,
								// "1,2,3" minus 3 gives "1,2". Both position branches behave
								// alike.
								specialcitys = BaseTools.unlisted(specialcitys, specialcitysVo.get(position).getCode());
							}else if (position > 0 && j > 0) {
								specialcitys = BaseTools.unlisted(specialcitys, specialcitysVo.get(position).getCode());
							}
							// Shows what is left after an uncheck, which may be an empty string.
							Toast.makeText(getApplicationContext(), specialcitys, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				view = View.inflate(SpecialcitysAct.this, R.layout.myadapter_listview_radio, null);
				TextView datalist_textview = (TextView)view.findViewById(R.id.datalist_textview);
				datalist_textview.setText(specialcitysVo.get(position).getName());
			}
			return view;}}
	private class Choice implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Single mode returns the tapped row's name and code at once with RESULT_OK and
			// closes.
			specialcitys = specialcitysVo.get(position).getCode();
			name = specialcitysVo.get(position).getName();
			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("code", specialcitys);
			setResult(RESULT_OK, in);
			finish();
		}}}
