/*
 * User info reply with name, mobile and score, all kept as strings.
 */
package cn.torvovio.application.parking.model.result;

import android.text.TextUtils;

public class RE_getInfoByToken extends Result {

	private String name;
	private String mobile;
	private String score;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Falls back to the mobile when the name is null or empty, e.g. a name of "" shows the mobile
	 * instead.
	 */
	public String getNameToShow() {
		return TextUtils.isEmpty(name) ? mobile : name;
	}

}
