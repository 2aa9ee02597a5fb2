/*
 * Opens the system dialer with the given number filled in. ACTION_DIAL does not place the call
 * itself, so no call permission is needed.
 */
package cn.torvovio.application.parking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开拨号界面
 */
public class MakePhoneCall {

	public static void call(Context context, String tel) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

}
