/*
 * Mutable holder for a database server's connection details: RDBMS kind, oaid, host, port,
 * database, user, password and a read-only flag. clone makes a shallow copy, which shares nothing
 * changeable because every field is a String or boolean, so a copy can be edited through its
 * setters apart from the original. equals and hashCode use all eight fields, so two instances
 * match only when every detail matches, password included.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.util.Objects;

/**
 * 数据库服务器元数据
 */
public class ServerMetaData implements Cloneable {
	private String rdbms;
	private String oaid;
	private String host;
	private String port;
	private String database;
	private String user;
	private String password;
	private boolean readOnly;

	public String getRdbms() {
		return rdbms;
	}

	public void setRdbms(String rdbms) {
		this.rdbms = rdbms;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public ServerMetaData clone() {
		try {
			return (ServerMetaData) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable, since Object.clone only throws for
			// classes that do not.
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ServerMetaData)) {
			return false;
		}
		ServerMetaData other = (ServerMetaData) obj;
		return readOnly == other.readOnly && Objects.equals(rdbms, other.rdbms) && Objects.equals(oaid, other.oaid)
				&& Objects.equals(host, other.host) && Objects.equals(port, other.port)
				&& Objects.equals(database, other.database) && Objects.equals(user, other.user)
				&& Objects.equals(password, other.password);
	}

	@Override
	public int hashCode() {
		// Objects.hash treats null fields as 0, so two instances with every field unset hash and
		// compare equal.
		return Objects.hash(rdbms, oaid, host, port, database, user, password, readOnly);
	}
}
