/*
 * Shop detail reply holding the shop token, name, photo and price photo URLs, address, score,
 * distance, phone and barber list; every field except the list is a string. It implements
 * Serializable so CommentListActivity can pass the whole object in a bundle. For Java
 * serialization to succeed, a non-null barber list must also hold serializable items.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.BarberItem;

import java.io.Serializable;
import java.util.List;

public class RE_getBarberShopDetailsInfo extends Result implements Serializable {

	private String bbToken;
	private String name;
	private String photoUrl;
	private String pricePhotoUrl;
	private String address;
	private String score;
	/**
	 * The distance is kept as a string and shown unchanged.
	 */
	private String juli;
	private String telephone;
	private List<BarberItem> lfsList;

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

	public String getPricePhotoUrl() {
		return pricePhotoUrl;
	}

	public void setPricePhotoUrl(String pricePhotoUrl) {
		this.pricePhotoUrl = pricePhotoUrl;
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

}
