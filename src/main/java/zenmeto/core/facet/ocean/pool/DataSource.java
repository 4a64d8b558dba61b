/*
 * Subclasses the Tomcat JDBC pool DataSource, built from this package's PoolProperties.
 */
package zenmeto.core.facet.ocean.pool;

public class DataSource extends org.apache.tomcat.jdbc.pool.DataSource {

	public DataSource(PoolProperties poolProperties) {
		super(poolProperties);
	}
}
