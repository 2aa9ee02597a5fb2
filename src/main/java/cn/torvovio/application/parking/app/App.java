/*
 * Application subclass that keeps a static reference to itself, so static helpers can show toasts
 * and read package, device and string data without being given a Context. On create it also
 * records the screen density and starts push. These helpers need onCreate to have run first.
 */
package cn.torvovio.application.parking.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.Toast;

import cn.torvovio.application.parking.utils.push.JPush;
import cn.torvovio.application.youxing.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用入口
 */
public class App extends Application {

	/**
	 * 屏幕密度
	 */
	public static float fDensity = 1;

	private static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		fDensity = getResources().getDisplayMetrics().density;
		JPush.startPush(this, "");
	}

	public static App getInstance() {
		return instance;
	}

	public static void showToast(int resId) {
		showToast(instance.getString(resId));
	}

	public static void showToast(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

	private static PackageInfo getPackageInfo() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			// If the lookup fails, an empty PackageInfo is returned, so getVersionName yields null
			// and getVersionCode yields 0 instead of throwing.
			return new PackageInfo();
		}
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	/**
	 * 关于页面显示的版本
	 */
	public static String getVersion() {
		return instance.getString(R.string.app_name) + " V" + getVersionName();
	}

	public static String getDeviceNo() {
		return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getCurrentTime() {
		// A new formatter is built on each call and uses the device's default time zone and
		// locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

}
