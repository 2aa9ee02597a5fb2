/*
 * Holds app-wide static state (current coordinates, user and manager tokens, user info, the
 * active-city list, system info and the latest-version result) and wraps three server requests:
 * city list, latest version and login. Each request method hands its previous task to
 * Task_Post.clearTask, builds a parameter map, starts a new Task_Post, and only then calls
 * callback.onPre. The task's listener parses the JSON reply with fastjson and reports onPost or
 * onError. Version results drive the update dialogs, which open the download URL in a viewer, and
 * the coordinate strings are turned into LatLng values for Baidu navigation.
 */
package cn.torvovio.application.parking.data;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.model.CityInfo;
import cn.torvovio.application.parking.model.result.RE_Login;
import cn.torvovio.application.parking.model.result.RE_getActiveCitiesList;
import cn.torvovio.application.parking.model.result.RE_getInfoByToken;
import cn.torvovio.application.parking.model.result.RE_getLatestVersion;
import cn.torvovio.application.parking.model.result.RE_getSystemInfo;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.youxing.R;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataManager {

	public static final int PAGE_START = 0;

	public static Location location;

	/**
	 * Starting coordinates, used until latitude and longitude are overwritten elsewhere.
	 */
	private static final double DEFAULT_LONGITUDE = 117.3044;
	private static final double DEFAULT_LATITUDE = 39.0532;

	/**
	 * Kept as strings and parsed back into numbers by createLatLng whenever a LatLng is needed.
	 */
	public static String longitude = String.valueOf(DEFAULT_LONGITUDE);
	public static String latitude = String.valueOf(DEFAULT_LATITUDE);

	/**
	 * An empty token means logged out; isLogin and logout both rely on this.
	 */
	private static String tokenUser = "";
	private static String tokenManager = "";

	private static RE_getInfoByToken userinfo = new RE_getInfoByToken();
	/**
	 * The same list instance is kept for the whole run, because setArrCityInfos refills it in
	 * place and callers may still hold the reference from getArrCityInfos.
	 */
	private static List<CityInfo> arrCityInfos = new ArrayList<CityInfo>();

	public static RE_getSystemInfo systemInfo = new RE_getSystemInfo();
	public static RE_getLatestVersion latestVersion = new RE_getLatestVersion();

	public static final String ACTION_NEW_VERSION = "action_new_version";

	/**
	 * Each field keeps the last task of its kind so the next request of that kind can clear it
	 * first.
	 */
	private static Task_Post task_Post_getCityList;
	private static Task_Post task_Post_getLatestVersion;

	private static Task_Post task_Post_login;

	public static String getLocationToString() {

		// Latitude comes first, so the default values give "39.0532,117.3044".
		return String.format("%s,%s", DataManager.latitude, DataManager.longitude);
	}

	public static String getTokenUser() {
		return tokenUser;
	}

	public static void setTokenUser(String tokenUser) {
		DataManager.tokenUser = tokenUser;
	}

	public static RE_getInfoByToken getUserinfo() {
		return userinfo;
	}

	public static void setUserinfo(RE_getInfoByToken userinfo) {
		DataManager.userinfo = userinfo;
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(tokenUser);
	}

	public static String getTokenManager() {
		return tokenManager;
	}

	public static void setTokenManager(String tokenManager) {
		DataManager.tokenManager = tokenManager;
	}

	public static List<CityInfo> getArrCityInfos() {
		return arrCityInfos;
	}

	/**
	 * A null argument is ignored and the current cities stay; otherwise the contents are replaced
	 * without swapping the list object.
	 */
	public static void setArrCityInfos(List<CityInfo> arrCityInfos) {
		if (arrCityInfos != null) {
			DataManager.arrCityInfos.clear();
			DataManager.arrCityInfos.addAll(arrCityInfos);
		}
	}

	public static void getCityList(final Callback callback) {

		final HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("systemToken", API_Contant.getSystemToken());
		// max and since are sent empty.
		hashParams.put("max", "");
		hashParams.put("since", "");

		Task_Post.clearTask(task_Post_getCityList);
		task_Post_getCityList = new Task_Post(hashParams, "yx/json/getActiveCitiesList.action",
				new Task_Post.OnPostEndListener() {

					@Override
					public void onPostEnd(String sResult) {
						RE_getActiveCitiesList result = new RE_getActiveCitiesList();
						try {

							result = JSONArray.parseObject(sResult,
									RE_getActiveCitiesList.class);

							if (result.isSuccess()) {

								// A successful reply with a null or empty list keeps the previous
								// cities but still reports onPost.
								if (result.getResultList() != null
										&& result.getResultList().size() > 0) {
									DataManager.setArrCityInfos(result
											.getResultList());
								}
								if (callback != null) {
									callback.onPost();
								}

							} else {

								// The server message is shown only when a callback was supplied.
								if (callback != null) {
									App.showToast(result.getResultMessage());
									callback.onError();
								}
							}

						} catch (Exception e) {

							// Parse failures, and any exception thrown from callback.onPost, end
							// up here and are reported as onError.
							e.printStackTrace();
							if (callback != null) {
								callback.onError();
							}
						}
					}
				});
		task_Post_getCityList.execute();

		// onPre is called after the task has been started, not before.
		if (callback != null) {
			callback.onPre();
		}
	}

	public static void getLatestVersion(final Callback callback,
			final boolean showResult) {
		final HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("systemToken", API_Contant.getSystemToken());
		hashParams.put("type", "1");
		hashParams.put("version", App.getVersionName());
		// version carries the version name and level carries the numeric version code.
		hashParams.put("level", String.valueOf(App.getVersionCode()));

		Task_Post.clearTask(task_Post_getLatestVersion);
		task_Post_getLatestVersion = new Task_Post(hashParams, "yx/json/getLatestVersion.action",
				new Task_Post.OnPostEndListener() {

					@Override
					public void onPostEnd(String sResult) {
						RE_getLatestVersion result = new RE_getLatestVersion();
						try {

							result = JSONArray.parseObject(sResult,
									RE_getLatestVersion.class);

							// The stored result is replaced even on a failure reply. If parsing
							// throws, the previous value stays.
							latestVersion = result;

							if (result.isSuccess()) {
								if (callback != null) {
									callback.onPost();
								}

							} else {

								if (callback != null) {
									callback.onError();
								}
								// Unlike the city-list call, the failure toast depends on
								// showResult and not on whether a callback exists.
								if (showResult) {
									App.showToast(result.getResultMessage());
								}
							}

						} catch (Exception e) {

							e.printStackTrace();
							if (callback != null) {
								callback.onError();
							}
						}
					}
				});
		task_Post_getLatestVersion.execute();
		if (callback != null) {
			callback.onPre();
		}
	}

	/**
	 * Runs a silent version check (showResult false). On success it shows the forced or optional
	 * update dialog; errors show nothing.
	 */
	public static void getLatestVersion(final Context context) {
		getLatestVersion(new Callback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onPost() {
				if (latestVersion != null && context != null) {
					showAlertVersion(context);
				}

			}

			@Override
			public void onError() {
			}
		}, false);

	}

	public static void showAlertVersion(Context context) {
		// The forced dialog uses the exit-style confirm dialog, and the optional one uses the
		// plain confirm dialog. Both open the same update file.
		if (latestVersion.isForceUpdate()) {
			alertNewVersionForce(context);
		} else {
			alertNewVersion(context);
		}
	}

	public static void alertNewVersionForce(final Context context) {
		DialogSelector.showConfirmExitDialog(context,context.getString(R.string.update),
				latestVersion.getNote(), new DialogSelector.OnItemSelectListener() {
			@Override
			public void onItemSelected(int position) {
			try {
				String url = latestVersion.getUpdatefile();
				if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
					url = "http://" + url;
				}
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		});
	}

	public static void alertNewVersion(final Context context) {
		DialogSelector.showConfirmDialog(context,context.getString(R.string.update),
				latestVersion.getNote(), new DialogSelector.OnItemSelectListener() {
					@Override
					public void onItemSelected(int position) {

						try {
							String url = latestVersion.getUpdatefile();
							// Same URL handling as the forced dialog.
							if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
								url = "http://" + url;
							}
							Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							context.startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static LatLng createLatLng(String sLatitude, String sLongitude) {
		// A blank or unparseable value gives 0. For example, (" 39.05 ", "") yields (39.05, 0). If
		// latitude parses but longitude throws, the parsed latitude is kept.
		double dLatitude = 0;
		double dLongitude = 0;
		try {
			if (!TextUtils.isEmpty(sLatitude)) {
				dLatitude = Double.parseDouble(sLatitude.trim());
			}
			if (!TextUtils.isEmpty(sLongitude)) {
				dLongitude = Double.parseDouble(sLongitude.trim());
			}
		} catch (Exception e) {
		}
		return new LatLng(dLatitude, dLongitude);
	}

	public static LatLng getLocation() {
		return createLatLng(DataManager.latitude, DataManager.longitude);
	}

	public static void startNavi(Context context, LatLng startPoint, LatLng endPoint,
			String startName, String endName) {
		NaviPara para = new NaviPara();
		para.startPoint = startPoint;
		para.startName = startName;
		para.endPoint = endPoint;
		para.endName = endName;
		// If the installed Baidu map app cannot navigate, the same parameters are opened in the
		// web navigation instead.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, context);
		} catch (BaiduMapAppNotSupportNaviException e) {
			BaiduMapNavigation.openWebBaiduMapNavi(para, context);
		}
	}

	public static void autoLogin(final Context context, String mobile, String password,
			final Callback callback) {

		final HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("mobile", mobile);
		hashParams.put("password", password);
		hashParams.put("os", API_Contant.getSystemOSName());
		hashParams.put("type", "1");

		Task_Post.clearTask(task_Post_login);
		task_Post_login = new Task_Post(hashParams, "yx/json/JsonUserLogin.action",
				new Task_Post.OnPostEndListener() {

					@Override
					public void onPostEnd(String sResult) {

						RE_Login resultLogin = new RE_Login();
						try {

							resultLogin = JSONArray.parseObject(sResult, RE_Login.class);

							if (resultLogin.isSuccess()) {

								// The token is stored before onPost, so the callback already sees
								// isLogin() as true. The broadcast is sent only after a successful
								// login.
								setTokenUser(resultLogin.getToken());
								if (callback != null) {
									callback.onPost();
								}
								context.sendBroadcast(new Intent(
										"action_login_changed"));

							} else {
								if (callback != null) {
									callback.onError();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							if (callback != null) {
								callback.onError();
							}
						}
					}
				});
		task_Post_login.execute();

		if (callback != null) {
			callback.onPre();
		}
	}

	public static void logout() {
		// Only the user token is cleared. User info and the manager token are left unchanged.
		tokenUser = "";
	}

	/**
	 * The request methods call onPre once after starting the request. Later, onPost or onError is
	 * called from the response listener, depending on the parsed result.
	 */
	public interface Callback {
		public void onPre();

		public void onPost();

		public void onError();
	}
}
