/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	MapStatus mapStatus = new MapStatus.Builder().build();

	public BaiduMapOptions mapStatus(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
		return this;
	}

	/** The stand-in map draws no compass. */
	public BaiduMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	/** The stand-in map draws no zoom controls. */
	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}

}
