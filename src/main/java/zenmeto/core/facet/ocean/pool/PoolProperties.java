/*
 * Subtypes Tomcat's pool PoolProperties so this package's DataSource constructor accepts it.
 */
package zenmeto.core.facet.ocean.pool;

public class PoolProperties extends org.apache.tomcat.jdbc.pool.PoolProperties {

	private static final long serialVersionUID = 1L;
}
