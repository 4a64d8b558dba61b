/*
 * Turns a parsed driver URL and its properties into a logical OceanConnection. createConnection
 * authenticates, asks the metadata provider for server descriptions, borrows a physical connection
 * from a pooled data source chosen through the shared StandardDataSourceFactory singleton, and
 * wraps it in OceanConnectionImpl tagged with the RDBMS name. A readOnly value of true tries
 * read-only servers first and then falls back to writable ones; otherwise a failed write pick is
 * tried once more by the fallback.
 */
package zenmeto.core.facet.ocean.standard;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import zenmeto.core.facet.ocean.jdbc.AuthenticationException;
import zenmeto.core.facet.ocean.jdbc.Authenticator;
import zenmeto.core.facet.ocean.jdbc.OceanConnection;
import zenmeto.core.facet.ocean.jdbc.OceanConnectionImpl;
import zenmeto.core.facet.ocean.jdbc.ServerMetaData;
import zenmeto.core.facet.ocean.jdbc.ServerMetaDataProvider;
import zenmeto.core.facet.ocean.pool.DataSource;

public class StandardConnectionFactory {

	private Authenticator authenticator;

	private ServerMetaDataProvider serverMetaDataProvider;

	/**
	 * Each factory gets its own authenticator and metadata provider, while the data-source cache
	 * is shared through the singleton rather than held here.
	 */
	protected StandardConnectionFactory() {
		this.authenticator = new StandardAuthenticator();
		this.serverMetaDataProvider = new StandardServerMetaDataProvider();
	}

	public OceanConnection createConnection(String rdbms, String url, Properties props) throws SQLException {
		// (1) Authenticate
		boolean authResult = this.authenticator.authenticate(rdbms, url, props);
		if (!authResult) {
			throw new AuthenticationException(url, props);
		}

		// (2) Get underlying server metadatas
		List<ServerMetaData> serverMetaDatas = this.serverMetaDataProvider.getMetaData(rdbms, url, props);
		// Both a null and an empty list abort with an unchecked RuntimeException rather than an
		// SQLException.
		if (serverMetaDatas == null || serverMetaDatas.isEmpty()) {
			throw new RuntimeException("No server metadatas for '"+url+"'");
		}
		
		// (3) Get physical connection
		Connection physicalConn = null;
		// A missing property or any value other than true, ignoring case, selects the write path;
		// for example readOnly=TRUE reads while readOnly=yes writes.
		String readOnly = props.getProperty("readOnly", "false");
		if (readOnly.equalsIgnoreCase("true")) {
			// (3.1) Get read only data source
			StandardDataSourceFactory factory = StandardDataSourceFactory.getInstance();
			DataSource readOnlyDataSource = factory.getReadOnlyDataSource(serverMetaDatas, props);
			if (readOnlyDataSource != null) {
				physicalConn = readOnlyDataSource.getConnection();
				// Only connections from the read-only pool are flagged; connections from the
				// fallback write pool keep their default mode.
				physicalConn.setReadOnly(true);
			}
		} else {
			// (3.2) Get write data source
			StandardDataSourceFactory factory = StandardDataSourceFactory.getInstance();
			DataSource writeDataSource = factory.getWriteDataSource(serverMetaDatas, props);
			if (writeDataSource != null) {
				physicalConn = writeDataSource.getConnection();
			}
		}
		// (3.3) Fall back to a write data source when no connection was obtained yet
		if (physicalConn == null) {
			StandardDataSourceFactory factory = StandardDataSourceFactory.getInstance();
			DataSource writeDataSource = factory.getWriteDataSource(serverMetaDatas, props);
			if (writeDataSource != null) {
				physicalConn = writeDataSource.getConnection();
			}
		}
		// Reached only when neither pool yielded a connection; like the metadata check, this
		// throws a RuntimeException.
		if (physicalConn == null) {
			throw new RuntimeException("Can not get physical connection for '"+url+"'");
		}
		
		// (4) Get logical connection
		OceanConnection oceanConnection = new OceanConnectionImpl(physicalConn, url, props);
		oceanConnection.setRdbms(rdbms);
		return oceanConnection;
	}

}
