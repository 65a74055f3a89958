/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): a plain view with the map's centre and zoom
 * as text, a view for each marker (its icon, described by its position) and the info window's
 * view while it shows.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * Shows the map as a tinted frame with a status line of zoom and centre, every marker's icon
 * stacked at the centre whatever its position, and the info window at the top; the SDK's MapView
 * draws map tiles and places markers by their position.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final TextView status;
	private View infoWindow;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8F0E0);
		status = new TextView(context);
		addView(status, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		removeAllViews();
	}

	void showStatus(float zoom, LatLng center) {
		status.setText("缩放 " + zoom + (center == null ? "" : "，中心 " + center.latitude + "," + center.longitude));
	}

	void showMarker(final Marker marker) {
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(marker.icon.resource);
		icon.setContentDescription("标记 " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.markerClicked(marker);
			}
		});
		addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	void showInfoWindow(final InfoWindow window) {
		if (infoWindow != null) {
			removeView(infoWindow);
			infoWindow = null;
		}
		if (window != null) {
			infoWindow = window.view.view;
			infoWindow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (window.listener != null) {
						window.listener.onInfoWindowClick();
					}
				}
			});
			addView(infoWindow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		}
	}
}
