/*
 * Result subtype holding four string fields, including updatetime and a token, each stored and
 * returned unchanged by its setter and getter.
 */
package cn.torvovio.application.parking.model.result;

public class RE_getSystemInfo extends Result {
	private String sxsj;
	private String telephone;
	private String msgToken;
	/**
	 * Held as a raw string; no date parsing happens here.
	 */
	private String updatetime;
	
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getSxsj() {
		return sxsj;
	}
	public void setSxsj(String sxsj) {
		this.sxsj = sxsj;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getMsgToken() {
		return msgToken;
	}
	public void setMsgToken(String msgToken) {
		this.msgToken = msgToken;
	}
	
	
}
