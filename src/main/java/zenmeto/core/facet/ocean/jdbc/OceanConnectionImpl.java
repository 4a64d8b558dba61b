/*
 * Wraps a physical JDBC connection, forwarding most calls to it and wrapping each statement it
 * creates through OceanStatementCreator, passing this wrapper so the statement refers back to it.
 * Every method that takes SQL first calls checkConnection. That method classifies the SQL with
 * SQLParser. It then either rejects a write under an explicit readOnly property, or swaps in a
 * fresh writable connection from OceanDriver when the current connection is read-only. Swapped-out
 * connections are kept in a list and closed only by close(). The url and properties given at
 * construction are what checkConnection reconnects with, so they must stay set for the life of the
 * object.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class OceanConnectionImpl implements OceanConnection {
	/**
	 * Set only through setRdbms; nothing in this class reads it.
	 */
	private String rdbms;
	/**
	 * The connection every call forwards to; checkConnection may replace it, so the object behind
	 * this field can change between two calls.
	 */
	private Connection physicalConn;
	private String url;
	/**
	 * Properties used when reconnecting; checkConnection reads its readOnly key and clones it
	 * without a null check, so it must be non-null before any SQL-taking method runs.
	 */
	private Properties props;
	/**
	 * Connections swapped out by checkConnection; they stay open, possibly still used by
	 * statements made on them, until close() reaches them.
	 */
	private List<Connection> replacedConns = new ArrayList<Connection>();

	/**
	 * rdbms stays null until setRdbms is called.
	 */
	public OceanConnectionImpl(Connection connection, String url, Properties props) {
		this.physicalConn = connection;
		this.setUrl(url);
		this.setProperties(props);
	}

	@Override
	public String getRdbms() {
		return this.rdbms;
	}

	@Override
	public void setRdbms(String rdbms) {
		this.rdbms = rdbms;
	}

	@Override
	public void clearWarnings() throws SQLException {
		physicalConn.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		// Closes the current connection first, then each replaced one; if this first close throws,
		// the loop over replaced connections does not run.
		physicalConn.close();
		for (Connection replaced : replacedConns) {
			replaced.close();
		}
	}

	@Override
	public void commit() throws SQLException {
		physicalConn.commit();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return physicalConn.createArrayOf(typeName, elements);
	}

	@Override
	public Blob createBlob() throws SQLException {
		return physicalConn.createBlob();
	}

	@Override
	public Clob createClob() throws SQLException {
		return physicalConn.createClob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return physicalConn.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return physicalConn.createSQLXML();
	}

	@Override
	public Statement createStatement() throws SQLException {
		// No SQL is known at this point, so no read-only check runs; the driver statement is
		// wrapped with this object as its connection.
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createStatement(this, physicalConn.createStatement());
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createStatement(this, physicalConn.createStatement(resultSetType, resultSetConcurrency));
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createStatement(this,
				physicalConn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return physicalConn.createStruct(typeName, attributes);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return physicalConn.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return physicalConn.getCatalog();
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return physicalConn.getClientInfo();
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return physicalConn.getClientInfo(name);
	}

	@Override
	public int getHoldability() throws SQLException {
		return physicalConn.getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return physicalConn.getMetaData();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return physicalConn.getTransactionIsolation();
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return physicalConn.getTypeMap();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return physicalConn.getWarnings();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return physicalConn.isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return physicalConn.isReadOnly();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		return physicalConn.isValid(timeout);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		// The check runs before the driver sees the SQL, so a write is translated on the writable
		// connection if a swap happened.
		checkConnection(sql);
		return physicalConn.nativeSQL(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		// Checking first means that, if the connection is swapped, the call is prepared on the new
		// writable connection rather than the read-only one.
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createCallableStatement(this, physicalConn.prepareCall(sql));
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createCallableStatement(this, physicalConn.prepareCall(sql, resultSetType, resultSetConcurrency));
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createCallableStatement(this, physicalConn.prepareCall(sql, resultSetType, resultSetConcurrency,
				resultSetHoldability));
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createPreparedStatement(this, physicalConn.prepareStatement(sql));
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createPreparedStatement(this, physicalConn.prepareStatement(sql, autoGeneratedKeys));
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createPreparedStatement(this, physicalConn.prepareStatement(sql, columnIndexes));
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createPreparedStatement(this, physicalConn.prepareStatement(sql, columnNames));
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createPreparedStatement(this,
				physicalConn.prepareStatement(sql, resultSetType, resultSetConcurrency));
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		checkConnection(sql);
		OceanStatementCreator creator = new OceanStatementCreator();
		return creator.createPreparedStatement(this, physicalConn.prepareStatement(sql, resultSetType,
				resultSetConcurrency, resultSetHoldability));
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		physicalConn.releaseSavepoint(savepoint);
	}

	@Override
	public void rollback() throws SQLException {
		physicalConn.rollback();
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		physicalConn.rollback(savepoint);
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		physicalConn.setAutoCommit(autoCommit);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		physicalConn.setCatalog(catalog);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		physicalConn.setClientInfo(properties);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		physicalConn.setClientInfo(name, value);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		physicalConn.setHoldability(holdability);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		physicalConn.setReadOnly(readOnly);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return physicalConn.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return physicalConn.setSavepoint(name);
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		physicalConn.setTransactionIsolation(level);
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		physicalConn.setTypeMap(map);
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		physicalConn.setSchema(schema);
	}

	@Override
	public String getSchema() throws SQLException {
		return physicalConn.getSchema();
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		physicalConn.abort(executor);
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		physicalConn.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return physicalConn.getNetworkTimeout();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Connection itself is answered here; any other interface is asked of the physical
		// connection.
		if ("java.sql.Connection".equals(iface.getName()) || "java.sql.Wrapper.class".equals(iface.getName())) {
			return true;
		}
		return physicalConn.isWrapperFor(iface);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		try {
			// This works for classes that aren't actually wrapping
			// anything
			if ("java.sql.Connection".equals(iface.getName()) || "java.sql.Wrapper.class".equals(iface.getName())) {
				// Returning this keeps callers on the wrapper, so checkConnection still runs for
				// their SQL.
				return iface.cast(this);
			}
			return physicalConn.unwrap(iface);
		} catch (ClassCastException cce) {
			// A failed cast is rethrown as an SQLException, the only checked type unwrap declares.
			throw new SQLException("Unable to unwrap to " + iface.toString(), cce);
		}
	}

	/**
	 * This URL is what checkConnection passes to OceanDriver when it reconnects.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setProperties(Properties props) {
		this.props = props;
	}

	public Properties getProperties() {
		return this.props;
	}

	/**
	 * @param sql
	 * @return true if connection was recreated
	 * @throws SQLException
	 */
	public boolean checkConnection(String sql) throws SQLException {
		// Three outcomes: an explicit readOnly property either throws on a write or returns false;
		// otherwise a read-only connection meeting write SQL is replaced and true returned; every
		// other case returns false.
		boolean sqlReadOnly = SQLParser.isReadOnly(sql);
		String urlReadOnlyString = props.getProperty("readOnly", "");
		if (!urlReadOnlyString.equals("")) {
			// new Boolean(String) is true only for "true" in any letter case, so "yes" or "1"
			// count as false. Example: readOnly=true with SQL that SQLParser marks as a write
			// throws; readOnly=false returns false without touching the connection.
			Boolean urlReadOnly = new Boolean(urlReadOnlyString);
			if (urlReadOnly && !sqlReadOnly) {
				throw new SQLException("Your sql statement is WRITE, but your url is READONLY!");
			}
			// else do nothing
			return false;
		}

		// Reached only when no readOnly property is set; the connection's own flag then decides.
		boolean connReadOnly = physicalConn.isReadOnly();
		if (!connReadOnly) {
			// do nothing
			return false;
		}
		if (sqlReadOnly) {
			// do nothing
			return false;
		}
		// connReadOnly && !sqlReadOnly
		// recreate a connection
		String readOnly = "false";
		// Cloning leaves this object's props unchanged; only the new connection is asked for
		// readOnly=false.
		Properties newProperties = (Properties) props.clone();
		newProperties.setProperty("readOnly", readOnly);
		// The lock is on the connection being replaced; because the field is reassigned inside the
		// block, a later caller locks the new object.
		synchronized (physicalConn) {
			// Auto-commit is read from the old connection and applied to the new one so the
			// caller's transaction mode carries over; no other setting is copied here.
			boolean autoCommit = physicalConn.getAutoCommit();
			// The old connection is kept rather than closed; close() closes it later.
			this.replacedConns.add(this.physicalConn);
			// A new OceanDriver parses the same URL with the cloned properties; parseURL copies
			// passed properties over URL values, so readOnly=false wins even if the URL query set
			// readOnly.
			this.physicalConn = new OceanDriver().connect(url, newProperties);
			this.physicalConn.setAutoCommit(autoCommit);
		}
		return true;
	}

}
