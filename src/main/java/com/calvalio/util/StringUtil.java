/*
 * Turns any object into text, with null giving an empty string.
 */
package com.calvalio.util;

public class StringUtil {
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
