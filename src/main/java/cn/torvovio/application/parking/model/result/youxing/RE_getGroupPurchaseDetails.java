/*
 * Response model for the details of one group-purchase offer. It extends Result and adds plain
 * string fields: name, image link, old and current price, expiry text, note and a coordinate pair.
 * Callers fill the fields through the setters and read them back through the getters.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;

public class RE_getGroupPurchaseDetails extends Result {

	private String name;
	private String photoUrl;
	/**
	 * Both prices are kept as strings, and this class never parses, formats or compares them.
	 */
	private String oldPrice;
	private String price;
	private String expirationStr;
	private String note;
	/**
	 * Latitude and longitude are strings too, so any map or distance use has to parse them first.
	 */
	private String latitude;
	private String longitude;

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

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExpirationStr() {
		return expirationStr;
	}

	public void setExpirationStr(String expirationStr) {
		this.expirationStr = expirationStr;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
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

}
