/*
 * Static test switches, all false. TEST_TRACKS copies TEST at class load, so later changes to TEST
 * leave it unchanged.
 */
package cn.torvovio.application.youxing;

public class TestConfig {
	public static boolean TEST=false;
	public static boolean TEST_LOGIN=false;
	public static final boolean TEST_API=false;
	public static boolean TEST_TRACKS=TEST;
	
	public static final String TEST_ACCOUNT="a@b.com";
	public static final String TEST_PASSWORD="123456";
}
