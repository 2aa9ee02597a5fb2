/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

/** Describes something to add to the map; BaiduMap.addOverlay turns it into an Overlay. */
public abstract class OverlayOptions {

	abstract Overlay createOverlay();

}
