/*
 * Checks the metadata database settings: main prints the JDBC URL and then the password on
 * separate lines, and getConnection opens the ocean database.
 */
package zenmeto.core.facet.ocean.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

import org.junit.Test;

import zenmeto.core.facet.ocean.Fixtures;

public class OceanDriverConfigTest {

	@Test
	public void mainPrintsUrlAndPassword() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failing main does not
		// leave later output captured.
		System.setOut(new PrintStream(printed, true));
		try {
			OceanDriverConfig.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.format("jdbc:mysql://localhost:3306/ocean?useSSL=false%nocean%n"), printed.toString());
	}

	@Test
	public void getConnectionOpensMetadataDatabase() throws Exception {
		try (Connection conn = OceanDriverConfig.getConnection()) {
			assertEquals("ocean", Fixtures.queryString(conn, "SELECT DATABASE()"));
		}
	}
}
