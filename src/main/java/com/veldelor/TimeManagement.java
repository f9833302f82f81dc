/*
 * Cuts a string longer than ten characters into either its first seven characters or everything
 * from index 10 on; other input yields null.
 */
package com.veldelor;

import java.text.ParseException;

public class TimeManagement {
	public static String exchangeStringDate(String data) throws ParseException {
		if (data != null && data.length() > 10) {
			return data.substring(0, 7);
		}
		return null;
	}

	public static String exchangeStringTime(String data) throws ParseException {
		if (data != null && data.length() > 10) {
			// For a 19-character input this returns the last nine characters, including the
			// character at index 10.
			return data.substring(10, data.length());
		}
		return null;
	}

}
