/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): the map of a MapView. It keeps its zoom,
 * centre, markers and info window, and has the MapView show them; a tap on a marker goes to the
 * marker click listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private final MapView view;
	private float zoom = 12;
	private LatLng center;
	private OnMarkerClickListener onMarkerClick;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.center != null) {
			center = update.center;
		}
		view.showStatus(zoom, center);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		if (overlay instanceof Marker) {
			view.showMarker((Marker) overlay);
		}
		return overlay;
	}

	public void showInfoWindow(InfoWindow window) {
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		view.showInfoWindow(null);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClick = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	void markerClicked(Marker marker) {
		if (onMarkerClick != null) {
			onMarkerClick.onMarkerClick(marker);
		}
	}
}
