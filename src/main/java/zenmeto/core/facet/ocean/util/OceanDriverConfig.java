/*
 * Reads a properties file from the classpath once, caches it in a static field, and opens JDBC
 * connections from its jdbc.* keys with built-in defaults. getConnection goes through
 * getConfigProperties, which loads the file lazily while holding the class lock so that concurrent
 * first calls load it only once.
 */
package zenmeto.core.facet.ocean.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public final class OceanDriverConfig {

	private final static String CONFIG_FILE = "OceanDriverConfig.properties";

	private static Properties configProperties;

	private OceanDriverConfig() {
	}

	public synchronized static Properties getConfigProperties() {
		// A file that loads but holds no entries is read again on every call, because an empty
		// cache counts as not loaded.
		if (configProperties == null || configProperties.isEmpty()) {
			try {
				loadConfigProperties();
			} catch (IOException e) {
				// FileNotFoundException extends IOException, so a missing file also surfaces here
				// as an unchecked exception.
				throw new RuntimeException("Cannot load config properties.", e);
			}
		}
		return configProperties;
	}

	private static void loadConfigProperties() throws FileNotFoundException, IOException {
		Class<?> clazz = OceanDriverConfig.class;
		// The lookups go relative to this class's package, then the classpath root, then the
		// system class loader under both names, and the first stream found wins.
		InputStream inStream = clazz.getResourceAsStream(CONFIG_FILE);
		if (inStream == null) {
			inStream = clazz.getResourceAsStream("/" + CONFIG_FILE);
		}
		if (inStream == null) {
			inStream = ClassLoader.getSystemResourceAsStream(CONFIG_FILE);
		}
		if (inStream == null) {
			inStream = ClassLoader.getSystemResourceAsStream("/" + CONFIG_FILE);
		}
		if (inStream == null) {
			throw new FileNotFoundException(CONFIG_FILE + " not found.");
		}
		configProperties = new Properties();
		try {
			configProperties.load(inStream);
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}
	}

	public static Connection getConnection() throws SQLException {
		final Properties props = getConfigProperties();
		final String defaultDriver = "com.mysql.jdbc.Driver";
		final String defaultUrl = "jdbc:mysql://localhost/ocean";
		// Each missing key falls back on its own, so a file holding only jdbc.url still gets the
		// default driver and user and an empty password.
		final String driver = props.getProperty("jdbc.driver", defaultDriver);
		final String url = props.getProperty("jdbc.url", defaultUrl);
		final String user = props.getProperty("jdbc.user", "root");
		final String password = props.getProperty("jdbc.password", "");
		boolean canLoadDriver = JdbcUtils.loadDriver(driver);
		// A false result from the driver loader stops here, before DriverManager is tried.
		if (!canLoadDriver) {
			throw new RuntimeException("Cannot load JDBC driver " + driver);
		}

		return DriverManager.getConnection(url, user, password);
	}

	public static void main(String[] args) {
		Properties props = OceanDriverConfig.getConfigProperties();
		System.out.println(props.getProperty("jdbc.url"));
		System.out.println(props.getProperty("jdbc.password"));
	}

}
