/*
 * Checks SQLParser.isReadOnly: only strings made up entirely of plain SELECTs count as read-only,
 * while SELECT ... INTO, DELIMITER, updates and any write inside a multi-statement string make the
 * whole string a write.
 */
package zenmeto.core.facet.ocean.jdbc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SQLParserTest {

	@Test
	public void selectIsReadOnly() {
		assertTrue(SQLParser.isReadOnly("SELECT * FROM item"));
		assertTrue(SQLParser.isReadOnly("select 1;select 2"));
	}

	@Test
	public void everythingElseIsWrite() {
		assertFalse(SQLParser.isReadOnly("SELECT id INTO @x FROM item"));
		assertFalse(SQLParser.isReadOnly("DELIMITER //"));
		assertFalse(SQLParser.isReadOnly("update item set name='a'"));
		assertFalse(SQLParser.isReadOnly("select 1; delete from item; select 2"));
	}
}
