/*
 * Response model whose result list holds MyAppointment entries, on top of Result; the list is kept
 * by reference and is null until it is set.
 */
package cn.torvovio.application.parking.model.result.youxing;

import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.youxing.MyAppointment;

import java.util.List;

public class RE_myOrderList extends Result {

	private List<MyAppointment> resultList;

	public List<MyAppointment> getResultList() {
		return resultList;
	}

	public void setResultList(List<MyAppointment> resultList) {
		this.resultList = resultList;
	}

}
