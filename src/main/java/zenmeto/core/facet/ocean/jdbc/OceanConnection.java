/*
 * JDBC Connection that also records which rdbms it was opened for.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.Connection;

public interface OceanConnection extends Connection {

    String getRdbms();

    void setRdbms(String rdbms);
}
