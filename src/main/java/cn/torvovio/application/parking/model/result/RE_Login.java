/*
 * Reply type that adds a token string to the common success flag and message.
 */
package cn.torvovio.application.parking.model.result;

public class RE_Login extends Result {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
