// Stand-in for the string helper of the outside library.
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
