/*
 * Plain serializable list entry with two separate token strings, a name and an image link.
 * Implementing Serializable lets entries be passed between screens as Intent or Bundle extras.
 */
package cn.torvovio.application.parking.model.youxing;

import java.io.Serializable;

public class GoneBarberShopItem implements Serializable {

	/**
	 * Two tokens are kept apart, so a caller has to pick the one its request needs.
	 */
	private String yyToken;
	private String bbToken;
	private String name;
	private String photoUrl;

	public String getYyToken() {
		return yyToken;
	}

	public void setYyToken(String yyToken) {
		this.yyToken = yyToken;
	}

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

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

}
