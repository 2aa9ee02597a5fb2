/*
 * Response model that carries a list of GroupPurchaseItem entries on top of Result; the list is
 * stored by reference and stays null until setResultList is called.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.GroupPurchaseItem;

import java.util.List;

public class RE_getGroupPurchaseList extends Result {

	private List<GroupPurchaseItem> resultList;

	public List<GroupPurchaseItem> getResultList() {
		return resultList;
	}

	public void setResultList(List<GroupPurchaseItem> resultList) {
		this.resultList = resultList;
	}

}
