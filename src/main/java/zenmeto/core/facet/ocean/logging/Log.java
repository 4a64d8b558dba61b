/*
 * Declares debug, info, warn, error, fatal and trace calls, each with an optional Throwable, plus
 * level checks so callers can test a level before building a message.
 */
package zenmeto.core.facet.ocean.logging;

public interface Log {
	void debug(Object message);
	void debug(Object message, Throwable cause);
	void error(Object message);
	void error(Object message, Throwable cause);
	void fatal(Object message);
	void fatal(Object message, Throwable cause);
	void info(Object message);
	void info(Object message, Throwable cause);
	boolean isDebugEnabled();
	boolean isErrorEnabled();
	boolean isFatalEnabled();
	boolean isInfoEnabled();
	boolean isTraceEnabled();
	boolean isWarnEnabled();
	void trace(Object message);
	void trace(Object message, Throwable cause);
	void warn(Object message);
	void warn(Object message, Throwable cause);
}
