/*
 * Plain serializable list entry for one merchant, with a token, name, coordinates, address, score,
 * a juli value and an image link. Every field is a string, so the class parses nothing and checks
 * nothing.
 */
package cn.torvovio.application.parking.model.youxing;

import java.io.Serializable;

public class MerchantItem implements Serializable {

	private String bbToken;
	private String name;
	/**
	 * Coordinates stay strings here; a caller has to parse them before any map or distance use.
	 */
	private String latitude;
	private String longitude;
	private String address;
	/**
	 * Score is a string, so any sorting by score has to convert it first.
	 */
	private String score;
	/**
	 * Stored and returned as received, with no unit handling in this class.
	 */
	private String juli;
	private String photoUrl;

	public String getBbToken() {
		return bbToken;
	}

	public void setBbToken(String bbToken) {
		this.bbToken = bbToken;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

}
