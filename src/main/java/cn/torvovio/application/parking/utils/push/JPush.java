/*
 * Wraps the JPush SDK for the app. startPush initialises and resumes the push service on the
 * application context, logs the device id and registers builder 1, which plays a sound and clears
 * the notification when tapped. stopPush halts the service. Two private helpers set a default
 * builder with sound and vibration, and bind one string as both the alias and the single tag.
 */
package cn.torvovio.application.parking.utils.push;

import android.app.Notification;
import android.content.Context;

import cn.torvovio.application.youxing.R;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class JPush {

	/**
	 * The SDK is initialised before resumePush, so a service halted by stopPush delivers again.
	 */
	private static void init(Context context){
		JPushInterface.setDebugMode(true);
        JPushInterface.init(context.getApplicationContext());    
        JPushInterface.resumePush(context.getApplicationContext());
        
        String udid = JPushInterface.getUdid(context);
        System.out.println("udid:"+udid);
        
        setStyleBasic(context);
	}
	
	/**
	 * Installs the SDK default builder, used by pushes that name no builder id. Sound and
	 * vibration combine by bitwise OR.
	 */
	private static void setNotificationStyle(Context context, int notificationBuilderId){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.icon_logo_final;
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; // 设置为铃声和震动
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

	private static void setStyleBasic(Context context) {

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.icon_logo_final;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声
        // Registered under builder id 1, so a push must carry that id to get this sound-only
        // style.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }
	
	private static void setTag(Context context, String tag){
		// A null context or tag returns without calling the SDK.
		if(null == context || null == tag)return;

        Set<String> set = new HashSet<String>();
        set.add(tag);
        
        // The same string becomes the alias and the one tag. The callback only prints the alias
        // and tags it gets back.
        JPushInterface.setAliasAndTags(context, tag, set, new TagAliasCallback() {
			
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				System.out.println("Alias:"+alias+"Tags:"+tags);
			}
		});
	}
	
	/**
	 * A null context is ignored. Otherwise init runs on the application context.
	 */
	public static void startPush(Context context, String account){
		if(null != context){
			JPush.init(context.getApplicationContext());
		}
	}
	
	/**
	 * Halts delivery until a later startPush resumes it.
	 */
	public static void stopPush(Context context){
		if(null != context){
			JPushInterface.stopPush(context.getApplicationContext());
		}
	}
}
