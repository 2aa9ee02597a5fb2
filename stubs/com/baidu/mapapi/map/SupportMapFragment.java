/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A fragment holding the stand-in map: a plain view in which BaiduMap shows markers and windows. */
public class SupportMapFragment extends Fragment {

	private BaiduMap baiduMap = new BaiduMap(new MapStatus.Builder().build());

	public static SupportMapFragment newInstance(BaiduMapOptions options) {
		SupportMapFragment fragment = new SupportMapFragment();
		fragment.baiduMap = new BaiduMap(options.mapStatus);
		return fragment;
	}

	public BaiduMap getBaiduMap() {
		return baiduMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout mapView = new FrameLayout(inflater.getContext());
		baiduMap.attach(mapView);
		return mapView;
	}

}
