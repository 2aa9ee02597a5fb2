/*
 * Result subtype holding six string fields that are read and written through plain getters and
 * setters; no value is parsed or checked, so numeric-looking fields such as totalPark stay as
 * text.
 */
package cn.torvovio.application.parking.model.result;

public class RE_getMyTccInf extends Result {
	private String tccToken;
	private String name;
	private String maxAdd;
	/**
	 * Kept as a String like usedPark and unUsedPark, so callers must parse it before arithmetic
	 * and handle null when it is unset.
	 */
	private String totalPark;
	private String unUsedPark;
	private String usedPark;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMaxAdd() {
		return maxAdd;
	}
	public void setMaxAdd(String maxAdd) {
		this.maxAdd = maxAdd;
	}
	public String getTccToken() {
		return tccToken;
	}
	public void setTccToken(String tccToken) {
		this.tccToken = tccToken;
	}
	public String getTotalPark() {
		return totalPark;
	}
	public void setTotalPark(String totalPark) {
		this.totalPark = totalPark;
	}
	public String getUnUsedPark() {
		return unUsedPark;
	}
	public void setUnUsedPark(String unUsedPark) {
		this.unUsedPark = unUsedPark;
	}
	public String getUsedPark() {
		return usedPark;
	}
	public void setUsedPark(String usedPark) {
		this.usedPark = usedPark;
	}
	
	
}
