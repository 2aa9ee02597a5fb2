/*
 * Sends one form-encoded POST to the configured host plus an API path on a background thread, then
 * hands the response body, or null on any failure, to a listener on the main thread. Callers keep
 * the task in a field, cancel any earlier one with clearTask before starting a new one, and cancel
 * again in onDestroy so no callback runs after the screen is gone. A null result already shows a
 * connection-failure toast here, so callers use showReadError only for replies that arrive but
 * cannot be parsed.
 */
package cn.torvovio.application.parking.api;

import android.os.AsyncTask;

import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.youxing.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 以表单方式 POST 请求接口，结果在主线程交给 OnPostEndListener
 */
public class Task_Post extends AsyncTask<Void, Void, String> {

	public interface OnPostEndListener {
		/**
		 * @param sResult 服务器返回的内容，连接失败时为 null
		 */
		void onPostEnd(String sResult);
	}

	private HashMap<String, String> params;
	private String apiName;
	private OnPostEndListener onPostEndListener;

	public Task_Post(HashMap<String, String> params, String apiName, OnPostEndListener onPostEndListener) {
		this.params = params;
		this.apiName = apiName;
		this.onPostEndListener = onPostEndListener;
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			StringBuilder body = new StringBuilder();
			// Builds key=value pairs joined by '&', with each side URL-encoded. A null value is
			// sent as an empty string, e.g. {a=1, b=null} becomes a=1&b= in the map's iteration
			// order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(API_Contant.getHost() + apiName).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any failure, such as a bad URL, a timeout or an HTTP error status that makes
			// getInputStream throw, lands in the catch and yields null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String sResult) {
		if (sResult == null) {
			App.showToast(R.string.connect_server_fail);
		}
		if (onPostEndListener != null) {
			onPostEndListener.onPostEnd(sResult);
		}
	}

	/**
	 * 服务器返回了内容但解析失败时提示；连接失败（null）已在 onPostExecute 提示过
	 */
	public static void showReadError(String sResult) {
		if (sResult != null) {
			App.showToast(R.string.connect_server_fail);
		}
	}

	/**
	 * 取消任务，之后不再回调
	 */
	public static void clearTask(Task_Post task) {
		if (task != null) {
			task.onPostEndListener = null;
			task.cancel(true);
		}
	}

}
