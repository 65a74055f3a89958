/*
 * Lists the service categories cached in shared preferences and hands the user's pick back to the
 * calling activity through setResult. onCreate reads the integer extra "y". MultiselectWorkerType
 * then finds the views, parses the cached JSON array into ServicetypeVo entries and installs
 * MyAdapter. With y equal to 0 a row tap goes to Choice, which returns one name and code at once.
 * With y equal to 1 each row is a check box whose listener builds comma-joined name and code
 * strings in shared fields, and the top-bar confirm button (Ensure) returns them.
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

import com.lordenor.Util.BaseTools;
import com.lordenor.dataListvo.ServicetypeVo;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicetypeAct extends Activity{
	private TextView datalist_center;
	private ImageView datalist_left;
	private TextView datalist_right;
	private ListView lv;
	private MyAdapter ma;
	/**
	 * Code of the single pick, or the comma-joined codes of the checked rows in multi mode; stays
	 * null until a row is tapped or checked, and is sent back as the "code" extra.
	 */
	private String servicetype;
	/**
	 * Names kept in the same order as servicetype, sent back as the "name" extra.
	 */
	private String name;
	private List<ServicetypeVo> servicetypeVo = null;
	/**
	 * Count of boxes checked so far; it decides whether a check starts the strings afresh or
	 * appends to them, and whether an uncheck empties them or cuts out one entry.
	 */
	private int j = 0;
	private int y;
	protected void onCreate(Bundle savedInstanceState) {
		//去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_activity);
		//获取传过来的值判断是否是单选或多选
		Intent intent = getIntent();
		// Read before MultiselectWorkerType runs, because finId and the adapter both branch on the
		// mode.
		y = intent.getIntExtra("y", 0);
		MultiselectWorkerType(this);
	}

	/**
	 * 多选或单选框
	 * @param context
	 */
	public void MultiselectWorkerType(Context context){
		// Views are looked up first, so the title is set even when the activity finishes straight
		// away for lack of data.
		finId();
		String Servicetype = getServicetype(context);
		// With no cached list the caller gets result code 1, equal to Activity.RESULT_FIRST_USER,
		// and an empty intent instead of RESULT_OK.
		if (Servicetype == null) {
			Intent in = new Intent();
			setResult(1, in);  
			finish();
		}else{
			try {
				servicetypeVo = new ArrayList<ServicetypeVo>();
				// Expects an array of objects, each with "name", "text" and "code" strings; a
				// missing key throws JSONException, the adapter is then never set, and the list
				// stays empty while the activity stays open.
				JSONArray jsonArray = new JSONArray(Servicetype);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
					ServicetypeVo wtv = new ServicetypeVo(jsonObject.getString("name"), jsonObject.getString("text"), jsonObject.getString("code"));
					servicetypeVo.add(wtv);
				}
				ma = new MyAdapter();
				lv.setAdapter(ma);
				// Only single mode reacts to a row tap; in multi mode the check boxes take the
				// clicks.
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
	private String getServicetype(Context context){
		// Reads key "servicetype" from the private "InformationStorage" preferences; null means
		// nothing was stored under it.
		return context.getSharedPreferences("InformationStorage" ,  
				MODE_PRIVATE).getString("servicetype", null);
	}

	/**
	 * 获取到所有控件
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.datalist_listview);
		datalist_center = (TextView) findViewById(R.id.topbar_centre);
		datalist_center.setText("服务大类");
		datalist_left = (ImageView) findViewById(R.id.topbar_left);
		datalist_left.setOnClickListener(new backUp());
		datalist_right = (TextView) findViewById(R.id.topbar_right);
		if (y==1) {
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
			// Returns what the check boxes built: null in both extras if nothing was ever checked,
			// empty strings if every checked box was unchecked again.
			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("code", servicetype);
			setResult(RESULT_OK, in);
			finish();
		}
		
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return servicetypeVo.size();
		}

		@Override
		public Object getItem(int position) {
			// Choice reads the chosen entry from servicetypeVo by position, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call inflates a fresh row and the check state
			// must be set on it again.
			View view = null;
			if(y == 1){
				view = View.inflate(ServicetypeAct.this, R.layout.myadapter_listview, null);
				CheckBox datalist_textview = (CheckBox)view.findViewById(R.id.datalist_checkbox);	
				datalist_textview.setText(servicetypeVo.get(position).getName());
				// A row made again after scrolling shows whether it is among the picked ones.
				datalist_textview.setChecked(BaseTools.listed(servicetype, servicetypeVo.get(position).getCode()));
				// The listener is attached after setChecked, so restoring the state does not run
				// it and leaves j and the strings unchanged.
				datalist_textview.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Example: checking codes 3 and then 5 makes servicetype "3" and then
						// "3,5", while j goes 0, 1, 2.
						if (isChecked) {
							if (j<1) {
								j++;
								name = servicetypeVo.get(position).getName();
								servicetype = servicetypeVo.get(position).getCode();
							}else{
								j++;
								name+=","+servicetypeVo.get(position).getName();
								servicetype+=","+servicetypeVo.get(position).getCode();
							}
						}else {
							j--;
							// When the count is back at zero, the strings hold only this entry, so
							// a plain replace empties them; for example, "3" minus 3 gives "".
							if (j == 0 ) {
								name = name.replace(servicetypeVo.get(position).getName(), "");
								servicetype = servicetype.replace(servicetypeVo.get(position).getCode(), "");
							}else if (position == 0 && j > 0) {
								name = BaseTools.unlisted(name, servicetypeVo.get(position).getName());
								servicetype = BaseTools.unlisted(servicetype, servicetypeVo.get(position).getCode());
							}else if (position > 0 && j > 0) {
								name = BaseTools.unlisted(name, servicetypeVo.get(position).getName());
								servicetype = BaseTools.unlisted(servicetype, servicetypeVo.get(position).getCode());
							}
						}
					}
				});
			}else{
				view = View.inflate(ServicetypeAct.this, R.layout.myadapter_listview_radio, null);
				TextView datalist_textview = (TextView)view.findViewById(R.id.datalist_textview);
				datalist_textview.setText(servicetypeVo.get(position).getName());
			}
			return view;}}
	
	/**
	 * 点击单选事件
	 */
	private class Choice implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Single mode: the tapped row's name and code go back at once with RESULT_OK and the
			// list closes.
			name = servicetypeVo.get(position).getName();
			servicetype = servicetypeVo.get(position).getCode();
			Intent in = new Intent();
			in.putExtra("code", servicetype);
			in.putExtra("name", name);
			setResult(RESULT_OK, in);
			finish();
		}
	}}
