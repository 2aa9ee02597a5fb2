/*
 * Base of the reply types, holding the success flag and the message. A boolean field starts false,
 * so a reply that never sets success reads as a failure.
 */
package cn.torvovio.application.parking.model.result;

/**
 * 接口返回结果的公共部分
 */
public class Result {

	private boolean success;
	private String resultMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}
