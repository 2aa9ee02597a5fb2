/*
 * Result subtype wrapping a list of CardItem entries; the setter stores the passed list reference
 * and the getter returns that same list.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.CardItem;

import java.util.List;

public class RE_myCardList extends Result {
	private List<CardItem> resultList;

	public List<CardItem> getResultList() {
		return resultList;
	}

	public void setResultList(List<CardItem> result) {
		this.resultList = result;
	}
	
}
