/*
 * String helpers that treat null as empty or absent instead of throwing.
 */
package org.fenmevex.moml.framework.util;

/**
 * Small string helpers shared by the framework. Every helper accepts null.
 */
public class MOMLMisc {
	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
	
	public static boolean isEqual(String value1, String value2) {
		// Two nulls are equal, and null never equals a non-null value.
		return (value1 == null) ? value2 == null : value1.equals(value2);
	}
	
	/**
	 * Upper-cases the first character, so "textColor" gives "TextColor".
	 */
	public static String capitalize(String value) {
		if (!isNotEmpty(value)) {
			// Null and "" come back unchanged.
			return value;
		}
		return Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}
	
	/**
	 * Lower-cases the first character, so "Color" gives "color".
	 */
	public static String decapitalize(String value) {
		if (!isNotEmpty(value)) {
			return value;
		}
		return Character.toLowerCase(value.charAt(0)) + value.substring(1);
	}
}
