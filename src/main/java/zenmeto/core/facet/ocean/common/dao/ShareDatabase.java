/*
 * Holds one row of the ShareDatabase table. query sends the SQL and arguments to DaoSupport, whose
 * mapper copies the databaseName, username, password and readOnly columns by label into a new
 * object per row, so the SQL must select those labels.
 */
package zenmeto.core.facet.ocean.common.dao;

import java.util.List;

/**
 * 表 ShareDatabase: 实例的数据库对其他应用的共享
 */
public class ShareDatabase {
	private String databaseName;
	private String username;
	private String password;
	private boolean readOnly;

	public static List<ShareDatabase> query(String sql, Object... args) {
		return DaoSupport.query(sql, args, rs -> {
			ShareDatabase sd = new ShareDatabase();
			sd.databaseName = rs.getString("databaseName");
			sd.username = rs.getString("username");
			sd.password = rs.getString("password");
			sd.readOnly = rs.getBoolean("readOnly");
			return sd;
		});
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean getReadOnly() {
		return readOnly;
	}
}
