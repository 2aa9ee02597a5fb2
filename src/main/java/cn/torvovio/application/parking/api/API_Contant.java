/*
 * Holds request constants. The server host is read from shared preferences under KEY_HOST and
 * falls back to the default, and Task_Post calls getHost on every request, so a changed host takes
 * effect on the next call.
 */
package cn.torvovio.application.parking.api;

import cn.torvovio.application.parking.utils.SharedPref;

/**
 * 接口相关常量
 */
public class API_Contant {

	/**
	 * 服务器地址的设置项（TestActivity 中修改）
	 */
	public static final String KEY_HOST = "api_host";
	public static final String DEFAULT_HOST = "http://127.0.0.1:8080/";

	private static final String SYSTEM_TOKEN = "youxing_android_system_token";

	public static String getSystemToken() {
		return SYSTEM_TOKEN;
	}

	public static String getSystemOSName() {
		return "android";
	}

	public static String getHost() {
		return SharedPref.getInstance().getSharedPreference(KEY_HOST, DEFAULT_HOST);
	}

}
