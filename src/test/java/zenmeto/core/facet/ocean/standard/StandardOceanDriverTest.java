/*
 * Tests the standard OceanDriver, which takes host, port, user and password from the URL query
 * instead of looking up a registered instance, so the instance part (x here) does not pick the
 * server. It reuses the shop data from Fixtures and checks MySQL writes, read-only refusal, and
 * PostgreSQL and Oracle connections.
 */
package zenmeto.core.facet.ocean.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zenmeto.core.facet.ocean.Fixtures.queryString;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

import zenmeto.core.facet.ocean.Fixtures;
import zenmeto.core.facet.ocean.jdbc.OceanConnection;

public class StandardOceanDriverTest {
	private static final String INSERT = "INSERT INTO item (name) VALUES ('standard')";

	@BeforeClass
	public static void setUpData() throws Exception {
		Fixtures.createShop();
	}

	private static Connection connect(String url) throws SQLException {
		// Passing null Properties shows this driver needs nothing beyond the URL.
		return new OceanDriver().connect(url, null);
	}

	@Test
	public void connectsToMysqlFromUrl() throws Exception {
		try (Connection conn = connect("jdbc:ocean:mysql://x/shop?host=localhost&port=3306&user=writer&password=secret")) {
			assertTrue(conn instanceof OceanConnection);
			assertEquals(1, conn.createStatement().executeUpdate(INSERT));
			assertEquals("writer@%", queryString(conn, "SELECT CURRENT_USER()"));
		}
	}

	@Test
	public void readOnlyRefusesWrites() throws Exception {
		try (Connection conn = connect(
				"jdbc:ocean:mysql://x/shop?host=localhost&port=3306&user=writer&password=secret&readOnly=true")) {
			assertTrue(conn.isReadOnly());
			// readOnly=true refuses INSERT both at prepare time and on Statement.execute, while
			// reads on shop still work.
			assertThrows(SQLException.class, () -> conn.prepareStatement(INSERT));
			assertThrows(SQLException.class, () -> conn.createStatement().execute(INSERT));
			assertEquals("shop", queryString(conn, "SELECT DATABASE()"));
		}
	}

	@Test
	public void connectsToPostgresql() throws Exception {
		try (Connection conn = connect(
				"jdbc:ocean:postgresql://x/postgres?host=localhost&port=5432&user=ocean&password=ocean")) {
			assertEquals("ocean", queryString(conn, "SELECT current_user"));
		}
	}

	@Test
	public void connectsToOracle() throws Exception {
		try (Connection conn = connect("jdbc:ocean:oracle://x/shop?host=localhost&port=1521&user=app&password=pw")) {
			// The Oracle session user is APP, the upper-cased user from the URL, with no database
			// name added.
			assertEquals("APP", queryString(conn, "SELECT USER FROM DUAL"));
		}
	}
}
