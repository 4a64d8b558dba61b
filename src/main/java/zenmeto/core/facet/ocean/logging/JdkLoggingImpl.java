/*
 * Adapts the Log interface to java.util.logging, with one Logger named after the given class's
 * fully qualified name. Levels map as debug to FINE, trace to FINEST, info to INFO, warn to
 * WARNING, and both error and fatal to SEVERE, so fatal and error records carry the same level.
 * Messages are turned into text with toString(), and a null message is logged as an empty string.
 */
package zenmeto.core.facet.ocean.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDK14原生态的日志实现
 * 
 */
public class JdkLoggingImpl implements Log {
	private Logger logger;
	
	public JdkLoggingImpl(Class<?> clazz){
		logger = Logger.getLogger(clazz.getName());
	}
	
	public void debug(Object message) {
		// Converting first means the Logger always receives a String, never a null message.
		String msg = null==message?"":message.toString();
		logger.log(Level.FINE, msg);
	}
	public void debug(Object message, Throwable cause){
		String msg = null==message?"":message.toString();
		logger.log(Level.FINE, msg, cause);
	}
	public void error(Object message){
		String msg = null==message?"":message.toString();
		logger.log(Level.SEVERE, msg);
	}
	public void error(Object message, Throwable cause){
		String msg = null==message?"":message.toString();
		logger.log(Level.SEVERE, msg, cause);
	}
	public void fatal(Object message){
		String msg = null==message?"":message.toString();
		logger.log(Level.SEVERE, msg);
	}
	public void fatal(Object message, Throwable cause){
		String msg = null==message?"":message.toString();
		logger.log(Level.SEVERE, msg, cause);
	}
	public void info(Object message){
		String msg = null==message?"":message.toString();
		logger.log(Level.INFO, msg);
	}
	public void info(Object message, Throwable cause){
		String msg = null==message?"":message.toString();
		logger.log(Level.INFO, msg, cause);
	}
	/**
	 * Each check asks about the same Level its matching log method uses, so callers can skip
	 * building a message the logger would drop.
	 */
	public boolean isDebugEnabled(){
		return logger.isLoggable(Level.FINE);
	}
	public boolean isErrorEnabled(){
		return logger.isLoggable(Level.SEVERE);
	}
	public boolean isFatalEnabled(){
		return logger.isLoggable(Level.SEVERE);
	}
	public boolean isInfoEnabled(){
		return logger.isLoggable(Level.INFO);
	}
	public boolean isTraceEnabled(){
		// Trace maps to FINEST, the finest JUL level, so trace output appears only when the logger
		// is set to FINEST or ALL.
		return logger.isLoggable(Level.FINEST);
	}
	public boolean isWarnEnabled(){
		return logger.isLoggable(Level.WARNING);
	}
	public void trace(Object message){
		String msg = null==message?"":message.toString();
		logger.log(Level.FINEST, msg);
	}
	public void trace(Object message, Throwable cause){
		String msg = null==message?"":message.toString();
		logger.log(Level.FINEST, msg, cause);
	}
	public void warn(Object message){
		String msg = null==message?"":message.toString();
		logger.log(Level.WARNING, msg);
	}
	public void warn(Object message, Throwable cause) {
		String msg = null==message?"":message.toString();
		logger.log(Level.WARNING, msg, cause);
	}
}
