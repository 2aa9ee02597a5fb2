/*
 * Plain serializable list entry for one group-purchase offer, with a token, name, image link and
 * two prices, all kept as strings. Serializable lets an entry be passed as an Intent or Bundle
 * extra.
 */
package cn.torvovio.application.parking.model.youxing;

import java.io.Serializable;

public class GroupPurchaseItem implements Serializable {

	private String tgToken;
	private String name;
	private String photoUrl;
	/**
	 * Current and old price stay strings; comparing or formatting them is up to the caller.
	 */
	private String price;
	private String oldPrice;

	public String getTgToken() {
		return tgToken;
	}

	public void setTgToken(String tgToken) {
		this.tgToken = tgToken;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

}
