/*
 * Runs one parameterized query on a connection from OceanDriverConfig and turns each row into an
 * object with a caller-supplied RowMapper; the connection, statement and result set all close when
 * query returns.
 */
package zenmeto.core.facet.ocean.common.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import zenmeto.core.facet.ocean.logging.Log;
import zenmeto.core.facet.ocean.logging.LogFactory;
import zenmeto.core.facet.ocean.util.OceanDriverConfig;

/**
 * 在 Ocean 元数据库上执行查询
 */
final class DaoSupport {
	private static Log logger = LogFactory.getLog(DaoSupport.class);

	interface RowMapper<T> {
		T map(ResultSet rs) throws SQLException;
	}

	private DaoSupport() {
	}

	/**
	 * @return the mapped rows, or null when the query fails
	 */
	static <T> List<T> query(String sql, Object[] args, RowMapper<T> mapper) {
		try (Connection conn = OceanDriverConfig.getConnection();
				PreparedStatement ps = conn.prepareStatement(sql)) {
			// JDBC parameter indexes start at 1, so args[0] fills the first placeholder in the
			// SQL.
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			List<T> list = new ArrayList<T>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					list.add(mapper.map(rs));
				}
			}
			return list;
		} catch (SQLException e) {
			logger.error("Cannot query the Ocean metadata database: " + sql, e);
			return null;
		}
	}
}
