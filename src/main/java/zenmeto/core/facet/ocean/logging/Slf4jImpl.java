/*
 * Adapts the Log interface to SLF4J, using a Logger obtained for the given class. Each method
 * turns the message into a String, with null becoming an empty string, and forwards it to the
 * SLF4J method of the same level. SLF4J has no fatal level, so fatal calls go to error and
 * isFatalEnabled reports isErrorEnabled.
 */
package zenmeto.core.facet.ocean.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Slf4jImpl implements Log {
	private Logger logger;
	
	public Slf4jImpl(Class<?> clazz) {
		logger = LoggerFactory.getLogger(clazz);
	}
	
	public void debug(Object message) {
		String msg = null==message?"":message.toString();
		// The message is passed alone, with no arguments, so any {} in it is printed as text
		// rather than filled in as a placeholder.
		logger.debug(msg);
	}
	public void debug(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		// With the Throwable as second argument, SLF4J logs the cause's stack trace after the
		// message.
		logger.debug(msg, cause);
	}
	public void error(Object message) {
		String msg = null==message?"":message.toString();
		logger.error(msg);
	}
	public void error(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		logger.error(msg, cause);
	}
	public void fatal(Object message) {
		String msg = null==message?"":message.toString();
		// Fatal output is written at error level and cannot be told apart from error output by
		// level.
		logger.error(msg);
	}
	public void fatal(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		logger.error(msg, cause);
	}
	public void info(Object message) {
		String msg = null==message?"":message.toString();
		logger.info(msg);
	}
	public void info(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		logger.info(msg, cause);
	}
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}
	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}
	public boolean isFatalEnabled() {
		return logger.isErrorEnabled();
	}
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}
	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}
	public void trace(Object message) {
		String msg = null==message?"":message.toString();
		logger.trace(msg);
	}
	public void trace(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		logger.trace(msg, cause);
	}
	public void warn(Object message) {
		String msg = null==message?"":message.toString();
		logger.warn(msg);
	}
	public void warn(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		logger.warn(msg, cause);
	}

}
