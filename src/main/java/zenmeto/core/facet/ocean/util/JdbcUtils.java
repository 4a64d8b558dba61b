/*
 * Loads and initializes a class by name, returning false instead of throwing when it is absent.
 */
package zenmeto.core.facet.ocean.util;

public final class JdbcUtils {

	private JdbcUtils() {
	}

	public static boolean loadDriver(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
