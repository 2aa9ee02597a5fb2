/* Stand-in for the Baidu navigation SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

	/** There is no map app here to navigate with. */
	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no map app is installed");
	}

	/** Opens a view of the end point (geo:) in whatever app can show it. */
	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		Uri uri = Uri.parse("geo:" + para.endPoint.latitude + "," + para.endPoint.longitude);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

}
