/*
 * CallableStatement subtype under the Ocean name that adds no members.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.CallableStatement;

public interface OceanCallableStatement extends CallableStatement {

}
