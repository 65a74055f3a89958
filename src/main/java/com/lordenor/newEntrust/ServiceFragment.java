/*
 * Loads the service scenes for the pi and ci values in the host activity's Intent, then lists them
 * under a header row that shows pn and cn. The adapter is attached before the data arrives, so at
 * first only the header shows. On success, cjv is replaced with a new list and the adapter is
 * notified. Tapping an entry opens InstallList_Act with that entry's code and large image, plus
 * the location extras and workertype "WeiXiu".
 */
package com.lordenor.newEntrust;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ServiceFragment extends Fragment {
    private View view;
    private ListView lv;
    private Activity activity;
    /**
     * Read from the host activity's Intent in getMessage.
     */
    private String pn, cn, pi, ci;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set first, because getMessage reads the Intent through it.
        activity = getActivity();
        getMessage();
        view = inflater.inflate(R.layout.service_fragment, null);
        finId();
        ma = new MyAdapter();
        // Attached with an empty cjv, so getCount is 1 and only the header row is drawn until data
        // arrives.
        lv.setAdapter(ma);
        weiXiuByAsyncHttpClientGet(activity);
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

    private MyAdapter ma;
    /**
     * Replaced rather than cleared on each successful load; the adapter and click listener read
     * the field on each call, so they see the new list.
     */
    private List<ChangjinVo> cjv = new ArrayList<ChangjinVo>();

    private void weiXiuByAsyncHttpClientGet(final Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Joined with hyphens and a fixed trailing 0; for example, pi "3" and ci "7" give WeiXiu +
        // "3-7-0".
        String url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.get + ApiClient_url.WeiXiu + pi + "-" + ci + "-" + 0;
        getCookies cookie = new getCookies();
        client.setCookieStore(cookie.getCookie(context));
        client.setTimeout(10000);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] data) {
                if (code == 200) {
                    String json = new String(data);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            // A fresh list replaces any earlier result instead of appending to it.
                            cjv = new ArrayList<ChangjinVo>();
                            JSONArray changjin = jsonObject.getJSONArray("changjin");
                            for (int i = 0; i < changjin.length(); i++) {
                                JSONObject cj = (JSONObject) changjin.opt(i);
                                ChangjinVo c = new ChangjinVo(cj.getString("code"), cj.getString("remark"), cj.getString("imagebig"), cj.getString("imagesmall"), cj.getString("text"));
                                cjv.add(c);
                            }
                            // Tells the list that its count has changed, so that it redraws from
                            // the new cjv.
                            ma.notifyDataSetChanged();
                        } else if (status.equals("false")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            // A "false" status shows the server's message and closes the host
                            // activity, not just this fragment.
                            activity.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] data, Throwable throwable) {
                // On failure the list keeps only its header row.
                Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra 1 is the header at position 0, so entry i sits at position i + 1; for
            // example, three entries give a count of 4.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused: each call inflates a new layout, because the header and
            // entry rows use different layouts.
            if (position == 0) {
                convertView = View.inflate(activity, R.layout.service_top, null);
                TextView pname = (TextView) convertView.findViewById(R.id.pname);
                TextView cname = (TextView) convertView.findViewById(R.id.cname);
                pname.setText(pn);
                cname.setText(cn);
            } else {
                // Shifts by one to skip the header row.
                ChangjinVo c = cjv.get(position - 1);
                convertView = View.inflate(activity, R.layout.install_f, null);
                ImageView imagesmall = (ImageView) convertView.findViewById(R.id.imagesmall);
                TextView text = (TextView) convertView.findViewById(R.id.install_f_text);
                TextView remark = (TextView) convertView.findViewById(R.id.install_f_remark);
                String image = c.getImagesmall();
                text.setText(c.getText());
                remark.setText(c.getRemark());
                Picasso.with(activity).load(ApiClient_url.baseURL + image).into(imagesmall);
            }
            return convertView;
        }
    }

    public class click implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so taps on it do nothing.
            if(position>0){
                Intent in = new Intent(activity,InstallList_Act.class);
                in.putExtra("code",cjv.get(position-1).getCode());
                // The large image, not the small one shown in the row, is forwarded under "image".
                in.putExtra("image",cjv.get(position-1).getImagebig());
                in.putExtra("pi",pi);
                in.putExtra("ci",ci);
                in.putExtra("pn",pn);
                in.putExtra("cn",cn);
                in.putExtra("workertype","WeiXiu");
                startActivity(in);
            }
        }
    }
}
