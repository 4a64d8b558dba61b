/*
 * Stand-in for an Oracle server and its thin driver, which can't run here.
 * Accepts jdbc:oracle:thin:@host:port:sid and hands on to an H2 in-memory
 * database in Oracle mode, one for each sid and user (an Oracle user is its
 * own schema), kept for the life of the JVM. Host and port are not used.
 */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
	private static final String PREFIX = "jdbc:oracle:thin:@";

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String sid = url.substring(url.lastIndexOf(':') + 1);
		String user = info.getProperty("user", "");
		Properties h2Info = new Properties();
		h2Info.setProperty("user", user);
		h2Info.setProperty("password", info.getProperty("password", ""));
		return DriverManager.getConnection("jdbc:h2:mem:" + sid + "." + user
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1", h2Info);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
