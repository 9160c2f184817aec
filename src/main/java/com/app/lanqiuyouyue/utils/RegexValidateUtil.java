/*
 * Checks input against two precompiled patterns: a password of 6 to 16 letters or digits, and an
 * 11-digit mainland mobile number. Both checks must match the whole string.
 */
package com.app.lanqiuyouyue.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：密码、手机号。
 */
public class RegexValidateUtil {

	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 密码：6-16 位字母或数字 */
	public static boolean checkPassWork(String password) {
		// matches() needs the entire input to fit, so "abc123" passes and "abc12" (5 chars) fails.
		return PASSWORD.matcher(password).matches();
	}

	/** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
	public static boolean checkMobileNumber(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}
}
