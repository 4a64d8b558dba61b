/*
 * Runs the Ocean driver end to end against MySQL, where instances are looked up by oaid in the
 * SqlInstance and ShareDatabase tables, connections start on a read-only server, and write SQL
 * moves them to a writable one. The system property zenmeto.oaid names the calling application, so
 * each test sets it first, and setUp expires the cached server metadata so that rows and config
 * changes are read again. Further tests cover shares, failure paths, sequential load balancing,
 * PostgreSQL and Oracle instances, and a plain MySQL URL routed through Ocean. The tests share
 * database rows and the driver's caches and rely on setUpData having run.
 */
package zenmeto.core.facet.ocean.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zenmeto.core.facet.ocean.Fixtures.OCEAN;
import static zenmeto.core.facet.ocean.Fixtures.SECRET;
import static zenmeto.core.facet.ocean.Fixtures.exec;
import static zenmeto.core.facet.ocean.Fixtures.queryString;
import static zenmeto.core.facet.ocean.Fixtures.register;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mysql.jdbc.MysqlNonRegisteringDriver;

import zenmeto.core.facet.ocean.Fixtures;
import zenmeto.core.facet.ocean.util.OceanDriverConfig;

public class OceanDriverTest {
	private static final String INSERT = "INSERT INTO item (name) VALUES ('ocean')";

	@BeforeClass
	public static void setUpData() throws Exception {
		Fixtures.createShop();
		// Rows whose oaid or ownerOaid starts with test are deleted first so reruns start from the
		// same state; of the two shares, testpartner gets a named user and test_reader gets NULL
		// as user.
		exec("CREATE USER IF NOT EXISTS 'sharer'@'%' IDENTIFIED BY 'shared'",
				"GRANT ALL ON shop.* TO 'sharer'@'%'",
				"CREATE USER IF NOT EXISTS 'testreader'@'%' IDENTIFIED BY 'shared'",
				"GRANT SELECT ON shop.* TO 'testreader'@'%'",
				"DELETE FROM SqlInstance WHERE oaid LIKE 'test%'",
				"DELETE FROM ShareDatabase WHERE ownerOaid LIKE 'test%'",
				"INSERT INTO ShareDatabase VALUES ('testapp', 'testpartner', 'shop', 'sharer', 'shared', 1)",
				"INSERT INTO ShareDatabase VALUES ('testapp', 'test_reader', 'shop', NULL, 'shared', 0)");
		// Each call adds one server row: testapp gets a writer and a reader, testseq two readers
		// for load balancing, testdown a writer on port 1 that the unreachable test expects to
		// fail, and testnowriter only a reader.
		register("testapp", "mysql", 3306, false, "writer", SECRET);
		register("testapp", "mysql", 3306, true, "reader", SECRET);
		register("testseq", "mysql", 3306, true, "reader", SECRET);
		register("testseq", "mysql", 3306, true, "reader2", SECRET);
		register("testdown", "mysql", 1, false, "writer", SECRET);
		register("testnowriter", "mysql", 3306, true, "reader", SECRET);
		register("testpg", "postgresql", 5432, false, "ocean", OCEAN);
		register("testora", "oracle", 1521, false, "app", SECRET);
		// Loading the class lets it register with DriverManager, as JDBC drivers do, which the
		// DriverManager.getConnection calls below rely on.
		Class.forName("zenmeto.core.facet.ocean.jdbc.OceanDriver");
	}

	@Before
	public void setUp() {
		System.setProperty("zenmeto.oaid", "testapp");
		// Expiring the last-modified mark makes the next connection reload server rows instead of
		// reusing what an earlier test cached.
		DefaultServerMetaDataProvider.expireLastModified();
	}

	private static String user(Connection conn) throws SQLException {
		// CURRENT_USER() gives the account MySQL matched, such as reader@% for the reader server,
		// which tells which registered server answered.
		return queryString(conn, "SELECT CURRENT_USER()");
	}

	@Test
	public void ownInstanceComesReadOnlyFromReadOnlyServer() throws Exception {
		// A plain URL with no readOnly flag starts read-only on the reader server.
		try (Connection conn = DriverManager.getConnection("jdbc:ocean://testapp/shop", new Properties())) {
			assertTrue(conn instanceof OceanConnection);
			assertTrue(conn.isReadOnly());
			assertEquals("reader@%", user(conn));
		}
	}

	@Test
	public void writeMovesToWritableServer() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:ocean:mysql://testapp/shop", new Properties())) {
			try (PreparedStatement ps = conn.prepareStatement(INSERT)) {
				assertEquals(1, ps.executeUpdate());
			}
			assertEquals("writer@%", user(conn));
		}
		// A plain Statement moves too: executeUpdate succeeds and the connection is no longer
		// read-only afterwards.
		try (Connection conn = DriverManager.getConnection("jdbc:ocean://testapp/shop", new Properties());
				Statement st = conn.createStatement()) {
			assertEquals(1, st.executeUpdate(INSERT));
			assertFalse(conn.isReadOnly());
		}
		// a statement from before the move keeps its connection; the pool does not hand it to another
		try (Connection conn = DriverManager.getConnection("jdbc:ocean://testapp/shop", new Properties());
				PreparedStatement before = conn.prepareStatement("SELECT CONNECTION_ID()")) {
			// Preparing INSERT moves conn to the writer; the statement is closed at once because
			// only the move matters here.
			conn.prepareStatement(INSERT).close();
			try (Connection other = DriverManager.getConnection("jdbc:ocean://testapp/shop", new Properties());
					ResultSet rs = before.executeQuery()) {
				rs.next();
				// Different CONNECTION_ID values show that before still runs on its original
				// session and that this session was not lent to other.
				assertNotEquals(queryString(other, "SELECT CONNECTION_ID()"), rs.getString(1));
			}
		}
	}

	@Test
	public void writeIsRefusedOnReadOnlyUrl() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:ocean://testapp/shop?readOnly=true", new Properties());
				Statement st = conn.createStatement()) {
			// With readOnly=true the refusal comes at prepare time, addBatch on a plain Statement
			// is refused as well, and the user stays reader, so no move happened.
			SQLException e = assertThrows(SQLException.class, () -> conn.prepareStatement(INSERT));
			assertEquals("Your sql statement is WRITE, but your url is READONLY!", e.getMessage());
			assertThrows(SQLException.class, () -> st.addBatch(INSERT));
			assertEquals("reader@%", user(conn));
		}
	}

	@Test
	public void shareConnectsAsShareUserAndKeepsItReadOnly() throws Exception {
		// testpartner reaches testapp's shop through its share row, and the password given must
		// match that row.
		System.setProperty("zenmeto.oaid", "testpartner");
		Properties props = new Properties();
		props.setProperty("password", "shared");
		try (Connection conn = new OceanDriver().connect("jdbc:ocean://testapp/shop", props)) {
			assertEquals("sharer@%", user(conn));
			// sharer has ALL on shop, so this failure comes from the driver keeping the share
			// read-only, not from the grants.
			assertThrows(SQLException.class, () -> conn.createStatement().executeUpdate(INSERT));
		}
	}

	@Test
	public void shareWithoutUsernameUsesContextOaidWithoutUnderline() throws Exception {
		// The share row has no username, so the user is the caller's oaid with its underscore
		// dropped: test_reader becomes testreader.
		System.setProperty("zenmeto.oaid", "test_reader");
		Properties props = new Properties();
		props.setProperty("password", "shared");
		try (Connection conn = new OceanDriver().connect("jdbc:ocean://testapp/shop", props)) {
			assertEquals("testreader@%", user(conn));
		}
	}

	@Test
	public void shareNeedsRowAndPassword() throws Exception {
		// the owner's own servers, now cached, are not handed to a share
		DriverManager.getConnection("jdbc:ocean://testapp/shop", new Properties()).close();
		Properties props = new Properties();
		props.setProperty("password", "wrong");
		System.setProperty("zenmeto.oaid", "testpartner");
		// A wrong password, then an oaid with no share row, both fail with
		// AuthenticationException; a password given in the URL is checked the same way and must
		// not appear in the message.
		assertThrows(AuthenticationException.class, () -> new OceanDriver().connect("jdbc:ocean://testapp/shop", props));
		System.setProperty("zenmeto.oaid", "teststranger");
		assertThrows(AuthenticationException.class, () -> new OceanDriver().connect("jdbc:ocean://testapp/shop", props));
		AuthenticationException e = assertThrows(AuthenticationException.class,
				() -> new OceanDriver().connect("jdbc:ocean://testapp/shop?password=wrong", null));
		assertFalse(e.getMessage().contains("wrong"));
	}

	@Test
	public void metadataDatabaseDownFailsCleanly() throws Exception {
		Properties config = OceanDriverConfig.getConfigProperties();
		String url = config.getProperty("jdbc.url");
		// The returned Properties are changed in place, so pointing the metadata URL at port 1
		// makes the lookup fail for the next connection; finally restores it for later tests.
		config.setProperty("jdbc.url", "jdbc:mysql://localhost:1/ocean");
		try {
			assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:ocean:postgresql://testapp/shop"));
			System.setProperty("zenmeto.oaid", "teststranger");
			// Even with the metadata database down, an oaid without a share is refused as
			// unauthenticated rather than with a plain SQLException.
			assertThrows(AuthenticationException.class, () -> DriverManager.getConnection("jdbc:ocean:postgresql://testapp/shop"));
		} finally {
			config.setProperty("jdbc.url", url);
		}
	}

	@Test
	public void sequentialTakesServersInTurn() throws Exception {
		System.setProperty("zenmeto.oaid", "testseq");
		// sequential hands out the two reader servers in turn, so the two connections log in as
		// different users.
		String url = "jdbc:ocean://testseq/shop?loadBalanceStrategy=sequential";
		try (Connection first = DriverManager.getConnection(url); Connection second = DriverManager.getConnection(url)) {
			assertNotEquals(user(first), user(second));
		}
	}

	@Test
	public void unreachableServerEndsInSQLException() {
		System.setProperty("zenmeto.oaid", "testdown");
		// testdown's only server is on port 1, and the failed connect surfaces as an SQLException.
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:ocean://testdown/shop"));
	}

	@Test
	public void noCandidateEndsInRuntimeException() throws Exception {
		System.setProperty("zenmeto.oaid", "testnowriter");
		// The first connect caches the reader server; asking for readOnly=false then finds no
		// writable server and throws a RuntimeException, not an SQLException.
		DriverManager.getConnection("jdbc:ocean://testnowriter/shop").close();
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> DriverManager.getConnection("jdbc:ocean://testnowriter/shop?readOnly=false"));
		assertTrue(e.getMessage().startsWith("Can not get physical connection"));
		// the refresh closed the pools it dropped
		try (Connection meta = OceanDriverConfig.getConnection()) {
			// The count covers every session of reader on the server, so pools opened for reader
			// by earlier tests must be closed as well.
			assertEquals("0", queryString(meta, "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'reader'"));
		}
	}

	@Test
	public void postgresqlInstance() throws Exception {
		System.setProperty("zenmeto.oaid", "testpg");
		// The database named in the URL is the PostgreSQL database the session opens, checked
		// through current_database().
		try (Connection conn = DriverManager.getConnection("jdbc:ocean:postgresql://testpg/postgres")) {
			assertEquals("postgres", queryString(conn, "SELECT current_database()"));
		}
	}

	@Test
	public void oracleInstanceUsesDatabaseNamePlusUser() throws Exception {
		System.setProperty("zenmeto.oaid", "testora");
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		String first;
		try (Connection conn = DriverManager.getConnection("jdbc:ocean:oracle://testora/shop")) {
			// The Oracle session user is the database name joined to the registered user and
			// upper-cased: shop plus app gives SHOPAPP.
			assertEquals("SHOPAPP", queryString(conn, "SELECT USER FROM DUAL"));
			first = queryString(conn, sessions);
		}
		try (Connection conn = DriverManager.getConnection("jdbc:ocean:oracle://testora/shop")) {
			// An unchanged session count on the second connection shows it reused a pooled session
			// rather than opening a new one.
			assertEquals(first, queryString(conn, sessions));
		}
	}

	@Test
	public void mysqlUrlGoesThroughOceanUnlessInternal() throws Exception {
		Properties props = new Properties();
		// A plain jdbc:mysql URL through the MySQL driver still comes back as an OceanConnection
		// on the reader server.
		try (Connection conn = new MysqlNonRegisteringDriver().connect("jdbc:mysql://localhost:3306/shop", props)) {
			assertTrue(conn instanceof OceanConnection);
			assertEquals("reader@%", user(conn));
		}
		props.setProperty("user", "writer");
		props.setProperty("password", "secret");
		// INTERNAL=ZENMETO asks for a direct MySQL connection, so the given writer credentials are
		// used and no OceanConnection wraps it.
		props.setProperty("INTERNAL", "ZENMETO");
		try (Connection conn = new MysqlNonRegisteringDriver().connect("jdbc:mysql://localhost:3306/shop?useSSL=false",
				props)) {
			assertFalse(conn instanceof OceanConnection);
			assertEquals("writer@%", user(conn));
		}
	}
}
