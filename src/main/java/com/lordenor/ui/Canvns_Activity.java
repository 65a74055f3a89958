/*
 * Captures a handwritten signature for the order No. SignView records touches into one Path, the
 * clear button resets it, and the confirm button calls save if anything was drawn. save renders
 * the board to a PNG on a white background, writes it to the app's files directory and posts the
 * same bytes as Base64 with code uploadsign. A status of "true" returns the server url and the
 * local file path as RESULT_OK; any other reply shows the message and keeps the screen open.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.cookies.getCookies;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

/**
 * 签名：在画板上签字，保存为本地图片并上传到订单 No 下，返回服务器路径 url 与本地文件 imagurl
 */
public class Canvns_Activity extends BaseAct implements View.OnClickListener {
	private SignView signView;
	private String No;
	private Context context;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canvns_activity);
		context = this;
		No = getIntent().getStringExtra("No");
		((TextView) findViewById(R.id.topbar_centre)).setText("签名");
		TextView right = (TextView) findViewById(R.id.topbar_right);
		right.setText("确定");
		right.setOnClickListener(this);
		findViewById(R.id.topbar_left).setOnClickListener(this);
		Button clear = (Button) findViewById(R.id.canvns_clear);
		clear.setOnClickListener(this);
		signView = new SignView(this);
		((FrameLayout) findViewById(R.id.canvns_board)).addView(signView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.canvns_clear:
			signView.clear();
			break;
		case R.id.topbar_right:
			// An empty path means there has been no touch since the screen opened or was cleared.
			if (signView.path.isEmpty()) {
				ToatUtil.Toast_L("请先签名", context);
			} else {
				save();
			}
			break;
		default:
			break;
		}
	}

	private void save() {
		Bitmap bitmap = Bitmap.createBitmap(signView.getWidth(), signView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Filled white first, so the strokes sit on white rather than on transparent pixels.
		canvas.drawColor(Color.WHITE);
		signView.draw(canvas);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The name depends only on No, so signing the same order again overwrites the earlier
		// file.
		final File file = new File(getFilesDir(), "sign_" + No + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(png.toByteArray());
			out.close();
		} catch (Exception e) {
			ToatUtil.Toast_L("签名保存失败", context);
			// Returns before uploading, so nothing is sent unless the local copy was written.
			return;
		}
		RequestParams params = new RequestParams();
		params.put("code", "uploadsign");
		params.put("sendinstallno", No);
		// NO_WRAP keeps the Base64 text on one line.
		params.put("img", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(new getCookies().getCookie(context));
		client.post(ApiClient_url.baseURL + ApiClient_url.baseLink + ApiClient_url.post, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Created in onStart, so both success and failure can dismiss it.
				progressDialog = new ProgressDialog(context, "上传中", getResources().getColor(R.color.BackgroundColor));
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressDialog.dismiss();
				try {
					JSONObject object = JSONObject.parseObject(new String(responseBody));
					if (object.getString("status").equals("true")) {
						Intent data = new Intent();
						data.putExtra("url", object.getString("url"));
						data.putExtra("imagurl", file.getAbsolutePath());
						setResult(RESULT_OK, data);
						finish();
					} else {
						ToatUtil.Toast_L(object.getString("message"), context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				ToatUtil.Toast_L("访问服务失败", context);
			}
		});
	}

	/** 画板：手指划过的轨迹 */
	private static class SignView extends View {
		/**
		 * Package-private so the activity can test isEmpty before saving.
		 */
		final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		SignView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
		}

		void clear() {
			path.reset();
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A down event starts a new stroke. Every other action, including move and up, extends
			// it with a straight segment, so all strokes stay in the one path until clear.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			// Returning true keeps the move and up events of the gesture coming to this view.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}
	}
}
