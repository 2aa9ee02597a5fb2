/*
 * Serializable Result subtype describing one order in detail: its times, two related parties each
 * given by token, name and photo URL, location, notes, status and a BarberItem list. Reading the
 * status is delegated to MyAppointment. Its static lookups supply the display text and colour
 * resources, and isCancelable and isComplain compare the status against its STATUS constants.
 * Every other member is a plain getter or setter over a field.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.BarberItem;
import cn.torvovio.application.parking.model.youxing.MyAppointment;

import java.io.Serializable;
import java.util.List;

public class RE_getOrderDetailsInfo extends Result implements Serializable {

	/**
	 * A constant label for the class; being static, it is not part of the serialized order state.
	 */
	public static final String TAG = "RE_getOrderDetailsInfo";

	private String orderToken;
	private String insertDateTimeStr;
	private String arrvialDateTimeStr;
	private String lfsToken;
	private String lfsName;
	private String lfsPhotoUrl;
	private String latitude;
	private String longitude;
	private String address;
	private String juli;
	private String telephone;
	private String bbToken;
	private String bbName;
	private String bbPhotoUrl;
	private String note;
	/**
	 * Raw status code, compared case-insensitively against MyAppointment.STATUS_0 to STATUS_5 by
	 * the helpers below; null simply matches none of them.
	 */
	private String status;
	private String score;
	private String waitingNumber;
	private String tips;
	/**
	 * Assigned and returned by reference, so changes a caller makes to the list are seen through
	 * this object.
	 */
	private List<BarberItem> lfsList;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBbToken() {
		return bbToken;
	}

	public void setBbToken(String bbToken) {
		this.bbToken = bbToken;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public List<BarberItem> getLfsList() {
		return lfsList;
	}

	public void setLfsList(List<BarberItem> lfsList) {
		this.lfsList = lfsList;
	}

	public String getArrvialDateTimeStr() {
		return arrvialDateTimeStr;
	}

	public void setArrvialDateTimeStr(String arrvialDateTimeStr) {
		this.arrvialDateTimeStr = arrvialDateTimeStr;
	}

	public String getBbName() {
		return bbName;
	}

	public void setBbName(String bbName) {
		this.bbName = bbName;
	}

	public String getBbPhotoUrl() {
		return bbPhotoUrl;
	}

	public void setBbPhotoUrl(String bbPhotoUrl) {
		this.bbPhotoUrl = bbPhotoUrl;
	}

	public String getInsertDateTimeStr() {
		return insertDateTimeStr;
	}

	public void setInsertDateTimeStr(String insertDateTimeStr) {
		this.insertDateTimeStr = insertDateTimeStr;
	}

	public String getLfsName() {
		return lfsName;
	}

	public void setLfsName(String lfsName) {
		this.lfsName = lfsName;
	}

	public String getLfsPhotoUrl() {
		return lfsPhotoUrl;
	}

	public void setLfsPhotoUrl(String lfsPhotoUrl) {
		this.lfsPhotoUrl = lfsPhotoUrl;
	}

	public String getLfsToken() {
		return lfsToken;
	}

	public void setLfsToken(String lfsToken) {
		this.lfsToken = lfsToken;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOrderToken() {
		return orderToken;
	}

	public void setOrderToken(String orderToken) {
		this.orderToken = orderToken;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Delegates to MyAppointment.getStatusTxtRes, so an unknown or null status yields
	 * R.string.txt_empty rather than failing.
	 */
	public int getStatusTxtRes(){
		return MyAppointment.getStatusTxtRes(status);
	}
	/**
	 * Same lookup as MyAppointment.getStatusColor: statuses 2 and 3 give R.color.txt_green, and
	 * anything else, including null, gives R.color.txt_black.
	 */
	public int getStatusColor(){
		return MyAppointment.getStatusColor(status);
	}
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getWaitingNumber() {
		return waitingNumber;
	}

	public void setWaitingNumber(String waitingNumber) {
		this.waitingNumber = waitingNumber;
	}

	/**
	 * True only for status "0" or "1"; because the constant is the receiver of equalsIgnoreCase, a
	 * null status returns false instead of throwing.
	 */
	public boolean isCancelable(){
		//待付款、待评价
		return MyAppointment.STATUS_0.equalsIgnoreCase(status)||MyAppointment.STATUS_1.equalsIgnoreCase(status);
	}

	/**
	 * True only for status "2" or "3", the same two codes that getStatusColor shows in green;
	 * other codes and null return false.
	 */
	public boolean isComplain(){
		return MyAppointment.STATUS_2.equalsIgnoreCase(status)||MyAppointment.STATUS_3.equalsIgnoreCase(status);
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
