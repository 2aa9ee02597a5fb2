/*
 * One page of shop comments. The list may be null or empty, and CommentListActivity treats either
 * case as the last page.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.CommentItem;

import java.util.List;

public class RE_getBarberShopPingLunList extends Result {

	private List<CommentItem> resultList;

	public List<CommentItem> getResultList() {
		return resultList;
	}

	public void setResultList(List<CommentItem> resultList) {
		this.resultList = resultList;
	}

}
