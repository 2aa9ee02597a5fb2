/*
 * Sends plain text through an ACTION_SEND intent wrapped in a chooser. The chooser is titled with
 * the more_share string.
 */
package cn.torvovio.application.parking.utils;

import android.content.Context;
import android.content.Intent;

import cn.torvovio.application.youxing.R;

/**
 * 分享文字
 */
public class Share {

	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser shows the app picker every time, even if the user has set a default app
		// for sharing text.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.more_share)));
	}

}
