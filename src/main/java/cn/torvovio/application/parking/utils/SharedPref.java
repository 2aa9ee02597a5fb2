/*
 * Holds the app's preferences file in a lazily created instance bound to the current App. Typed
 * get and set pairs read and write string and boolean keys, and each write is committed before the
 * setter returns.
 */
package cn.torvovio.application.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.torvovio.application.parking.app.App;

/**
 * 本地设置存取
 */
public class SharedPref {

	private static SharedPref instance;

	private final App app;
	private final SharedPreferences preferences;

	private SharedPref(App app) {
		this.app = app;
		// The file name packageName + "_preferences" in private mode is the same file
		// PreferenceManager uses by default, so both ways of access see the same values.
		preferences = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static SharedPref getInstance() {
		// The instance is rebuilt whenever App.getInstance() returns a different object from the
		// one it was built with, so it never keeps a preferences handle from an earlier App.
		if (instance == null || instance.app != App.getInstance()) {
			instance = new SharedPref(App.getInstance());
		}
		return instance;
	}

	public String getSharedPreference(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setSharedPreference(String key, String value) {
		// commit writes synchronously on the calling thread; its boolean result is ignored, so a
		// failed write goes unnoticed.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getSharedPreferenceAsBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setSharedPreferenceAsBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 用户须知是否显示（默认显示）
	 */
	public boolean isUserNotice1Visiable() {
		// An unset key reads as true, so the notice counts as visible until someone stores false
		// under this key.
		return getSharedPreferenceAsBoolean("user_notice1_visiable", true);
	}

}
