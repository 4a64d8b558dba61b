/*
 * Marker type for prepared statements handed out by the Ocean wrapper.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.PreparedStatement;

public interface OceanPreparedStatement extends PreparedStatement {

}
