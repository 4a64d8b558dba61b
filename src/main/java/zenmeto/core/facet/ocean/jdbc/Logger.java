/*
 * Logging contract with a numeric level: INFO is 1 and DEBUG is 2, matching getLogLevel's
 * documented return values.
 */
package zenmeto.core.facet.ocean.jdbc;

/**
 * Logger
 */
public interface Logger {

    int INFO = 1;

    int DEBUG = 0x2;

    void setLogLevel(int logLevel);

    /**
     *
     * @return 1: info, 2: debug
     */
    int getLogLevel();

    boolean isDebug();

    boolean isInfo();

    void debug(String message);

    void debug(String message, Throwable t);

    void info(String message);

    void info(String message, Throwable t);
}
