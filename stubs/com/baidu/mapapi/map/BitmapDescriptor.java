/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

/** An icon drawn on the map: a drawable resource. */
public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

}
