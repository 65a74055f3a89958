/*
 * Shows the price list for a product category passed in through Intent extras, and sends a tapped
 * entry onward to JoinShoppingCart. onCreate reads the extras before anything else, because the
 * request URL is built from them. It sets the layout and prepares the list before starting the
 * asynchronous GET, because the response handler fills pcv and attaches the adapter. The adapter
 * is attached only when the response status is "true", so the list stays empty until then. A
 * "false" status opens a dialog whose buttons can close the activity.
 */
package com.lordenor.newEntrust;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.cookies.getCookies;
import com.lordenor.newEntrust.bean.PurchaseVo;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseGoods_Act extends Activity {
    private Context context;
    private ListView listView;
    private MyAdapter ma;
    /**
     * Filled only by the success handler, which appends to it and never clears it; both the
     * adapter and the click listener read it by position.
     */
    private List<PurchaseVo> pcv = new ArrayList<PurchaseVo>();
    private ProgressDialog progressdialog;
    /**
     * Copied from the launching Intent; pi, ci, code and codel go into the request URL, and all
     * eight are forwarded to the next screen.
     */
    private String pi, ci, pn, cn, code, codel, image, workertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBar.initSystemBar(this);
        // Must run before the request is built, since the URL concatenates these fields.
        getMessage();
        context = this;
        actionBar();
        setContentView(R.layout.purchase_goods);
        // findViewById only finds the list after setContentView has installed the layout.
        finId();
        // Runs last because the success callback uses listView and ma, which finId has just set.
        purchaseGoodsByAsyncHttpClientGet(this);

    }

    private void finId() {
        listView = (ListView) findViewById(R.id.listview);
        // Created here, but only attached to the list after a successful load.
        ma = new MyAdapter();
        listView.setOnItemClickListener(new click());
    }

    private void getMessage() {
        Intent in = getIntent();
        code = in.getStringExtra("code");
        codel = in.getStringExtra("codel");
        image = in.getStringExtra("image");
        pi = in.getStringExtra("pi");
        ci = in.getStringExtra("ci");
        pn = in.getStringExtra("pn");
        cn = in.getStringExtra("cn");
        workertype = in.getStringExtra("workertype");
    }

    private void actionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("产品类别");
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        // With the home button enabled, tapping this back-arrow logo delivers android.R.id.home,
        // which onOptionsItemSelected handles by finishing.
        actionBar.setLogo(R.drawable.back_icon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_order_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.shopping_cart:
                Intent in = new Intent(context, ShoppingCart.class);
                startActivity(in);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void purchaseGoodsByAsyncHttpClientGet(final Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Segments are joined with backticks, with fixed 0 and 1 in the third and sixth places;
        // for example, pi "3", ci "7", code "A" and codel "B" give price + "3`7`0`A`B`1". A
        // missing extra is concatenated as the text "null".
        String url = ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.get + ApiClient_url.price + pi + "`" + ci + "`" + 0 + "`" + code + "`" + codel + "`" + 1;
        getCookies cookie = new getCookies();
        // Attaches the cookie store from getCookies so that the request carries the stored
        // cookies.
        client.setCookieStore(cookie.getCookie(context));
        // Timeout is in milliseconds, so ten seconds.
        client.setTimeout(10000);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts and dismissed in both onSuccess and onFailure.
                progressdialog = new ProgressDialog(context, "正在加载...", context.getResources().getColor(R.color.BackgroundColor));
                progressdialog.show();
            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] data) {
                progressdialog.dismiss();
                // This parameter is the HTTP status and hides the activity's code field inside
                // this method; a success callback with any status other than 200 is ignored.
                if (code == 200) {
                    // Decodes the body with the platform default charset.
                    String json = new String(data);
                    Log.i("============PurchaseGoods  ", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            JSONArray pricelist = jsonObject.getJSONArray("pricelist");
                            // Each entry needs all five keys; a missing key throws inside the try,
                            // which ends the loop. Entries added before that stay in pcv, but the
                            // adapter is never attached.
                            for (int i = 0; i < pricelist.length(); i++) {
                                JSONObject pl = (JSONObject) pricelist.opt(i);
                                PurchaseVo pv = new PurchaseVo(pl.getString("code"), pl.getString("text"), pl.getString("price"), pl.getString("unit"), pl.getString("image"));
                                pcv.add(pv);
                            }
                            // Attaching the adapter here is what makes the rows appear, since
                            // getCount reads pcv.size().
                            listView.setAdapter(ma);
                        } else if (status.equals("false")) {
                            final String msg = jsonObject.getString("message");
                            // Only role "D" makes the accept button close the activity.
                            final String role = jsonObject.getString("role");
                            final Dialog dialog = new Dialog(context, "提示", msg);
                            dialog.addAcceptButton("确定");
                            dialog.addCancelButton("取消");
                            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (role.equals("D")) {
                                        PurchaseGoods_Act.this.finish();
                                    }
                                }
                            });
                            dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the activity whatever the role is.
                                    PurchaseGoods_Act.this.finish();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                // A failed request only removes the progress dialog, so the list stays empty.
                progressdialog.dismiss();
            }
        });
    }

    /**
     * Row data comes straight from pcv by position, and the click listener does the same instead
     * of using getItem.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pcv.size();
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
            ViewHolder vh = null;
            PurchaseVo pv = pcv.get(position);
            // Inflates a row once and caches its views in the tag, so that recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.purchase_a, null);
                vh = new ViewHolder();
                vh.iv = (ImageView) convertView.findViewById(R.id.pu_imageview);
                vh.t1 = (TextView) convertView.findViewById(R.id.pur_textView1);
                vh.t2 = (TextView) convertView.findViewById(R.id.pur_textView2);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The entry's image path is appended to baseURL.
            Picasso.with(context).load(ApiClient_url.baseURL + pv.getImage()).into(vh.iv);
            vh.t1.setText(pv.getText());
            // For example, price "12" and unit "kg" are shown as "12元/kg".
            vh.t2.setText(pv.getPrice() + "元" + "/" + pv.getUnit());
            return convertView;
        }
    }

    class ViewHolder {
        public TextView t1, t2;
        public ImageView iv;
    }

    public class click implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent in = new Intent(context, JoinShoppingCart.class);
            // The tapped entry's code goes under "codexl", while "code" keeps the category code
            // this screen received.
            in.putExtra("codexl", pcv.get(position).getCode());
            in.putExtra("price", pcv.get(position).getPrice());
            in.putExtra("text", pcv.get(position).getText());
            in.putExtra("unit", pcv.get(position).getUnit());
            in.putExtra("codel", codel);
            in.putExtra("code", code);
            in.putExtra("pi", pi);
            in.putExtra("ci", ci);
            in.putExtra("pn", pn);
            in.putExtra("cn", cn);
            in.putExtra("image", image);
            in.putExtra("workertype", workertype);
            startActivity(in);
        }
    }

}
