/*
 * Plain serializable data holder with a token, a name and an image link. Implementing Serializable
 * lets an instance travel as an Intent or Bundle extra.
 */
package cn.torvovio.application.parking.model.youxing;

import java.io.Serializable;

public class BarberItem implements Serializable {

	private String lfsToken;
	private String name;
	private String photoUrl;

	public String getLfsToken() {
		return lfsToken;
	}

	public void setLfsToken(String lfsToken) {
		this.lfsToken = lfsToken;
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
