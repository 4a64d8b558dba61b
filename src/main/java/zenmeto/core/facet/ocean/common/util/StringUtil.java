/*
 * Strips every underscore from a string, passing null through unchanged.
 */
package zenmeto.core.facet.ocean.common.util;

public class StringUtil {

	public static String removeUnderline(String str) {
		return str == null ? null : str.replace("_", "");
	}
}
