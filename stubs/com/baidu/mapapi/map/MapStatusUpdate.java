/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

/** A change of the map's status. */
public class MapStatusUpdate {

	final Float zoom;
	final com.baidu.mapapi.model.LatLng target;

	MapStatusUpdate(Float zoom, com.baidu.mapapi.model.LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}

	MapStatus applyTo(MapStatus status) {
		MapStatus.Builder builder = new MapStatus.Builder(status);
		if (zoom != null) {
			builder.zoom(zoom);
		}
		if (target != null) {
			builder.target(target);
		}
		return builder.build();
	}

}
