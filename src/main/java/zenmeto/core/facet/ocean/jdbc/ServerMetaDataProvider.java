package zenmeto.core.facet.ocean.jdbc;

import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

/**
 * 通过配置项信息获取相应的服务器元数据
 * 
 */
public interface ServerMetaDataProvider {
	/**
	 * 获取已经装配后的服务元数据列表
	 */
	List<ServerMetaData> getMetaData(String rdbms, String url, Properties fixedProps) throws SQLException;
}
