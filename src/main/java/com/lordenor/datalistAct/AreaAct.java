/*
 * Shows the districts and then the range entries of a stored region tree for a province and city
 * chosen earlier, and returns the full picked path to the caller. onCreate reads the province and
 * city ids from the intent. AreaMessage then loads the JSON stored under "areas" in the
 * InformationStorage preferences, walks province, city and "discount" entries, and lists the
 * districts. A district click (Choice) swaps the list for that district's "range" entries and
 * hands clicks to Choice4, which packs all names and codes into the result and closes.
 */
package com.lordenor.datalistAct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.dataListvo.AreasVo;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaAct extends Activity {
	private JSONArray jsonArray;
	private TextView datalist_center;
	private ListView lv;
	private ImageView datalist_left;
	private MyAdapter ma;
	/**
	 * Rows currently on screen. Each level replaces this list, and every click handler reads it by
	 * the clicked position.
	 */
	public ArrayList<AreasVo> areasVo = null;
	public int j = 0;

	// province and city ids passed in by the caller
	private String cityId, proId;
	/**
	 * Names collected level by level. Choice4 returns them together with the matching codes on the
	 * next line.
	 */
	public String range, province, city, district;
	public String rangecode, provincecode, citycode, districtcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		// The ids must be read before AreaMessage, which matches them against the stored JSON.
		getMessage();
		setContentView(R.layout.datalist_activity);
		AreaMessage(this);
	}
	private void getMessage(){
		Intent in = getIntent();
		proId = in.getStringExtra("pro");
		cityId = in.getStringExtra("city");
	}

	/**
	 * Lists the districts of the province whose id equals proId and of its city whose id equals
	 * cityId. If nothing is stored, the activity ends at once with result code 1
	 * (RESULT_FIRST_USER), not RESULT_OK, so the caller can tell that no data was present. When no
	 * province or city matches, areasVo stays empty and the list has no rows.
	 */
	public void AreaMessage(Context context) {
		finId();
		String Areas = getAreas(context);
		if (Areas == null) {
			Intent in = new Intent();
			setResult(1, in);
			finish();
		} else {
			try {
				areasVo = new ArrayList<AreasVo>();
				jsonArray = new JSONArray(Areas);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					if(proId.equals(jsonObject.getString("id"))){
						provincecode = jsonObject.getString("id");
						province = jsonObject.getString("text");
						// From here jsonArray holds this province's cities. After the city match
						// it holds that city's "discount" array, and Choice later indexes that
						// array by click position.
						jsonArray = jsonObject.getJSONArray("cities");
						for(int j = 0;j < jsonArray.length(); j++){
							JSONObject sonObject = (JSONObject) jsonArray.opt(j);
							if(cityId.equals(sonObject.getString("id"))){
								citycode = sonObject.getString("id");
								city = sonObject.getString("text");
								jsonArray = sonObject.getJSONArray("discount");
								for(int t = 0;t < jsonArray.length(); t++){
									JSONObject grandsonObject = (JSONObject) jsonArray.opt(t);
									AreasVo wtv = new AreasVo(
											grandsonObject.getString("id"),
											grandsonObject.getString("text"));
									areasVo.add(wtv);
								}
							}
						}
					}
				}
				// The adapter reads areasVo directly, so areasVo is filled before the adapter is
				// set.
				ma = new MyAdapter();
				lv.setAdapter(ma);
				lv.setOnItemClickListener(new Choice());
			} catch (JSONException e) {
				// A missing key stops parsing, and the error is only printed. The adapter is then
				// never set, so no rows appear.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when nothing is stored under "areas", which AreaMessage treats as no data.
	 */
	private String getAreas(Context context) {
		SharedPreferences informationStorage = context
				.getSharedPreferences("InformationStorage",
						Context.MODE_PRIVATE);
		return informationStorage.getString("areas", null);
	}

	/**
	 * The left icon closes the screen without setting a result, so the caller gets the default
	 * canceled result.
	 */
	private void finId() {
		lv = (ListView) findViewById(R.id.datalist_listview);
		datalist_center = (TextView) findViewById(R.id.topbar_centre);
		datalist_center.setText("请选择地区");
		datalist_left = (ImageView) findViewById(R.id.topbar_left);
		datalist_left.setOnClickListener(new backUp());
	}

	private class backUp implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * getItem and getItemId return placeholders, and the click handlers read areasVo by position
	 * instead. getView inflates a new row on every call and ignores convertView.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areasVo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(AreaAct.this,
					R.layout.myadapter_listview_radio, null);
			TextView datalist_textview = (TextView) view
					.findViewById(R.id.datalist_textview);

			datalist_textview.setText(areasVo.get(position).getText());

			return view;
		}
	}

	/**
	 * Handles a district click. It records the district's code and name, then replaces areasVo
	 * with the "range" entries of the object at the same position in jsonArray.
	 */
	private class Choice implements OnItemClickListener {

		@SuppressLint("ShowToast")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			districtcode = areasVo.get(position).getId();
			district = areasVo.get(position).getText();

			try {
				areasVo = new ArrayList<AreasVo>();
				String areaId = null;
				String areaText = null;
				// Runs exactly once, with i equal to position. For position 2, i starts at 2, j is
				// 3, and the loop stops after one pass.
				for (int i = position, j = position + 1; i < j; i++) {
					JSONObject parentObject = (JSONObject) jsonArray.opt(i);
					// jsonArray now holds the range array, so Choice4's positions match it.
					jsonArray = parentObject.getJSONArray("range");
					for (int h = 0; h < jsonArray.length(); h++) {
						JSONObject sonObject = (JSONObject) jsonArray.opt(h);
						areaId = sonObject.getString("id");
						areaText = sonObject.getString("text");

						AreasVo wtv = new AreasVo(areaId, areaText);
						areasVo.add(wtv);
					}
				}
				// The new adapter is only installed when the handler processes this message on the
				// main thread, after this click handler has returned.
				synchronized (AreaAct.this) {
					ma = new MyAdapter();
					Message msg = Message.obtain();
					msg.what = UPDATE_TEXT;
					handler.sendMessage(msg);
				}
				// The list now shows range entries, so later clicks go to Choice4.
				lv.setOnItemClickListener(new Choice4());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The picked range completes the path. The activity returns RESULT_OK with the names and codes
	 * of all four levels under eight extras.
	 */
	private class Choice4 implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			rangecode = areasVo.get(position).getId();
			range = areasVo.get(position).getText();
			
			
			Intent in = new Intent();
			in.putExtra("province", province);
			in.putExtra("city", city);
			in.putExtra("district", district);
			in.putExtra("range", range);
			in.putExtra("provincecode", provincecode);
			in.putExtra("citycode", citycode);
			in.putExtra("districtcode", districtcode);
			in.putExtra("rangecode", rangecode);
			
			setResult(RESULT_OK, in);
			finish();
		}
	}

	/**
	 * The what code that tells the handler to install the adapter held in ma.
	 */
	protected static final int UPDATE_TEXT = 1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXT:
				lv.setAdapter(ma);
				break;
			default:
				break;
			}
		}

	};
}
