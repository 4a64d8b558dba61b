/*
 * Holds one SqlInstance row describing a database server. query hands the SQL and varargs to
 * DaoSupport; its mapper reads oaid, dbType, address, port, isReadonly, username and password by
 * column label into a fresh object per row, and a failed query returns null rather than an empty
 * list.
 */
package zenmeto.core.facet.ocean.common.dao;

import java.util.List;

/**
 * 表 SqlInstance: 实例所在的数据库服务器
 */
public class SqlInstance {
	private String oaid;
	private String dbType;
	private String address;
	private String port;
	private boolean isReadonly;
	private String username;
	private String password;

	public static List<SqlInstance> query(String sql, Object... args) {
		return DaoSupport.query(sql, args, rs -> {
			SqlInstance si = new SqlInstance();
			si.oaid = rs.getString("oaid");
			si.dbType = rs.getString("dbType");
			si.address = rs.getString("address");
			// port is read as text, so callers always get it as a string.
			si.port = rs.getString("port");
			si.isReadonly = rs.getBoolean("isReadonly");
			si.username = rs.getString("username");
			si.password = rs.getString("password");
			return si;
		});
	}

	public String getOaid() {
		return oaid;
	}

	public String getDbType() {
		return dbType;
	}

	public String getAddress() {
		return address;
	}

	public String getPort() {
		return port;
	}

	public boolean getIsReadonly() {
		return isReadonly;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
