/*
 * Implements java.sql.Driver for URLs starting with one of four jdbc:ocean prefixes, registering
 * an instance with DriverManager when the class loads. parseURL turns a URL into Properties. It
 * reads query parameters first, then RDBMS, INSTANCE, DBNAME and CONTEXT_OAID from the prefix and
 * path, and finally copies every caller-supplied property on top. connect uses the RDBMS value to
 * pick an OceanConnectionFactory method, and getPropertyInfo reports the parsed values back to
 * tools. A URL that matches no prefix yields null from parseURL and connect, and false from
 * acceptsURL.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import zenmeto.core.facet.ocean.logging.Log;
import zenmeto.core.facet.ocean.logging.LogFactory;
import zenmeto.core.facet.ocean.util.PlatformUtils;

public class OceanDriver implements Driver {
	private static Log logger = LogFactory.getLog(OceanDriver.class);

	static {
		// Registering in a static block means loading the class is enough for DriverManager to
		// find it; a registration failure stops class loading with a RuntimeException.
		try {
			DriverManager.registerDriver(new OceanDriver());
		} catch (SQLException ex) {
			throw new RuntimeException("Can't register Ocean JDBC driver!", ex);
		}
	}
	/**
	 * A URL with this prefix and no database word is treated as MySQL by
	 * extractConfigurationProperties.
	 */
	public static final String OCEAN_URL_PREFIX = "jdbc:ocean://";
	public static final String MYSQL_URL_PREFIX = "jdbc:ocean:mysql://";
	public static final String ORACLE_URL_PREFIX = "jdbc:ocean:oracle://";
	public static final String POSTGRESQL_URL_PREFIX = "jdbc:ocean:postgresql://";

	public OceanDriver() throws SQLException {
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		if (this.parseURL(url, null) == null) {
			return false;
		}
		return true;
	}

	public Properties parseURL(String url, Properties defaults) throws SQLException {
		// Caller properties become backing defaults here, so getProperty on urlProps already sees
		// them while the URL is processed.
		Properties urlProps = (defaults != null) ? new Properties(defaults) : new Properties();
		if (null == url) {
			return null;
		}
		if (!(StringUtils.startsWithIgnoreCase(url, OCEAN_URL_PREFIX) || StringUtils.startsWithIgnoreCase(url, MYSQL_URL_PREFIX)
		    || StringUtils.startsWithIgnoreCase(url, ORACLE_URL_PREFIX) || StringUtils.startsWithIgnoreCase(url, POSTGRESQL_URL_PREFIX))) {
			return null;
		}
		int index = url.indexOf("?");
		if (index != -1) {
			String paramString = url.substring(index + 1);
			url = url.substring(0, index);
			StringTokenizer queryParams = new StringTokenizer(paramString, "&");
			while (queryParams.hasMoreElements()) {
				String nameValuePair = queryParams.nextToken();
				setQueryParameter(urlProps, nameValuePair);
			}
		}
		extractConfigurationProperties(urlProps, url);
		// override with hard coded properties
		if (defaults != null) {
			// Each caller property is copied in as a direct entry, overriding URL-derived values,
			// including RDBMS, INSTANCE and DBNAME if the caller set them.
			Iterator<Object> propsIter = defaults.keySet().iterator();
			while (propsIter.hasNext()) {
				String key = propsIter.next().toString();
				String property = defaults.getProperty(key);
				urlProps.setProperty(key, property);
			}
		}
		return urlProps;
	}

	private void setQueryParameter(Properties urlProps, String nameValuePair) {
		int indexOfEquals = nameValuePair.indexOf("=");
		String parameter = null;
		String value = null;
		if (indexOfEquals != -1) {
			parameter = nameValuePair.substring(0, indexOfEquals);
			if (indexOfEquals + 1 < nameValuePair.length()) {
				value = nameValuePair.substring(indexOfEquals + 1);
			}
		}
		// Pairs with no '=', an empty name or an empty value are dropped silently; values are
		// URL-decoded as UTF-8, so %20 becomes a space.
		if (parameter != null && parameter.length() > 0 && value != null && value.length() > 0) {
			try {
				urlProps.setProperty(parameter, URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				// shouldn't happen
				urlProps.setProperty(parameter, value);
			}
		}
	}

	private void extractConfigurationProperties(Properties urlProps, String url) {
		if (StringUtils.startsWithIgnoreCase(url, OCEAN_URL_PREFIX)) {
			// default mysql, with new ocean format url
			urlProps.setProperty("RDBMS", "mysql");
		} else if (StringUtils.startsWithIgnoreCase(url, MYSQL_URL_PREFIX)) {
			// ocean url with mysql
			urlProps.setProperty("RDBMS", "mysql");
		} else if (StringUtils.startsWithIgnoreCase(url, ORACLE_URL_PREFIX)) {
			// ocean url with oracle
			urlProps.setProperty("RDBMS", "oracle");
		} else if (StringUtils.startsWithIgnoreCase(url, POSTGRESQL_URL_PREFIX)) {
			// ocean url with postgresql
			urlProps.setProperty("RDBMS", "postgresql");
		}
		// forward the double "//" ahead of the url. Then we can split it by "/".
		int beginningOfSlashes = url.indexOf("//");
		// Example: after "//", db1/app gives instanceStuff db1 and databaseStuff app, while db1
		// alone gives no DBNAME.
		url = url.substring(beginningOfSlashes + 2);
		String instanceStuff = null;
		String databaseStuff = null;
		int slashIndex = url.indexOf("/");
		if (slashIndex != -1) {
			instanceStuff = url.substring(0, slashIndex).trim();
			if (slashIndex + 1 < url.length()) {
				databaseStuff = url.substring(slashIndex + 1).trim();
			}
		} else {
			instanceStuff = url.trim();
		}
		String contextOaid = PlatformUtils.getContextOaid();
		urlProps.setProperty("CONTEXT_OAID", contextOaid);
		if ((instanceStuff != null) && (instanceStuff.length() > 0)) {
			urlProps.setProperty("INSTANCE", instanceStuff);
		} else {
			urlProps.setProperty("INSTANCE", contextOaid);
		}
		// owner, from the query string or caller properties, replaces any INSTANCE chosen above.
		String owner = urlProps.getProperty("owner", "");
		if (owner != null && owner.length() > 0) {
			urlProps.setProperty("INSTANCE", owner);
		}
		if ((databaseStuff != null) && (databaseStuff.length() > 0)) {
			urlProps.setProperty("DBNAME", databaseStuff);
		}

	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		// Returning null for an unmatched URL follows the Driver contract that lets DriverManager
		// try other drivers.
		Properties props = this.parseURL(url, info);
		if (props == null) {
			return null;
		}
		String rdbms = props.getProperty("RDBMS");
		if ("mysql".equalsIgnoreCase(rdbms)) {
			OceanConnectionFactory factory = new OceanConnectionFactory();
			// Only MySQL goes through the failover factory method; the original URL, query string
			// included, is passed on with the parsed properties.
			return factory.createFailoverConnection("mysql", url, props);
		} else if ("oracle".equalsIgnoreCase(rdbms)) {
			OceanConnectionFactory factory = new OceanConnectionFactory();
			return factory.createConnection("oracle", url, props);
		} else if ("postgresql".equalsIgnoreCase(rdbms)) {
			OceanConnectionFactory factory = new OceanConnectionFactory();
			return factory.createConnection("postgresql", url, props);
		} else {
			String msg = "Cannot load connection class because of the RDBMS  is '" + rdbms + "', which is unsupported now.";
			throw new SQLException(msg);
		}
	}

	/**
	 * Non-numeric text yields 0 instead of an exception.
	 */
	private static int safeIntParse(String intAsString) {
		try {
			return Integer.parseInt(intAsString);
		} catch (NumberFormatException nfe) {
		}
		return 0;
	}

	static int getMajorVersionInternal() {
		return safeIntParse("1");
	}

	static int getMinorVersionInternal() {
		return safeIntParse("0");
	}

	@Override
	public int getMajorVersion() {
		return getMajorVersionInternal();
	}

	@Override
	public int getMinorVersion() {
		return getMinorVersionInternal();
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		if (info == null) {
			info = new Properties();
		}
		if (StringUtils.startsWithIgnoreCase(url, OCEAN_URL_PREFIX) || StringUtils.startsWithIgnoreCase(url, MYSQL_URL_PREFIX)
		    || StringUtils.startsWithIgnoreCase(url, ORACLE_URL_PREFIX) || StringUtils.startsWithIgnoreCase(url, POSTGRESQL_URL_PREFIX)) {
			// Only a matching URL is parsed; otherwise values are read straight from info, and
			// missing ones come back as null values.
			info = this.parseURL(url, info);
		}
		DriverPropertyInfo rdbmsDp = null;
		String rdbms = info.getProperty("RDBMS");
		rdbmsDp = new DriverPropertyInfo("RDBMS", rdbms);
		rdbmsDp.required = true;
		rdbmsDp.description = "Which RDBMS that the driver try to connect to.";
		DriverPropertyInfo instanceDp = null;
		String instanceName = info.getProperty("INSTANCE");
		instanceDp = new DriverPropertyInfo("INSTANCE", instanceName);
		instanceDp.required = true;
		instanceDp.description = "Which cluster instance the driver connect to.";
		DriverPropertyInfo databaseDp = null;
		String database = info.getProperty("DBNAME");
		databaseDp = new DriverPropertyInfo("DBNAME", database);
		databaseDp.required = false;
		databaseDp.description = "Database name to connect to; may be specified directly in the JDBC URL.";
		DriverPropertyInfo oaidDp = null;
		String oaid = info.getProperty("oaid");
		oaidDp = new DriverPropertyInfo("oaid", oaid);
		oaidDp.required = false;
		oaidDp.description = "The OAID identifier.";
		DriverPropertyInfo userDp = null;
		String user = info.getProperty("user");
		userDp = new DriverPropertyInfo("user", user);
		userDp.required = false;
		userDp.description = "Username to connect to the database as.";
		DriverPropertyInfo pwdDp = null;
		String pwd = info.getProperty("password");
		pwdDp = new DriverPropertyInfo("password", pwd);
		pwdDp.required = false;
		pwdDp.description = "Password to use when authenticating.";
		DriverPropertyInfo logDp = null;
		String level = info.getProperty("loglevel");
		logDp = new DriverPropertyInfo("loglevel", level);
		logDp.required = false;
		logDp.description = "Control the driver's log verbosity: 0 is off, 1 is INFO, 2 is DEBUG.";
		// Seven entries in fixed order; only RDBMS and INSTANCE are marked required.
		DriverPropertyInfo[] dpi = new DriverPropertyInfo[7];
		dpi[0] = rdbmsDp;
		dpi[1] = instanceDp;
		dpi[2] = databaseDp;
		dpi[3] = oaidDp;
		dpi[4] = userDp;
		dpi[5] = pwdDp;
		dpi[6] = logDp;
		return dpi;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// No java.util.logging parent is offered; this driver logs through its own Log type.
		throw new SQLFeatureNotSupportedException();
	}
}
