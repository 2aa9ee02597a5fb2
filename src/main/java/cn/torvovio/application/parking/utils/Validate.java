/*
 * Accepts a user name only when it is non-null, non-empty and exactly 11 characters long.
 */
package cn.torvovio.application.parking.utils;

import android.text.TextUtils;

/**
 * 验证类，验证输入的数据是否合法
 * 
 */
public class Validate {
	/**
	 * 检查用户名是否合法
	 * 
	 */
	public static boolean isUserName(String userName) {
		if (!TextUtils.isEmpty(userName) && userName.length() == 11) {
			return true;
		}
		return false;
	}
}
