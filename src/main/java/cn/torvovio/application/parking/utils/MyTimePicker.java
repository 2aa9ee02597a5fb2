/*
 * Shows time and date-time picker dialogs seeded from a time string, falling back to the current
 * moment when that string does not parse. The instance methods open a 24-hour TimePickerDialog
 * whose pick goes to the caller's listener or to an empty one, while the static showTimePickerDlg
 * writes the picked time into a TextView as HH:mm. showPickerDlg hands off to
 * showDateAndTimePicker, which wraps a DatePicker and a TimePicker in an AlertDialog and, on
 * confirm, writes the result back to the TextView as yyyy-MM-dd HH:mm:ss.
 */
package cn.torvovio.application.parking.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.torvovio.application.youxing.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTimePicker{
	public void showTimePickerDlg(Context context, String sTime, TimePickerDialog.OnTimeSetListener l)
	{
		Date date = new Date();
		// The pattern has no time fields, so a string that parses gives midnight and the dialog
		// opens at 00:00; a null or malformed string leaves date at the current time.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = ft.parse(sTime);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// The final true selects 24-hour mode.
		TimePickerDialog timePickerDialog = new TimePickerDialog(context,l,date.getHours(),date.getMinutes(),true);
		timePickerDialog.show();

	}
	public void showDatePickerDlg(Context context, String sTime, final TextView tv)
	{
		Date date = new Date();
		// Same date-only pattern as above, so a parsed string opens the dialog at 00:00.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = ft.parse(sTime);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			}
		},date.getHours(),date.getMinutes(),true);
		timePickerDialog.show();

	}
	public static void showTimePickerDlg(Context context, String sTime, final TextView tv)
	{
		Date date = new Date();
		// Parsing reads hour and minute as well, so input ending in 08:30 opens the dialog at
		// 08:30; parse stops at the end of the pattern, so trailing seconds are ignored.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = ft.parse(sTime);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (tv != null)
				{
					// %02d pads each part, so hour 9 and minute 5 become "09:05".
					tv.setText(String.format("%02d:%02d", hourOfDay, minute));
				}
			}
		},date.getHours(),date.getMinutes(),true);
		timePickerDialog.show();

	}
	public static void showPickerDlg(Context context, String sTime, final TextView tv)
	{
		showDateAndTimePicker(context,  sTime,  tv);
	}
	public static void showDateAndTimePicker(Context context, String sTime, final TextView tv)
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	        // The layout must hold views with ids DatePicker and TimePicker, or the casts below
	        // yield null pickers.
	        final View view = View.inflate(context, R.layout.layout_datetime_picker, null);  
	        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.DatePicker);  
	        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.TimePicker);  
	        builder.setView(view);  
	  
	        Calendar cal = Calendar.getInstance();  
	        cal.setTimeInMillis(System.currentTimeMillis());  
	        Date date = new Date();
	        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// cal starts at the current time, and setTime runs only after a successful parse, so
			// bad input keeps the pickers at now.
			try {
				date = ft.parse(sTime);
				cal.setTime(date);
			} catch (Exception e) {
				e.printStackTrace();
			} 
	        
	        // Calendar.MONTH and DatePicker both count months from 0, so no adjustment is needed
	        // here; the null listener means date changes are only read on confirm.
	        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);  
	  
	        timePicker.setIs24HourView(true);  
	        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));  
	        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));  
	  
	        builder.setTitle("请选取时间");  
	        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	                // Clearing focus commits a value still being typed into a picker field before
	                // the getters read it.
	                datePicker.clearFocus();  
	                timePicker.clearFocus();  
	                StringBuffer sb=new StringBuffer();  
	                
	                // getMonth is zero-based, so month 0 becomes "01".
	                sb.append(String.format("%04d-%02d-%02d", datePicker.getYear(),  
	                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));  
	                sb.append(" ");  
	                // Seconds are fixed at 00, so the text matches the pattern parsed above and
	                // can be passed back later as sTime.
	                sb.append(String.format("%02d:%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0));
	                
	                if (tv != null)
	                {
	                	tv.setText(sb);  
	                }
	                dialog.cancel();  
	            }  
	        });  
	        // A null listener makes Cancel just dismiss the dialog without touching tv.
	        builder.setNegativeButton("取消", null);  
	        Dialog dialog = builder.create();  
	        dialog.show();  		

	}
	
}
