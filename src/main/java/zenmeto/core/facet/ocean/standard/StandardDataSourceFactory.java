/*
 * Maps server descriptions to pooled DataSource objects and picks one per request. The write and
 * read-only lookups filter the metadata list by its read-only flag. They then build or reuse one
 * pool per ServerMetaData in a static map, and let the balance strategy named by
 * loadBalanceStrategy choose among the candidates. The map lives as long as the class does, so a
 * pool built with one request's properties is reused by later requests for the same server.
 */
package zenmeto.core.facet.ocean.standard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import zenmeto.core.facet.ocean.jdbc.BalanceStrategy;
import zenmeto.core.facet.ocean.jdbc.RandomBalanceStrategy;
import zenmeto.core.facet.ocean.jdbc.SequentialBalanceStrategy;
import zenmeto.core.facet.ocean.jdbc.ServerMetaData;
import zenmeto.core.facet.ocean.pool.DataSource;
import zenmeto.core.facet.ocean.pool.PoolProperties;

public final class StandardDataSourceFactory {

	/**
	 * Entries are only ever added, never removed. The map is touched only inside
	 * getCandidateDataSources, which locks on the single instance.
	 */
	private static Map<ServerMetaData, DataSource> dataSources = new HashMap<ServerMetaData, DataSource>();

	private static StandardDataSourceFactory instance;

	private StandardDataSourceFactory() {
		super();
	}

	/**
	 * Lazy creation under the class lock means concurrent first calls still produce one instance,
	 * and the private constructor keeps it the only one.
	 */
	protected synchronized static StandardDataSourceFactory getInstance() {
		if (instance == null) {
			instance = new StandardDataSourceFactory();
		}
		return instance;
	}

	/**
	 * With the single entry from StandardServerMetaDataProvider and readOnly=true, no writable
	 * server remains, so the strategy receives an empty candidate list.
	 */
	protected DataSource getWriteDataSource(List<ServerMetaData> metadatas, Properties props) {
		List<ServerMetaData> writeMetaDatas = new ArrayList<ServerMetaData>();
		for (ServerMetaData smd : metadatas) {
			if (!smd.isReadOnly()) {
				writeMetaDatas.add(smd);
			}
		}

		// A new strategy object is created on every lookup.
		String strategy = props.getProperty("loadBalanceStrategy");
		BalanceStrategy balanceStrategy = getBalanceStrategy(strategy);

		List<DataSource> candidates = getCandidateDataSources(writeMetaDatas, props);
		return balanceStrategy.pickDataSource(candidates);
	}

	protected DataSource getReadOnlyDataSource(List<ServerMetaData> metadatas, Properties props) {
		List<ServerMetaData> readMetaDatas = new ArrayList<ServerMetaData>();
		for (ServerMetaData smd : metadatas) {
			if (smd.isReadOnly()) {
				readMetaDatas.add(smd);
			}
		}

		String strategy = props.getProperty("loadBalanceStrategy");
		BalanceStrategy balanceStrategy = getBalanceStrategy(strategy);

		List<DataSource> candidates = getCandidateDataSources(readMetaDatas, props);
		return balanceStrategy.pickDataSource(candidates);
	}

	/**
	 * Only sequential, in any case, selects SequentialBalanceStrategy; null, random or any other
	 * value falls back to RandomBalanceStrategy.
	 */
	private BalanceStrategy getBalanceStrategy(String loadBalanceStrategy) {
		if ("sequential".equalsIgnoreCase(loadBalanceStrategy)) {
			return new SequentialBalanceStrategy();
		}
		return new RandomBalanceStrategy();
	}

	/**
	 * Cache hits skip creation. A null from createDataSource, such as for an unknown RDBMS, is
	 * neither cached nor offered as a candidate, so creation is tried again on the next call.
	 */
	private synchronized List<DataSource> getCandidateDataSources(List<ServerMetaData> smds, Properties props) {
		List<DataSource> candidates = new ArrayList<DataSource>();
		for (ServerMetaData smd : smds) {
			// Try to get data source record in cache
			DataSource ds = dataSources.get(smd);
			if (ds != null) {
				candidates.add(ds);
				continue;
			}
			
			// If missing, create data source
			ds = createDataSource(smd, props);
			if (ds != null) {
				dataSources.put(smd, ds);
				candidates.add(ds);
			}
		}
		return candidates;
	}

	private DataSource createDataSource(ServerMetaData serverMetaData, Properties props) {
		if (serverMetaData == null) {
			return null;
		}
		
		String jdbcUrl = null;
		String driverClassName = null;
		String rdbms = serverMetaData.getRdbms();
		if ("mysql".equals(rdbms)) {
			jdbcUrl = "jdbc:mysql://" + serverMetaData.getHost() + ":" + serverMetaData.getPort() + "/"
					+ serverMetaData.getDatabase();
			driverClassName = "com.mysql.jdbc.Driver";
		}else if ("oracle".equals(rdbms)) {
			jdbcUrl = "jdbc:oracle:thin:@" + serverMetaData.getHost() + ":" + serverMetaData.getPort() + ":"
					+ serverMetaData.getDatabase();
			driverClassName = "oracle.jdbc.OracleDriver";
		}else if ("postgresql".equals(rdbms)) {
			jdbcUrl = "jdbc:postgresql://" + serverMetaData.getHost() + ":" + serverMetaData.getPort() + "/"
					+ serverMetaData.getDatabase();
			driverClassName = "org.postgresql.Driver";
		}
		// Any RDBMS other than the three known names produces no pool.
		if((jdbcUrl==null)||(driverClassName==null)){
			return null;
		}

		PoolProperties poolProperties = new PoolProperties();
		poolProperties.setUrl(jdbcUrl);
		poolProperties.setDriverClassName(driverClassName);
		poolProperties.setUsername(serverMetaData.getUser());
		poolProperties.setPassword(serverMetaData.getPassword());
		// Oracle needs FROM DUAL for a constant select, while the other two accept a bare select
		// 1.
		poolProperties.setValidationQuery("oracle".equals(rdbms) ? "select 1 from dual" : "select 1");
		// Every request property except the credentials reaches the pool, including driver keys
		// such as RDBMS, INSTANCE and DBNAME.
		Properties dbProperties = filterDatabaseProperties(props);
		poolProperties.setDbProperties(dbProperties);

		return new DataSource(poolProperties);
	}

	private Properties filterDatabaseProperties(Properties properties) {
		Properties props = new Properties();
		if (properties != null) {
			Enumeration<?> propNames = properties.propertyNames();
			while (propNames.hasMoreElements()) {
				String name = (String) propNames.nextElement();
				// Credentials, matched ignoring case, are dropped here; the pool receives them
				// through setUsername and setPassword from the server metadata instead.
				if ("user".equalsIgnoreCase(name) || "password".equalsIgnoreCase(name)) {
					continue;
				}
				props.put(name, properties.getProperty(name));
			}
		}
		return props;
	}

}
