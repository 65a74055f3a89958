/*
 * Shows a list of entries fetched from the server's Install path for the host activity's "pi" and
 * "ci" extras, under a header row showing "pn" and "cn". onCreateView reads the extras, inflates
 * the layout and attaches the adapter before it starts the request, so the header appears before
 * any data arrives. A successful response replaces cjv and notifies MyAdapter, which reads cjv on
 * every call. Tapping an entry opens InstallList_Act with that entry's code and large image, plus
 * the same four extras.
 */
package com.lordenor.newEntrust;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.syvonix.master.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class InstallFragment extends Fragment {

	private ListView lv;
	private Activity activity;
	private View view;
	/**
	 * Starts empty, so getCount is 1 and only the header row shows until a response is parsed.
	 * onSuccess replaces this list rather than adding to it.
	 */
	private List<ChangjinVo> cjv = new ArrayList<>();
	private MyAdapter ma;
	private String pn, cn;
	private String pi, ci;
	private ProgressDialog progressdialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity must be set before getMessage, which reads the extras from its intent.
		activity = getActivity();
		getMessage();
		view = inflater.inflate(R.layout.install_fragment, null);
		finId();

		ma = new MyAdapter();
		lv.setAdapter(ma);
		installByAsyncHttpClientGet(activity);
		lv.setOnItemClickListener(new click());
		return view;
	}

	private void getMessage() {
		Intent in = activity.getIntent();
		pn = in.getStringExtra("pn");
		cn = in.getStringExtra("cn");
		pi = in.getStringExtra("pi");
		ci = in.getStringExtra("ci");
	}

	private void finId() {
		lv = (ListView) view.findViewById(R.id.install_listview);
	}

	/**
	 * 用AsyncHttpClient发送get请求获取安装场景列表
	 */
	private void installByAsyncHttpClientGet(final Context context) {
		// 实例化一个AsyncHttpClinet对象
		AsyncHttpClient client = new AsyncHttpClient();
		// The path ends with pi, ci and a fixed 0 joined by dashes. For pi "11" and ci "1101", it
		// ends with Install followed by "11-1101-0".
		String url = ApiClient_url.baseURL + ApiClient_url.baseLink+ApiClient_url.get

		+ ApiClient_url.Install + pi + "-" + ci+"-"+0;
		// 读取cookie
		getCookies cookie = new getCookies();
		client.setCookieStore(cookie.getCookie(context));
		client.setTimeout(10000);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// 执行持续等待的动画
				progressdialog = new ProgressDialog(context, "正在加载...", context
						.getResources().getColor(R.color.BackgroundColor));
				progressdialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// 参数1.状态码 参数2.响应头 参数3.响应的具体的内容（json、xml、html）
				progressdialog.dismiss();
				if (statusCode == 200) {
					String json = new String(responseBody);
					Log.i("", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String status = jsonObject.getString("status");
						if (status.equals("true")) {

							// A fresh list is built here, so entries from an earlier response are
							// dropped, and notifyDataSetChanged then redraws from the new cjv.
							cjv = new ArrayList<ChangjinVo>();
							JSONArray changjin = jsonObject.getJSONArray("changjin");
							for (int i = 0; i < changjin.length(); i++) {
								JSONObject cj = (JSONObject) changjin.opt(i);
								ChangjinVo c = new ChangjinVo(cj.getString("code"), 
										cj.getString("remark"),
										cj.getString("imagebig"),
										cj.getString("imagesmall"), cj.getString("text"));
								cjv.add(c);
							}

							ma.notifyDataSetChanged();

						} else if (status.equals("false")) {
							String message = jsonObject.getString("message");
							Toast.makeText(activity, message, Toast.LENGTH_SHORT)
									.show();
							// A "false" status shows the server message and then closes the host
							// activity, not just this fragment.
							activity.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				progressdialog.dismiss();
				Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the header: three entries give a count of 4, and positions 1 to 3
			// map to cjv indices 0 to 2.
			return cjv.size() + 1;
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
		public View getView(int position, View view, ViewGroup parent) {

			if (position == 0) {
				// Row 0 is always the header with pn and cn, whatever cjv holds.
				View item = View.inflate(activity, R.layout.install_top,
						null);
				TextView pname = (TextView) item
						.findViewById(R.id.install_top_pname);
				TextView cname = (TextView) item
						.findViewById(R.id.install_top_cname);
				pname.setText(pn);
				cname.setText(cn);
				return item;
			} else {
				ChangjinVo c = cjv.get(position - 1);
				View item = View.inflate(activity, R.layout.install_f,
						null);
				ImageView imagesmall = (ImageView) item
						.findViewById(R.id.imagesmall);
				TextView text = (TextView) item
						.findViewById(R.id.install_f_text);
				TextView remark = (TextView) item
						.findViewById(R.id.install_f_remark);
				String image = c.getImagesmall();
				text.setText(c.getText());
				remark.setText(c.getRemark());
				// imagesmall is treated as a path relative to baseURL, and Picasso loads it into
				// the row asynchronously.
				Picasso.with(activity).load(ApiClient_url.baseURL + image)
						.into(imagesmall);
				return item;
			}

		}
	}

	public class click implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header and is ignored; position - 1 maps back to the cjv index.
			if (position > 0) {
				// The chosen entry's code and big image are sent along with pi, ci, pn, cn and a
				// fixed workertype of "Install".
				Intent in = new Intent(activity, InstallList_Act.class);
				in.putExtra("code", cjv.get(position - 1).getCode());
				in.putExtra("image", cjv.get(position - 1).getImagebig());
				in.putExtra("pi", pi);
				in.putExtra("ci", ci);
				in.putExtra("pn", pn);
				in.putExtra("cn", cn);
				in.putExtra("workertype", "Install");
				startActivity(in);
			}

		}
	}
}
