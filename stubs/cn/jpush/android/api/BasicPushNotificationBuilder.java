/* Stand-in for the JPush client (not served by any registry): a push service is not rebuilt here; init and stop are recorded, nothing is sent. */
package cn.jpush.android.api;

import android.content.Context;

/** How a push notification looks. */
public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationDefaults;
	public int notificationFlags;

	public BasicPushNotificationBuilder(Context context) {
	}

}
