/*
 * Regex checks on the whole input: Pattern.matches requires the entire string to match, so
 * "13812345678 " with a trailing space fails.
 */
package com.ss.banmen.util;

import java.util.regex.Pattern;

/**
 * Input checks for phone numbers and passwords.
 */
public class ValidateUtils {

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
	}

	/**
	 * 6 to 16 letters or digits.
	 */
	public static boolean isPassword(String password) {
		return password != null && Pattern.matches("[A-Za-z0-9]{6,16}", password);
	}
}
