/*
 * Receives JPush broadcasts, logs all their extras and then acts on the intent action.
 * Registration events and rich-push callbacks are only logged. Custom messages appear in a Toast.
 * Each arriving notification is saved through PushListDatabaseHelper with its title, alert text
 * and the current time, and tapping a notification opens InboxActivity. The context, App and
 * helper fields are reassigned on every onReceive, so nothing carries over between broadcasts.
 */
package cn.torvovio.application.parking.utils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.menu.inbox.InboxActivity;
import cn.torvovio.application.parking.model.youxing.PushMsgItem;
import cn.torvovio.application.parking.utils.db.PushListDatabaseHelper;
import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private Context context;
	private App app;
	
	private PushListDatabaseHelper helper;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A new database helper is built for each broadcast.
		helper = new PushListDatabaseHelper(context);
		app = (App) context.getApplicationContext();
		
		// Precondition: every broadcast carries extras, because printBundle and the branches below
		// read this bundle with no null check.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);
		
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
        
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			/* 处理接收后的通知 */
			Log.d(TAG, "接收到推送下来的通知");
			// Read as an int, matching how printBundle treats this key.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			
			String sTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String sExtra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			String sContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
			
			// The stored time is App.getCurrentTime at the moment of receipt, not when the push
			// was sent.
			PushMsgItem item = new PushMsgItem();
			item.setTitle(sTitle);
			item.setContent(sContent);
			item.setTime(App.getCurrentTime());
			helper.insert(item);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			/* 处理点击接收后的通知 */
			Log.d(TAG, "用户点击打开了通知");
			
			Intent i = new Intent(Intent.ACTION_VIEW);
			String sTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String sExtra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			String sContent = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
			int nId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			
			// A receiver has no task of its own, so NEW_TASK is needed to start an activity.
			// CLEAR_TOP closes any activities above an InboxActivity already in the task instead
			// of stacking a new one.
			Intent intent1 = new Intent(context, InboxActivity.class);
	        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(intent1);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is stored as an int, so it is fetched with getInt. Every other key
		// is read with getString, which gives null for a value of another type.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 以 Toast 显示自定义消息
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String sExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);    
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);    
        String title1 = bundle.getString(JPushInterface.EXTRA_TITLE);
        
        // For example, message hi with titles A and B shows
        // hiEXTRA_NOTIFICATION_TITLE:AEXTRA_TITLEB.
        Toast.makeText(context, message+"EXTRA_NOTIFICATION_TITLE:"+title+"EXTRA_TITLE"+title1, Toast.LENGTH_LONG).show();
	}

}
