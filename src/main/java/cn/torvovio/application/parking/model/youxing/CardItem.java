/*
 * Plain serializable data holder with a token, a name and an image link. Implementing Serializable
 * lets an instance be passed as an Intent or Bundle extra.
 */
package cn.torvovio.application.parking.model.youxing;

import java.io.Serializable;

public class CardItem implements Serializable {

	private String hykToken;
	private String name;
	private String photoUrl;

	public String getHykToken() {
		return hykToken;
	}

	public void setHykToken(String hykToken) {
		this.hykToken = hykToken;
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

}
