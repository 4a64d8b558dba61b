/*
 * Returns Slf4jImpl if org.slf4j.LoggerFactory loads, else JdkLoggingImpl; the probe repeats on
 * every call.
 */
package zenmeto.core.facet.ocean.logging;

public final class LogFactory {

	private LogFactory() {
	}

	public static Log getLog(Class<?> clazz) {
		try {
			Class.forName("org.slf4j.LoggerFactory");
			return new Slf4jImpl(clazz);
		} catch (ClassNotFoundException e) {
			return new JdkLoggingImpl(clazz);
		}
	}
}
