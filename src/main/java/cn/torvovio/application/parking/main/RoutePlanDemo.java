/*
 * Shows a map with start and end markers for two points passed in as four double extras, centers
 * it on the end point, and starts navigation between them when the drive button is pressed. show
 * is the way in, because it packs the coordinates under the keys that init reads back.
 */
package cn.torvovio.application.parking.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;

/**
 * 路线：在地图上标出起点和终点，驾车按钮开始导航
 */
public class RoutePlanDemo extends BaseActivity {

	private static final String FROM_LAT = "from_lat", FROM_LNG = "from_lng", TO_LAT = "to_lat", TO_LNG = "to_lng";

	private LatLng from, to;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_routeplan;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void bindViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.drive).setOnClickListener(this);
	}

	@Override
	protected void init() {
		// A missing extra defaults to 0, so starting this screen without show places both points
		// at latitude 0, longitude 0.
		from = new LatLng(getIntent().getDoubleExtra(FROM_LAT, 0), getIntent().getDoubleExtra(FROM_LNG, 0));
		to = new LatLng(getIntent().getDoubleExtra(TO_LAT, 0), getIntent().getDoubleExtra(TO_LNG, 0));
		SupportMapFragment map = SupportMapFragment.newInstance(new BaiduMapOptions());
		getSupportFragmentManager().beginTransaction().add(R.id.map, map).commit();
		BaiduMap baiduMap = map.getBaiduMap();
		baiduMap.addOverlay(new MarkerOptions().position(from).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_position)));
		baiduMap.addOverlay(new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
		// Only the map center moves to the destination; zoom is left as the map's default.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(to));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.drive) {
			// Navigates between the same from and to points that the markers show.
			DataManager.startNavi(this, from, to, "", "");
		}
	}

	public static void show(Context context, LatLng from, LatLng to) {
		Intent intent = new Intent(context, RoutePlanDemo.class);
		intent.putExtra(FROM_LAT, from.latitude);
		intent.putExtra(FROM_LNG, from.longitude);
		intent.putExtra(TO_LAT, to.latitude);
		intent.putExtra(TO_LNG, to.longitude);
		context.startActivity(intent);
	}

}
