/*
 * Builds the Ocean statement wrappers, pairing each driver statement with the OceanConnection that
 * created it so the wrapper can refer back to that connection.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class OceanStatementCreator {
	/**
	 * Holds no state; OceanConnectionImpl makes a fresh instance for each call.
	 */
	public OceanStatement createStatement(final OceanConnection oceanConnection, final Statement statement) {
		return new OceanStatementImpl(oceanConnection, statement);
	}

	public OceanPreparedStatement createPreparedStatement(final OceanConnection oceanConnection, PreparedStatement preparedStatement){
		return new OceanPreparedStatementImpl(oceanConnection, preparedStatement);
	}

	public OceanCallableStatement createCallableStatement(final OceanConnection oceanConnection, CallableStatement callableStatement){
		return new OceanCallableStatementImpl(oceanConnection, callableStatement);
	}
}
