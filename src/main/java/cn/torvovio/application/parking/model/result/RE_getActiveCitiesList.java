/*
 * Result subtype carrying a list of CityInfo entries, stored and returned as the same list
 * reference without copying.
 */
package cn.torvovio.application.parking.model.result;

import cn.torvovio.application.parking.model.CityInfo;

import java.util.List;

public class RE_getActiveCitiesList extends Result {
	private List<CityInfo> resultList;

	public List<CityInfo> getResultList() {
		return resultList;
	}

	public void setResultList(List<CityInfo> resultList) {
		this.resultList = resultList;
	}
	
	
}
