package zenmeto.core.facet.ocean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import zenmeto.core.facet.ocean.util.OceanDriverConfig;

/**
 * Test data in MariaDB: the database shop with its users, and SqlInstance rows in the Ocean metadata database
 */
public final class Fixtures {
	/** "secret" encrypted as an operator does with openssl (see README) */
	public static final String SECRET = "FfJtuoweMfOgae0SqCOBaA==";
	/** "ocean" encrypted the same way */
	public static final String OCEAN = "2wz4xEXZH2u0YdMlz2bCvg==";

	private Fixtures() {
	}

	/**
	 * Runs the statements in order on one connection to the metadata database. The first failure
	 * stops the rest, and the connection is closed either way.
	 */
	public static void exec(String... sqls) throws SQLException {
		try (Connection conn = OceanDriverConfig.getConnection(); Statement st = conn.createStatement()) {
			for (String sql : sqls) {
				st.execute(sql);
			}
		}
	}

	/**
	 * Every statement uses IF NOT EXISTS, so several test classes can call this without failing on
	 * a second run.
	 */
	public static void createShop() throws SQLException {
		exec("CREATE DATABASE IF NOT EXISTS shop",
				"CREATE TABLE IF NOT EXISTS shop.item (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(64))",
				"CREATE USER IF NOT EXISTS 'writer'@'%' IDENTIFIED BY 'secret'",
				"GRANT ALL ON shop.* TO 'writer'@'%'",
				"CREATE USER IF NOT EXISTS 'reader'@'%' IDENTIFIED BY 'secret'",
				"GRANT SELECT ON shop.* TO 'reader'@'%'",
				"CREATE USER IF NOT EXISTS 'reader2'@'%' IDENTIFIED BY 'secret'",
				"GRANT SELECT ON shop.* TO 'reader2'@'%'");
	}

	/** Registers a server of an instance, as an operator does */
	public static void register(String oaid, String dbType, int port, boolean readOnly, String user, String password)
			throws SQLException {
		// isReadonly is written from the boolean as the literal true or false, and port as a
		// quoted string.
		exec("INSERT INTO SqlInstance (oaid, dbType, address, port, isReadonly, username, password, isActive) VALUES ('"
				+ oaid + "', '" + dbType + "', 'localhost', '" + port + "', " + readOnly + ", '" + user + "', '"
				+ password + "', 1)");
	}

	/**
	 * Reads only the first column of the first row. The query is expected to return at least one
	 * row.
	 */
	public static String queryString(Connection conn, String sql) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}
}
