/*
 * Lets the user drill down a stored region tree in four steps: province, city, district and range.
 * It then returns the whole path to the caller. AreaMessage loads the JSON stored under "areas" in
 * the InformationStorage preferences and lists its top-level entries. Each click handler records
 * the picked level's id and text, replaces areasVo with the picked entry's child array ("cities",
 * "discount", "range"), queues a message so the handler installs a new adapter, and passes clicks
 * on: Choice, Choice2, Choice3, then Choice4, which returns the result. The jsonArray field holds
 * the array behind the rows on screen, so each step indexes into what the previous step stored.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreasAct extends Activity {
	private JSONArray jsonArray;
	private TextView datalist_center;
	private ListView lv;
	private ImageView datalist_left;
	private MyAdapter ma;
	/**
	 * One row per entry of jsonArray, in the same order. Click positions rely on that one-to-one
	 * match.
	 */
	public List<AreasVo> areasVo = null;
	public int j = 0;

	/**
	 * Filled one level per click. Choice4 sends all of them back together with the matching codes.
	 */
	public String range, province, city, district;
	public String rangecode, provincecode, citycode, districtcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_activity);
		AreaMessage(this);
	}


	/**
	 * Lists every top-level province entry by id and text. If nothing is stored, the activity ends
	 * at once with result code 1 (RESULT_FIRST_USER) rather than RESULT_OK, so the caller can tell
	 * that no data was present.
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
				// Kept in the field because Choice reads the picked province's object from this
				// same array by click position.
				jsonArray = new JSONArray(Areas);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					AreasVo wtv = new AreasVo(jsonObject.getString("id"),
							jsonObject.getString("text"));
					areasVo.add(wtv);
				}
				ma = new MyAdapter();
				lv.setAdapter(ma);
				lv.setOnItemClickListener(new Choice());
			} catch (JSONException e) {
				// A missing "id" or "text" stops parsing. The error is only printed and no adapter
				// is set, so the list stays empty.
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
	 * instead. getView inflates a new row on every call.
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
			View view = View.inflate(AreasAct.this,
					R.layout.myadapter_listview_radio, null);
			TextView datalist_textview = (TextView) view
					.findViewById(R.id.datalist_textview);

			datalist_textview.setText(areasVo.get(position).getText());

			return view;
		}
	}

	/**
	 * Province click: stores the province's code and name, then lists that province's cities.
	 */
	private class Choice implements OnItemClickListener {

		@SuppressLint("ShowToast")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			provincecode = areasVo.get(position).getId();
			province = areasVo.get(position).getText();

			try {
				areasVo = new ArrayList<AreasVo>();
				String areaId = null;
				String areaText = null;
				// Runs exactly once, with i equal to position. For position 0, i is 0, j is 1, and
				// the loop makes a single pass.
				for (int i = position, j = position + 1; i < j; i++) {
					JSONObject parentObject = (JSONObject) jsonArray.opt(i);
					// Replacing jsonArray here lets Choice2 find a city at the same position it is
					// shown at.
					jsonArray = parentObject.getJSONArray("cities");
					for (int h = 0; h < jsonArray.length(); h++) {
						JSONObject sonObject = (JSONObject) jsonArray.opt(h);
						areaId = sonObject.getString("id");
						areaText = sonObject.getString("text");

						AreasVo wtv = new AreasVo(areaId, areaText);
						areasVo.add(wtv);
					}
				}

				// The adapter is installed later, when the handler runs this message on the main
				// thread after the click handler returns.
				synchronized (AreasAct.this) {
					ma = new MyAdapter();
					Message msg = Message.obtain();
					msg.what = UPDATE_TEXT;
					handler.sendMessage(msg);
				}
				// Without this swap, the next click would be handled as a province pick against
				// the cities array.
				lv.setOnItemClickListener(new Choice2());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * City click: stores the city's code and name, then lists its "discount" entries. These are
	 * the items Choice3 records as the district.
	 */
	private class Choice2 implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			citycode = areasVo.get(position).getId();
			city = areasVo.get(position).getText();

			try {
				areasVo = new ArrayList<AreasVo>();
				String areaId = null;
				String areaText = null;
				for (int i = position, j = position + 1; i < j; i++) {
					JSONObject parentObject = (JSONObject) jsonArray.opt(i);
					// jsonArray now holds the city's "discount" entries, matching the rows about
					// to be shown.
					jsonArray = parentObject.getJSONArray("discount");
					for (int h = 0; h < jsonArray.length(); h++) {
						JSONObject sonObject = (JSONObject) jsonArray.opt(h);
						areaId = sonObject.getString("id");
						areaText = sonObject.getString("text");

						AreasVo wtv = new AreasVo(areaId, areaText);
						areasVo.add(wtv);
					}
				}
				synchronized (AreasAct.this) {
					ma = new MyAdapter();
					Message msg = Message.obtain();
					msg.what = UPDATE_TEXT;
					handler.sendMessage(msg);
				}
				// The next click picks a district.
				lv.setOnItemClickListener(new Choice3());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * District click: stores the district's code and name, then lists its "range" entries for the
	 * final step.
	 */
	private class Choice3 implements OnItemClickListener {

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
				for (int i = position, j = position + 1; i < j; i++) {
					JSONObject parentObject = (JSONObject) jsonArray.opt(i);
					// jsonArray now holds the range array, which the final step reads by position
					// through areasVo.
					jsonArray = parentObject.getJSONArray("range");
					for (int h = 0; h < jsonArray.length(); h++) {
						JSONObject sonObject = (JSONObject) jsonArray.opt(h);
						areaId = sonObject.getString("id");
						areaText = sonObject.getString("text");

						AreasVo wtv = new AreasVo(areaId, areaText);
						areasVo.add(wtv);
					}
				}
				synchronized (AreasAct.this) {
					ma = new MyAdapter();
					Message msg = Message.obtain();
					msg.what = UPDATE_TEXT;
					handler.sendMessage(msg);
				}
				// The next click is the last one and returns the result.
				lv.setOnItemClickListener(new Choice4());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The picked range completes the path. The activity returns RESULT_OK with eight extras: a
	 * name and a code for each of the four levels.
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
