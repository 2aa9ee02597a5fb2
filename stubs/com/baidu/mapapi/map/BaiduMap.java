/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's state. It draws no tiles: each marker is a small clickable view in the map's plain
 * view, the shown InfoWindow's view is added to it, and a click on the map view itself is a click
 * on the map's centre.
 */
public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private static final int MARKER_SPACING = 40;

	private MapStatus mapStatus;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;
	private FrameLayout mapView;

	BaiduMap(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}

	void attach(FrameLayout view) {
		mapView = view;
		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMapClickListener != null) {
					onMapClickListener.onMapClick(mapStatus.target);
				}
			}
		});
		render();
	}

	private void render() {
		if (mapView == null) {
			return;
		}
		mapView.removeAllViews();
		for (int i = 0; i < overlays.size(); i++) {
			final Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker) {
				ImageView markerView = new ImageView(mapView.getContext());
				if (((Marker) overlay).icon != null) {
					markerView.setImageResource(((Marker) overlay).icon.resId);
				}
				markerView.setTag(overlay);
				markerView.setTranslationX(i * MARKER_SPACING);
				markerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMarkerClickListener != null) {
							onMarkerClickListener.onMarkerClick((Marker) overlay);
						}
					}
				});
				mapView.addView(markerView, new FrameLayout.LayoutParams(MARKER_SPACING, MARKER_SPACING));
			}
		}
		if (infoWindow != null) {
			mapView.addView(infoWindow.view);
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		render();
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
		render();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		render();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		render();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applies the update at once, without the gradual camera move of the real SDK.
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	/**
	 * The location settings are only stored; no location layer is drawn, unlike the real map,
	 * which shows the user's position once it is enabled.
	 */
	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

}
