/*
 * Marker type for plain statements handed out by the Ocean wrapper.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.Statement;

public interface OceanStatement extends Statement {
	
}
