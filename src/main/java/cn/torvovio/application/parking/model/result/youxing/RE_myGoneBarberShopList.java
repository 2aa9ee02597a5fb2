/*
 * Response model that carries a list of GoneBarberShopItem entries on top of Result; the list is
 * kept by reference and is null until it is set.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.GoneBarberShopItem;

import java.util.List;

public class RE_myGoneBarberShopList extends Result {

	private List<GoneBarberShopItem> resultList;

	public List<GoneBarberShopItem> getResultList() {
		return resultList;
	}

	public void setResultList(List<GoneBarberShopItem> resultList) {
		this.resultList = resultList;
	}

}
