/*
 * A search screen: every edit of the text box and every press of the button sends a GET whose id
 * joins the user code and the typed text. The reply, a JSON array of code/type pairs, replaces the
 * list shown. The network callback, the adapter and the item click handler all share the `search`
 * field. The callback writes it, and the adapter and click handler read it by position. finId must
 * run before action, because action attaches listeners to the views that finId looks up.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.bean.SearchVo;
import com.lordenor.cookies.getCookies;
import com.lordenor.distributioninstallation.DistributionIns_Act;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAct extends BaseAct implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {
	private Button btnSearch;
	private EditText archContent;//输入搜索的编号
	private ListView archlist;
	/**
	 * Stays null until the first accepted reply. After that it is swapped for a new list on each
	 * reply and never changed in place.
	 */
	private List<SearchVo> search = null;
	private SearchAdapter adapter = null;
	private ImageView left;
	private TextView centre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		finId();
		action();
	}

	/**
	 * Fills the view fields. Every later method assumes these lookups found their views in
	 * search_activity.
	 */
	private void finId() {
		btnSearch = (Button) findViewById(R.id.btnSearch);
		archContent = (EditText) findViewById(R.id.archContent);
		archlist = (ListView) findViewById(R.id.archlist);
		left = (ImageView) findViewById(R.id.topbar_left);
		centre = (TextView) findViewById(R.id.topbar_centre);
	}

	private void action() {

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		centre.setText("搜索");

		archContent.addTextChangedListener(this);
		btnSearch.setOnClickListener(this);
		// Created once. It reads the `search` field on every call, so later replies only need to
		// notify it and never need to set a new adapter.
		adapter = new SearchAdapter();
		archlist.setAdapter(adapter);
		archlist.setOnItemClickListener(this);
	}

	/**
	 * 搜索
	 * 
	 * @param context
	 */
	private void SearchByAsyncHttpClientGet(Context context) {
		// A new client is made per call, so nothing cancels earlier requests and several can be in
		// flight while the user types.
		AsyncHttpClient client = new AsyncHttpClient();
		// Captured as final so the reply handler can compare the text it searched for with what
		// the box holds when the reply lands.
		final String text = archContent.getText().toString();
		// With a usercode of "u7" and text "ab", the id is "u7-ab". An empty box still sends a
		// request, with the id "u7-".
		String id = LoginListAct.usercode + "-" + text;
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink + "GetSearchData";
		RequestParams params = new RequestParams();
		params.put("id", id);
		getCookies cookie = new getCookies();
		// The cookie store from getCookies is attached to this client, so the request sends
		// whatever cookies that store holds.
		client.setCookieStore(cookie.getCookie(context));
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				try {
					String json = new String(data);
					Log.v("=====SearchAct", json);
					// A reply for text that has since changed is dropped, whatever order the
					// replies come in.
					if (!text.equals(archContent.getText().toString())) {
						return;
					}
					// The reply must be a JSON array of objects with string "code" and "type".
					// Anything else throws JSONException, which is caught below and leaves the
					// previous results showing.
					JSONArray array = new JSONArray(json);
					// A fresh list is filled for each reply, so results replace earlier ones
					// instead of accumulating; the adapter reads the field, which takes the new
					// list only together with the notification below.
					ArrayList<SearchVo> found = new ArrayList<SearchVo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						SearchVo s = new SearchVo(jsonObject.getString("code"),
								jsonObject.getString("type"));
						found.add(s);
					}
					search = found;
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request only shows a toast, so the list keeps its last results.
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView can be bound before any reply has
			// arrived.
			return search == null ? 0 : search.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// This is only reached when getCount is above zero, so `search` is non-null here.
			SearchVo item = search.get(position);
			// A recycled row already carries its holder in its tag, so the inflate and
			// findViewById run only for new rows.
			if (convertView == null) {
				convertView = View.inflate(SearchAct.this, R.layout.search,
						null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the code is shown. The type is read when the row is tapped.
			holder.text.setText(item.getCode());

			return convertView;
		}

		public class ViewHolder {
			public TextView text;
		}
	}

	/**
	 * 点击搜索结果列表项，打开对应的Activity
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list the adapter drew from, because both read the `search`
		// field.
		SearchVo item = search.get(position);
		if (item.getType().equals("order")) {
			
		}else if(item.getType().equals("sendinstall")){
			// A "sendinstall" entry opens the detail screen and passes its code in the
			// "sendinstallno" extra. The other branches start nothing.
			Intent intent = new Intent(SearchAct.this, DistributionIns_Act.class);//配送安装单详情Act界面
			intent.putExtra("sendinstallno", item.getCode());
			startActivity(intent);
		}else if(item.getType().equals("transfer")){
			
		}else if(item.getType().equals("pn")){
			
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// The text is still the old one here; afterTextChanged searches with the new text.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit sends one request, and the button sends another path to the same search.
		SearchByAsyncHttpClientGet(SearchAct.this);
	}

	@Override
	public void onClick(View v) {
		// The button repeats the same search with the box's current text.
		SearchByAsyncHttpClientGet(SearchAct.this);
	}
}
