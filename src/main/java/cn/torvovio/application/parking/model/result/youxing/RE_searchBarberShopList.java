/*
 * Response model whose result list holds MerchantItem entries, on top of Result; the list is
 * stored by reference and is null until it is set.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.MerchantItem;

import java.util.List;

public class RE_searchBarberShopList extends Result {

	private List<MerchantItem> resultList;

	public List<MerchantItem> getResultList() {
		return resultList;
	}

	public void setResultList(List<MerchantItem> resultList) {
		this.resultList = resultList;
	}

}
