/*
 * Writes log lines directly to the console with a bracketed level prefix and ignores the class
 * given to the constructor. Debug, info, trace and warn text goes to System.out, while error and
 * fatal text goes to System.err. Every stack trace goes to System.err, even for levels whose text
 * goes to System.out.
 */
package zenmeto.core.facet.ocean.logging;

public class StdOutImpl implements Log {
	public StdOutImpl(Class<?> clazz){
		
	}
	
	public void debug(Object message) {
		// String concatenation prints a null message as the text null, unlike the other Log
		// implementations, which print an empty string.
		System.out.println("[Debug] "+message);
	}
	
	public void debug(Object message, Throwable cause) {
		System.out.println("[Debug] "+message);
		// cause is used without a null check, so a null Throwable raises NullPointerException
		// after the message is printed.
		cause.printStackTrace(System.err);
	}
	public void error(Object message) {
		System.err.println("[Error] "+message);
	}
	public void error(Object message, Throwable cause) {
		System.err.println("[Error] "+message);
		cause.printStackTrace(System.err);
	}
	public void fatal(Object message) {
		System.err.println("[Fatal] "+message);
	}
	public void fatal(Object message, Throwable cause) {
		System.err.println("[Fatal] "+message);
		cause.printStackTrace(System.err);
	}
	public void info(Object message) {
		System.out.println("[Info] "+message);
	}
	public void info(Object message, Throwable cause) {
		System.out.println("[Info] "+message);
		cause.printStackTrace(System.err);
	}
	/**
	 * Every level reports enabled, so guarded calls always build and print their message.
	 */
	public boolean isDebugEnabled() {
		return true;
	}
	public boolean isErrorEnabled() {
		return true;
	}
	public boolean isFatalEnabled() {
		return true;
	}
	public boolean isInfoEnabled() {
		return true;
	}
	public boolean isTraceEnabled() {
		return true;
	}
	public boolean isWarnEnabled() {
		return true;
	}
	public void trace(Object message) {
		System.out.println("[Trace] "+message);
	}
	public void trace(Object message, Throwable cause) {
		System.out.println("[Trace] "+message);
		cause.printStackTrace(System.err);
	}
	public void warn(Object message) {
		System.out.println("[Warn] "+message);
	}
	public void warn(Object message, Throwable cause) {
		System.out.println("[Warn] "+message);
		cause.printStackTrace(System.err);
	}

}
