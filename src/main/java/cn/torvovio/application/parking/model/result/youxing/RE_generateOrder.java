/*
 * Result subtype carrying a single orderToken string, set and returned as is with no validation.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;

public class RE_generateOrder extends Result {

	private String orderToken;

	public String getOrderToken() {
		return orderToken;
	}

	public void setOrderToken(String orderToken) {
		this.orderToken = orderToken;
	}
	
	

}
