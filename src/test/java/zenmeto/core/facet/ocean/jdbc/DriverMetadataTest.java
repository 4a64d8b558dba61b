/*
 * Checks, for both the jdbc and the standard OceanDriver, that Ocean URLs with or without a
 * database type and in any letter case are accepted, that other URLs and null are refused, and
 * that getPropertyInfo splits a URL into type, instance, database and query properties; the second
 * test shows the instance falling back to the zenmeto.oaid system property.
 */
package zenmeto.core.facet.ocean.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Driver;
import java.sql.DriverPropertyInfo;

import org.junit.Test;

public class DriverMetadataTest {

	@Test
	public void bothDriversAcceptOceanUrlsAndParseThem() throws Exception {
		System.setProperty("zenmeto.oaid", "metaapp");
		for (Driver driver : new Driver[] { new OceanDriver(), new zenmeto.core.facet.ocean.standard.OceanDriver() }) {
			for (String prefix : new String[] { "jdbc:ocean://", "jdbc:ocean:mysql://", "jdbc:ocean:oracle://",
					"JDBC:OCEAN:POSTGRESQL://" }) {
				assertTrue(prefix, driver.acceptsURL(prefix + "inst/db"));
			}
			assertFalse(driver.acceptsURL("jdbc:mysql://localhost/db"));
			assertFalse(driver.acceptsURL(null));

			DriverPropertyInfo[] info = driver.getPropertyInfo("jdbc:ocean:postgresql://inst/db?user=u", null);
			// Seven entries come back: index 0 holds the type, 1 the instance, 2 the database and
			// 4 the user taken from the query string.
			assertEquals(7, info.length);
			assertEquals("postgresql", info[0].value);
			assertEquals("inst", info[1].value);
			assertEquals("db", info[2].value);
			assertEquals("u", info[4].value);
			assertEquals(1, driver.getMajorVersion());
			assertEquals(0, driver.getMinorVersion());
			assertFalse(driver.jdbcCompliant());
		}
	}

	@Test
	public void instanceDefaultsToContextOaid() throws Exception {
		System.setProperty("zenmeto.oaid", "metaapp");
		assertEquals("metaapp", new OceanDriver().getPropertyInfo("jdbc:ocean:///db", null)[1].value);
	}
}
