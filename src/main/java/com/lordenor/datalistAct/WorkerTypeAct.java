/*
 * Lists the worker types cached in shared preferences and returns the choice to the calling
 * activity. onCreate reads the integer extra "y" and then MultiselectWorkerType finds the views,
 * parses the cached JSON array into WorkerTypeVo entries and installs MyAdapter. With y equal to
 * 0, a row tap runs Choice, which returns one name and code with RESULT_OK. With y equal to 1,
 * rows are check boxes whose listener keeps comma-joined names and codes in name and work, and the
 * confirm button (Ensure) returns both.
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
import com.lordenor.dataListvo.WorkerTypeVo;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerTypeAct extends Activity{
	private TextView datalist_center;
	private ImageView datalist_left;
	private TextView datalist_right;
	private ListView lv;
	private MyAdapter ma;
	/**
	 * Code of the single pick, or the comma-joined codes of checked rows in multi mode; null until
	 * a row is tapped or checked.
	 */
	public String work;
	/**
	 * Names kept in the same order as work.
	 */
	public String name;
	public List<WorkerTypeVo> workertypeVo = null;
	/**
	 * Count of checked boxes; it picks between starting the strings afresh and appending, and
	 * between emptying them and cutting out one entry.
	 */
	public int j = 0;
	/**
	 * 0 (the default when the extra is absent) means single choice by tap; 1 means check boxes and
	 * a confirm button.
	 */
	public int y;
	protected void onCreate(Bundle savedInstanceState) {
		//去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_activity);
//		查看是否有值传过
		Intent intent = getIntent();
		// Must be read before MultiselectWorkerType, because finId and the adapter branch on y.
		y = intent.getIntExtra("y", 0);
		MultiselectWorkerType(this);
	}
	/**
	 * 多选或单选框
	 * @param context
	 */
	public void MultiselectWorkerType(Context context){
		finId();
		String workertype = getWorkertype(context);
		// With no cached list the caller gets result code 1, equal to Activity.RESULT_FIRST_USER,
		// with an empty intent.
		if (workertype == null) {
			Intent in = new Intent();
			setResult(1, in);  
			finish();
		}else{
			try {
				workertypeVo = new ArrayList<WorkerTypeVo>();
				// Each element must be an object with "name" and "code" strings; a missing key
				// throws JSONException, the adapter is then never set, and the list stays empty.
				JSONArray jsonArray = new JSONArray(workertype);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
					WorkerTypeVo wtv = new WorkerTypeVo(jsonObject.getString("name"), jsonObject.getString("code"));
					workertypeVo.add(wtv);
				}
				ma = new MyAdapter();
				lv.setAdapter(ma);
				// Row taps are handled only in single mode.
				if (y==0) {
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
	public String getWorkertype(Context context){
		// Key "workertype" in the private "InformationStorage" preferences; null when absent.
		return context.getSharedPreferences("InformationStorage" ,  
				MODE_PRIVATE).getString("workertype", null);
	}
	
	/**
	 * 获取到所有控件
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.datalist_listview);
		datalist_center = (TextView) findViewById(R.id.topbar_centre);
		datalist_center.setText("工种");
		datalist_left = (ImageView) findViewById(R.id.topbar_left);
		datalist_left.setOnClickListener(new backUp());
		datalist_right = (TextView) findViewById(R.id.topbar_right);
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
			// Sends null extras if no box was ever checked, and empty strings if every checked box
			// was unchecked again.
			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("code", work);
			setResult(RESULT_OK, in);
			finish();
		}
		
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return workertypeVo.size();
		}

		@Override
		public Object getItem(int position) {
			// Choice takes entries from workertypeVo by position, not from getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates a new row and the check state is set
			// afresh below.
			View view = null;
			if(y == 1){
				view = View.inflate(WorkerTypeAct.this, R.layout.myadapter_listview, null);
				CheckBox datalist_textview = (CheckBox)view.findViewById(R.id.datalist_checkbox);	
				datalist_textview.setText(workertypeVo.get(position).getName());
				// A row made again after scrolling shows whether it is among the picked ones.
				datalist_textview.setChecked(BaseTools.listed(work, workertypeVo.get(position).getCode()));
				// Attached after setChecked, so the restored state does not run the listener or
				// change j.
				datalist_textview.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Example: checking codes 2 and then 6 makes work "2" and then "2,6",
							// with j going 0, 1, 2.
							if (j<1) {
								j++;
								name = workertypeVo.get(position).getName();
								work = workertypeVo.get(position).getCode();
							}else{
								j++;
								name+=","+workertypeVo.get(position).getName();
								work+=","+workertypeVo.get(position).getCode();
							}
						}else {
							j--;
							// At zero, only this entry remains, so a plain replace empties both
							// strings; for example, "2" minus 2 gives "".
							if (j == 0) {
								name = name.replace(workertypeVo.get(position).getName(), "");
								work = work.replace(workertypeVo.get(position).getCode(), "");
							}else if (position == 0 && j > 0) {
								name = BaseTools.unlisted(name, workertypeVo.get(position).getName());
								work = BaseTools.unlisted(work, workertypeVo.get(position).getCode());
							}else if (position > 0 && j > 0) {
								name = BaseTools.unlisted(name, workertypeVo.get(position).getName());
								work = BaseTools.unlisted(work, workertypeVo.get(position).getCode());
							}
						}
					}
				});
			}else{
				view = View.inflate(WorkerTypeAct.this, R.layout.myadapter_listview_radio, null);
				TextView datalist_textview = (TextView)view.findViewById(R.id.datalist_textview);
				datalist_textview.setText(workertypeVo.get(position).getName());
			}
			return view;
		}
	}
	
	/**
	 * 点击单选事件
	 */
	private class Choice implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Single mode returns the tapped row at once with RESULT_OK and closes the list.
			work = workertypeVo.get(position).getCode();
			name = workertypeVo.get(position).getName();
			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("code", work);
			setResult(RESULT_OK, in);
			WorkerTypeAct.this.finish();
		}
	}
}
