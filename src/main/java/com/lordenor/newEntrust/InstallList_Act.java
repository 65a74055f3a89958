/*
 * Shows a list of scene (or repair) entries for the values passed in the launching Intent.
 * onCreate reads the extras and titles the action bar by workertype. It then starts an
 * asynchronous GET whose JSON "typelist" is parsed into ChangjinVo items in cjv. After parsing, a
 * MyAdapter is created and a message to handler makes action() attach it to the ListView, with a
 * big header image in row 0 and one row per item after it. Tapping an item row passes the incoming
 * extras, plus that item's code and small image, on to PurchaseGoods_Act, while a "false" status
 * sends the user to Login_Act instead.
 */
package com.lordenor.newEntrust;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.newEntrust.bean.ChangjinVo;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.syvonix.master.Login_Act;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场景的activity
 */
public class InstallList_Act extends Activity {
	private Context context;
	private String code;
	private String image;
	private String pi;
	private String ci;
	private String pn;
	private String cn;
	private String workertype = "";
	private ProgressDialog progressdialog;
	private List<ChangjinVo> cjv = null;
	private ListView lv;
	private MyAdapter ma;
	/**
	 * Bound to the looper of the thread that constructs the activity; every message only triggers
	 * action(), so the message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			action();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBar.initSystemBar(this);
		// Must run before actionBar(), because the title depends on workertype read from the
		// Intent.
		getMessage();
		actionBar();
		context = this;
		setContentView(R.layout.install_list);
		finId();
		// The list has no adapter until this request succeeds with status "true" and the handler
		// fires.
		installlistByAsyncHttpClientGet(this);
		lv.setOnItemClickListener(new click());

	}

	private void finId() {
		lv = (ListView) findViewById(R.id.list_view);
	}

	private void action() {
		lv.setAdapter(ma);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_order_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.shopping_cart:
			Intent in = new Intent(context, ShoppingCart.class);
			startActivityForResult(in, 1);
			break;
		}

		// Handled cases also fall through to the superclass, whose result is what gets returned.
		return super.onOptionsItemSelected(item);
	}

	private void getMessage() {
		Intent in = getIntent();
		code = in.getStringExtra("code");
		image = in.getStringExtra("image");
		pi = in.getStringExtra("pi");
		ci = in.getStringExtra("ci");
		pn = in.getStringExtra("pn");
		cn = in.getStringExtra("cn");
		// An absent extra leaves its field null, and for workertype this replaces the "" default.
		workertype = in.getStringExtra("workertype");
	}

	private void actionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		// Null-guarded, so a missing workertype or any other value keeps the default title.
		if (workertype != null && workertype.equals("Install"))
			actionBar.setTitle("场景");
		else if (workertype != null && workertype.equals("WeiXiu"))
			actionBar.setTitle("维修");
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setLogo(R.drawable.back_icon);
	}

	private void installlistByAsyncHttpClientGet(final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Path segments are pi, ci, a fixed 0 and code joined by dashes; for example pi "3", ci
		// "7" and code "A1" end the URL with codeInsall followed by "3-7-0-A1".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink
				+ ApiClient_url.get + ApiClient_url.codeInsall + pi + "-" + ci
				+ "-" + 0 + "-" + code;
		Log.i("", url);
		getCookies cookie = new getCookies();
		// Attaches the stored cookies to the request and sets a 10-second timeout.
		client.setCookieStore(cookie.getCookie(context));
		client.setTimeout(10000);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// A new dialog is created in onStart for each request and dismissed in onSuccess
				// or onFailure.
				progressdialog = new ProgressDialog(context, "正在加载...",
						context.getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressdialog.dismiss();
				// Any other status code only closes the dialog and leaves the list without an
				// adapter.
				if (statusCode == 200) {
					String str = new String(responseBody);
					Log.i("", str);
					try {
						JSONObject jsonObject = new JSONObject(str);
						String status = jsonObject.getString("status");
						if (status.equals("true")) {
							// Replaces any earlier list before the items are added.
							cjv = new ArrayList<ChangjinVo>();
							JSONArray changjin = jsonObject
									.getJSONArray("typelist");
							for (int i = 0; i < changjin.length(); i++) {
								// Each element needs code, remark, imagebig, imagesmall and text;
								// a missing key throws a JSONException, which the catch below
								// prints, and no adapter is set.
								JSONObject cj = (JSONObject) changjin.opt(i);
								ChangjinVo c = new ChangjinVo(cj.getString("code"), cj
										.getString("remark"), cj
										.getString("imagebig"), cj
										.getString("imagesmall"), cj.getString("text"));
								cjv.add(c);
							}
						} else if (status.equals("false")) {
							// On status "false" the server message is toasted and this screen is
							// replaced by Login_Act.
							String message = jsonObject.getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context, Login_Act.class);
							startActivity(intent);
							finish();
							return;
						}

						// The adapter reads cjv, so it is built only after the list is filled, and
						// attaching it is handed to handler.
						synchronized (context) {
							ma = new MyAdapter();
							Message msg = Message.obtain();
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progressdialog.dismiss();
			}
		});
	}

	/**
	 * Row 0 is a header showing the image extra; row n shows cjv item n-1.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the header, so 4 items give 5 rows.
			return cjv.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is always replaced by a fresh inflation, so header and item layouts are
			// never mixed up across rows.
			if (position == 0) {
				convertView = View.inflate(context,
						R.layout.install_top2, null);
				ImageView imagebig = (ImageView) convertView
						.findViewById(R.id.imagebig);
				// The image extra is a path appended to baseURL.
				Picasso.with(context).load(ApiClient_url.baseURL + image)
						.into(imagebig);

			} else {
				ChangjinVo c = cjv.get(position - 1);
				convertView = View.inflate(context,
						R.layout.install_f, null);
				ImageView imagesmall = (ImageView) convertView
						.findViewById(R.id.imagesmall);
				TextView text = (TextView) convertView
						.findViewById(R.id.install_f_text);
				TextView remark = (TextView) convertView
						.findViewById(R.id.install_f_remark);
				String image = c.getImagesmall();
				text.setText(c.getText());
				remark.setText(c.getRemark());
				Picasso.with(context).load(ApiClient_url.baseURL + image)
						.into(imagesmall);
			}
			return convertView;

		}

	}

	public class click implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header and has no item, so taps on it do nothing; position 3 opens
			// cjv item 2.
			if (position > 0) {
				ChangjinVo c = cjv.get(position - 1);
				Intent in = new Intent(context, PurchaseGoods_Act.class);
				in.putExtra("pn", pn);
				in.putExtra("cn", cn);
				in.putExtra("ci", ci);
				in.putExtra("pi", pi);
				in.putExtra("code", code);
				// The item's own code goes under "codel", so the incoming "code" is passed on
				// unchanged.
				in.putExtra("codel", c.getCode());
				in.putExtra("image", c.getImagesmall());
				in.putExtra("workertype", workertype);
				startActivity(in);
			}
		}

	}

}
