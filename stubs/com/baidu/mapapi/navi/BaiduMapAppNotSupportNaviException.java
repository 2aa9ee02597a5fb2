/* Stand-in for the Baidu navigation SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.navi;

/** Thrown when no map app on the device can navigate. */
public class BaiduMapAppNotSupportNaviException extends Exception {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}

}
