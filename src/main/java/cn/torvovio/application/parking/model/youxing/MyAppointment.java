/*
 * Serializable summary of one appointment, plus the status code table that maps a status string to
 * display resources. The instance methods getStatusTxtRes and getStatusColor pass this object's
 * status to the static lookups of the same names, and RE_getOrderDetailsInfo reuses those lookups
 * too. Every lookup calls equalsIgnoreCase on the constant, so a null status falls through to the
 * defaults.
 */
package cn.torvovio.application.parking.model.youxing;

import cn.torvovio.application.youxing.R;

import java.io.Serializable;

public class MyAppointment implements Serializable {
    public static final String TAG = "MyAppointment";

    /**
     * Status codes are the strings "0" to "5"; any other value, including null, is treated as
     * unknown by both lookups.
     */
    public static final String STATUS_0="0";//待付款
    public static final String STATUS_1="1";//待评价
	public static final String STATUS_2="2";//等待中
	public static final String STATUS_3="3";//待作业
	public static final String STATUS_4="4";//已完成
	public static final String STATUS_5="5";//已取消
	
	
    private String yyToken;
    private String insertDateTimeStr;
    private String arrvialDateTimeStr;
    private String bbToken;
    private String name;
    private String photoUrl;
    private String status;
	
    public String getArrvialDateTimeStr() {
	    return arrvialDateTimeStr;
    }
    public void setArrvialDateTimeStr(String arrvialDateTimeStr) {
	    this.arrvialDateTimeStr = arrvialDateTimeStr;
    }
    public String getBbToken() {
	    return bbToken;
    }
    public void setBbToken(String bbToken) {
	    this.bbToken = bbToken;
    }
    public String getInsertDateTimeStr() {
	    return insertDateTimeStr;
    }
    public void setInsertDateTimeStr(String insertDateTimeStr) {
	    this.insertDateTimeStr = insertDateTimeStr;
    }
    public String getName() {
	    return name;
    }
    public void setName(String name) {
	    this.name = name;
    }
    public String getPhotoUrl() {
	    return photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
	    this.photoUrl = photoUrl;
    }
    public String getStatus() {
	    return status;
    }
    public void setStatus(String status) {
	    this.status = status;
    }
    public String getYyToken() {
	    return yyToken;
    }
    public void setYyToken(String yyToken) {
	    this.yyToken = yyToken;
    }
    
    public int getStatusTxtRes(){
    	return MyAppointment.getStatusTxtRes(status);
    }
    public int getStatusColor(){
    	return MyAppointment.getStatusColor(status);
    }
    
	/**
	 * Tests each code in order and returns its string resource; for example, "4" fails the first
	 * four checks and returns R.string.appointment_status_4, while "7" or null returns
	 * R.string.txt_empty.
	 */
	public static int getStatusTxtRes(String status) {
		int ret;
	    if(STATUS_0.equalsIgnoreCase(status)){
	    	ret=R.string.appointment_status_0;
	    }else if(STATUS_1.equalsIgnoreCase(status)){
	    	ret=R.string.appointment_status_1;
	    }else if(STATUS_2.equalsIgnoreCase(status)){
	    	ret=R.string.appointment_status_2;
	    }else if(STATUS_3.equalsIgnoreCase(status)){
	    	ret=R.string.appointment_status_3;
	    }else if(STATUS_4.equalsIgnoreCase(status)){
	    	ret=R.string.appointment_status_4;
	    }else if(STATUS_5.equalsIgnoreCase(status)){
	    	ret=R.string.appointment_status_5;
	    }else{
	    	ret=R.string.txt_empty;
	    }
	    return ret;
    }
	
	/**
	 * Starts from R.color.txt_black and switches to R.color.txt_green only for codes "2" and "3";
	 * the branches for "0" and "1" reassign the same default, so codes 4, 5, unknown values and
	 * null also stay black.
	 */
	public static int getStatusColor(String status) {
	    int color=R.color.txt_black;
	    if(STATUS_0.equalsIgnoreCase(status)){//待付款
	    	color=R.color.txt_black;
	    }else if(STATUS_1.equalsIgnoreCase(status)){//待评价
	    	color=R.color.txt_black;
	    }else if(STATUS_2.equalsIgnoreCase(status)){
	    	color=R.color.txt_green;
	    }else if(STATUS_3.equalsIgnoreCase(status)){
	    	color=R.color.txt_green;
	    }
	    return color;
    }
    
}
