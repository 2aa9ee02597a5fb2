/*
 * Wraps the system WifiManager, taken from the application context so the wrapper does not hold on
 * to an Activity. getWifiList asks for a scan and returns the current scan results.
 */
package cn.torvovio.application.youxing;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WIFI 管理
 */
public class WifiAdmin {

	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 开始扫描，返回 WifiManager 当前的扫描结果
	 */
	public List<ScanResult> getWifiList(Context context) {
		// startScan only starts an asynchronous scan, so the list returned next may still hold
		// results from an earlier scan.
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}

}
