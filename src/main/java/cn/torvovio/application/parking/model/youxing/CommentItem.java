/*
 * Plain holder for one comment: the commenter's mobile, the text and its time, a reply with its
 * own time, and two token strings, all stored as strings behind getters and setters.
 */
package cn.torvovio.application.parking.model.youxing;

public class CommentItem {
	
	private String mobile;
	private String content;
	/**
	 * This timestamp and answerDateTimeStr are kept as preformatted strings, so no date parsing or
	 * time zone handling happens in this class.
	 */
	private String insertDateTimeStr;
	private String answer;//商家回复内容
	private String answerDateTimeStr;//回复时间
	
	private String plToken;
	private String yhToken;
	
	
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswerDateTimeStr() {
		return answerDateTimeStr;
	}
	public void setAnswerDateTimeStr(String answerDateTimeStr) {
		this.answerDateTimeStr = answerDateTimeStr;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getInsertDateTimeStr() {
		return insertDateTimeStr;
	}
	public void setInsertDateTimeStr(String insertDateTimeStr) {
		this.insertDateTimeStr = insertDateTimeStr;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPlToken() {
		return plToken;
	}
	public void setPlToken(String plToken) {
		this.plToken = plToken;
	}
	public String getYhToken() {
		return yhToken;
	}
	public void setYhToken(String yhToken) {
		this.yhToken = yhToken;
	}
	
	
}
