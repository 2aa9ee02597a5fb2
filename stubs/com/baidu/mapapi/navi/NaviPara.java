/* Stand-in for the Baidu navigation SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {

	public LatLng startPoint;
	public String startName;
	public LatLng endPoint;
	public String endName;

}
