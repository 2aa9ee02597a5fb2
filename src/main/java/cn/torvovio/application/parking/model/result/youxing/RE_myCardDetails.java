/*
 * Response model for one card's details on top of Result, with string fields for a token, type
 * code, image, card number, holder name, mobile, type label, a time-or-money value and a note.
 * isTypeMoney turns the raw cardType code into a yes/no check against TYPE_MONEY, so callers don't
 * compare the code themselves.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;

public class RE_myCardDetails extends Result {

	/**
	 * The one cardType code isTypeMoney recognises; any other value, including null, counts as the
	 * non-money kind.
	 */
	public static final String TYPE_MONEY = "2";

	private String hykToken;
	private String cardType;
	private String photoUrl;
	private String cardNo;
	private String name;
	private String mobile;
	private String typeName;
	/**
	 * Holds either a time or a money value, chosen by cardType; the class stores the string and
	 * does no conversion.
	 */
	private String timeOrMoney;
	private String note;

	public String getHykToken() {
		return hykToken;
	}

	public void setHykToken(String hykToken) {
		this.hykToken = hykToken;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTimeOrMoney() {
		return timeOrMoney;
	}

	public void setTimeOrMoney(String timeOrMoney) {
		this.timeOrMoney = timeOrMoney;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * 储值卡（按金额扣费），否则为次卡
	 */
	public boolean isTypeMoney() {
		// Calling equals on the constant keeps this null-safe: a missing cardType returns false
		// instead of throwing.
		return TYPE_MONEY.equals(cardType);
	}

}
