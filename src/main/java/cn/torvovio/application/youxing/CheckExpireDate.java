/*
 * Gates use of the app by an expiry date, through one lazily created instance. check compares now
 * with a fixed date in the code. Once that date is reached, it shows a non-cancelable dialog whose
 * button clears activities and exits the process. checkById and checkByURL run only while the
 * stored checkLocal flag is true and a network is up, and fetch JSON in an AsyncTask. Status 1
 * with a reached expiredate shows the server's tip and exits. Status 2 stores checkLocal false, so
 * later remote checks are skipped.
 */
package cn.torvovio.application.youxing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.torvovio.framework.activity.ActivityMannager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CheckExpireDate {
	public static final String TAG="CheckExpireDate";
	/**
	 * Created on the first getInstance call and never reset, so info and context persist between
	 * checks.
	 */
	private static CheckExpireDate instance;
	private Context context;
	/**
	 * checkLocalById fills %s with the app id.
	 */
	private String sUrl = "http://www.validate-server.example/api/getvalidate/id:%s";
	
	/**
	 * Compared with the status field of the server JSON.
	 */
	private final String STATUS_CHECK="1";	//server check
	private final String STATUS_NOT_CHECK="2";//stop checking
	private final String CHECK_LOCAL = "checkLocal";
	private ValidateInfo info;
	private boolean checkLocal;
	
	/**
	 * result defaults to false, so checkValidateInfo does nothing until a response sets it to
	 * true.
	 */
	class ValidateInfo{
		boolean result;
		String status="";
		String tip="";
		String expiredate="";
	}

	private CheckExpireDate(){
		info = new ValidateInfo();
		checkLocal =true;
	}
	
	private static CheckExpireDate getInstance(){
		if(instance == null)
			instance = new CheckExpireDate();
		return instance;
	}
	
	public static void checkById(Context context,String appId){
		CheckExpireDate.getInstance().checkLocalById(context,appId);
	}
	public static void checkByURL(Context context,String url){
		CheckExpireDate.getInstance().checkLocalByURL(context,url);
	}
	private void checkLocalByURL(Context context,String url){
		this.context = context;
		
		// When checking is disabled or the device is offline, nothing runs and the app is never
		// blocked.
		if(isCheckLocal() && checkConnected()){
			new Task_getExpireDate().execute(url);
		}
	}
	
	private void checkLocalById(Context context,String appId){
		this.context = context;
		
		if(isCheckLocal() && checkConnected()){
			new Task_getExpireDate().execute(String.format(sUrl, appId));
		}
	}
	
	private void checkValidateInfo(ValidateInfo info){
		// A missing info object or a false result counts as no verdict, so nothing is shown.
		if(info==null || !info.result)return;
		
		if((info.status!=null) && info.status.equals(STATUS_CHECK)){
			if(!isInDate()){
				showDialog(context);
			}
		} else if((info.status!=null) && info.status.equals(STATUS_NOT_CHECK)){
			// Persists the opt-out, so isCheckLocal returns false on later calls and no request is
			// sent.
			setCheckLocal(false);
		}
	}
	
	public static void check(Context context){
		// Uses the hard-coded date, not the server's, and needs no network.
		if(!CheckExpireDate.getInstance().isInDateLocal()){
			CheckExpireDate.getInstance().showDialog(context, context.getString(R.string.out_of_date));
		}
	}
	
	private boolean isInDate(){
		Calendar curDate = Calendar.getInstance();
		Calendar recordDate = getCalendarByString(info.expiredate);
		// The parsed date is midnight at the start of that day and before is strict, so the expiry
		// day itself already counts as expired.
		boolean result = curDate.before(recordDate);
		return result;
	}
	
	private boolean isInDateLocal(){
		Calendar curDate = Calendar.getInstance();
		Calendar recordDate = getCalendarByString("2014-10-23");
		// As in isInDate, the app counts as expired for the whole of the hard-coded day.
		boolean result = curDate.before(recordDate);
		return result;
	}
	
	private Calendar getCalendarByString(String sDate){
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(); 
		// Pattern yyyy-MM-dd, parsed in the device's default time zone. If parsing fails, the
		// stack trace is printed and the calendar keeps the time of this call.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			date = ft.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		calendar.setTime(date);
		return calendar;
	}
	
	private void showDialog(Context context){
		// Shows the server's tip. Cancel is disabled, so the only way out is OK, which ends the
		// process.
		new AlertDialog.Builder(context).setMessage(info.tip).setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				System.exit(0);
			}
		}).show();
	}
	
	private void showDialog(Context context,String msg){
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// This dialog clears the tracked activities before exiting. The tip dialog
						// exits directly.
						ActivityMannager.getInstance().clearActivity();
						System.exit(0);
					}
				}).show();
	}

	private boolean isCheckLocal(){
		// The preference file is named after the package. A missing key defaults to true, so
		// checking stays on until the server sends status 2.
		checkLocal = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(CHECK_LOCAL, true);
		return checkLocal;
	}
	
	private void setCheckLocal(boolean checkLocal){
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
			edit().putBoolean(CHECK_LOCAL, checkLocal).commit();
		this.checkLocal = checkLocal;
	}
	
	/**
	 * Reads this.context, so a remote check must set it before this is called.
	 */
	public boolean checkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
	
	/**
	 * Runs on the AsyncTask background thread. Any failure is printed and the method returns the
	 * empty string, which onPostExecute skips.
	 */
	private String getData(String sUrl) {  
        String path = sUrl;  
        String sResult = "";  
        try {  
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
            byte[] data = new byte[1024];  
            int len = 0;  
            URL url = new URL(path);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  

            InputStream inStream = conn.getInputStream();  
            while ((len = inStream.read(data)) != -1) {  
                outStream.write(data, 0, len);  
            }  
            inStream.close();  
  
            // Decoded with the platform default charset. Text before the first brace is cut off,
            // so x{"result":true} becomes {"result":true}.
            sResult = new String(outStream.toByteArray()).trim();
            // 去掉 JSON 之前的多余内容
            int i = sResult.indexOf("{");
            sResult = sResult.substring(i);
        } catch (Exception e) {  
            e.printStackTrace();
        }  
        return sResult;  
    }
	
	private class Task_getExpireDate extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String sResult = getData(params[0]);
			return sResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// An empty result means the request failed. A JSON error, such as a missing key, is
			// printed and no check is made.
			if(!TextUtils.isEmpty(result)){
				try {
					Log.v(TAG, "result from server:"+result);
					JSONObject object = new JSONObject(result);
					info.result = object.getBoolean("result");
					info.status = object.getString("status");
					info.tip = object.getString("tip");
					info.expiredate = object.getString("expiredate");
					checkValidateInfo(info);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			
		}
	}
}
