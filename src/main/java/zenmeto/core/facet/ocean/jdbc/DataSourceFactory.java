/*
 * Builds and caches one connection pool per server and database, and picks among them for
 * read-only or writable connections. Callers pass the server descriptions and connection
 * properties. The factory filters the servers by their read-only flag, looks up or creates a
 * DataSource for each, and hands the list to a balance strategy chosen by the loadBalanceStrategy
 * property. The pool map is static and shared across callers; refresh closes every pool and
 * empties the map, and each map access is guarded by the DataSourceFactory class monitor.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import zenmeto.core.facet.ocean.pool.DataSource;
import zenmeto.core.facet.ocean.pool.PoolProperties;

public final class DataSourceFactory {
    /**
     * Keyed by a ServerMetaData clone carrying the DBNAME, so lookups depend on ServerMetaData's
     * equals and hashCode.
     */
    private static Map<ServerMetaData, DataSource> dataSources = new HashMap<ServerMetaData, DataSource>();

    private static DataSourceFactory instance;

    private DataSourceFactory() {
    }

    protected static synchronized DataSourceFactory getInstance() {
        if (instance == null) {
            instance = new DataSourceFactory();
        }
        return instance;
    }

    /**
     * Static synchronized, so it holds the same class lock as the block in getCandidateDataSources
     * and cannot interleave with a lookup or insert. Clearing instance makes the next getInstance
     * create a new factory.
     */
    public static synchronized void refresh() {
        for (DataSource ds : dataSources.values()) {
            ds.close();
        }
        instance = null;
        dataSources = new HashMap<ServerMetaData, DataSource>();
    }

    /**
     * Get DataSource for write (not readOnly)
     *
     * @param metadatas
     * @param props
     * @return
     */
    protected DataSource getWriteDataSource(List<ServerMetaData> metadatas,
                                            Properties props) {
        // Only writable servers qualify; if none exist, the strategy receives an empty list.
        List<ServerMetaData> writeMetaDatas = new ArrayList<ServerMetaData>();
        for (ServerMetaData smd : metadatas) {
            if (!smd.isReadOnly()) {
                writeMetaDatas.add(smd);
            }
        }

        String loadBalanceStrategy = props
                .getProperty(Constants.LOAD_BALANCE_STRATEGY_PROPERTY_KEY);
        BalanceStrategy balanceStrategy = getBalanceStrategy(loadBalanceStrategy);

        List<DataSource> candidates = getCandidateDataSources(writeMetaDatas,
                props);
        return balanceStrategy.pickDataSource(candidates);
    }

    /**
     * Get DataSource ReadOnly
     *
     * @param metadatas
     * @param props
     * @return
     */
    protected DataSource getReadOnlyDataSource(List<ServerMetaData> metadatas,
                                               Properties props) {
        List<ServerMetaData> readMetaDatas = new ArrayList<ServerMetaData>();
        for (ServerMetaData smd : metadatas) {
            if (smd.isReadOnly()) {
                readMetaDatas.add(smd);
            }
        }

        // With no read-only servers, reads fall back to the writable ones.
        if (readMetaDatas.isEmpty()) {
            for (ServerMetaData smd : metadatas) {
                if (!smd.isReadOnly()) {
                    readMetaDatas.add(smd);
                }
            }
        }

        String loadBalanceStrategy = props
                .getProperty(Constants.LOAD_BALANCE_STRATEGY_PROPERTY_KEY);
        BalanceStrategy balanceStrategy = getBalanceStrategy(loadBalanceStrategy);

        List<DataSource> candidates = getCandidateDataSources(readMetaDatas,
                props);
        return balanceStrategy.pickDataSource(candidates);
    }

    private BalanceStrategy getBalanceStrategy(String loadBalanceStrategy) {
        // Case-insensitive; null or any other value selects RandomBalanceStrategy, and a new
        // strategy object is created on every call.
        if ("sequential".equalsIgnoreCase(loadBalanceStrategy)) {
            return new SequentialBalanceStrategy();
        }
        // default to RandomBalanceStrategy
        return new RandomBalanceStrategy();
    }

    private List<DataSource> getCandidateDataSources(List<ServerMetaData> smds,
                                                     Properties props) {
        List<DataSource> candidates = new ArrayList<DataSource>();
        for (ServerMetaData smd : smds) {

            // The clone receives DBNAME (empty string if absent), so one host gets a separate pool
            // per database and the caller's ServerMetaData is left unchanged.
            ServerMetaData smdWithDB = smd.clone();
            smdWithDB.setDatabase(props.getProperty(
                    Constants.DBNAME_PROPERTY_KEY, ""));

            synchronized (DataSourceFactory.class) {
                DataSource ds = dataSources.get(smdWithDB);
                if (ds != null) {
                    candidates.add(ds);
                    continue;
                }

                // Another clone is passed because createDataSource may rewrite the user for
                // Oracle, which must not alter the object stored as the map key. A null result for
                // an unsupported rdbms is not cached and adds no candidate.
                ds = createDataSource(smdWithDB.clone(), props);
                if (ds != null) {
                    dataSources.put(smdWithDB, ds);
                    candidates.add(ds);
                }
            }
        }
        return candidates;
    }

    private DataSource createDataSource(ServerMetaData serverMetaData,
                                        Properties props) {
        if (serverMetaData == null) {
            return null;
        }

        String jdbcUrl = null;
        String driverClassName = null;

        String rdbms = serverMetaData.getRdbms();
        String host = serverMetaData.getHost();
        String port = serverMetaData.getPort();
        if ("mysql".equalsIgnoreCase(rdbms)) {
            jdbcUrl = "jdbc:mysql://" + host + ":" + port + "/"
                    + props.getProperty(Constants.DBNAME_PROPERTY_KEY);
            driverClassName = "com.mysql.jdbc.Driver";
        } else if ("oracle".equalsIgnoreCase(rdbms)) {
            jdbcUrl = "jdbc:oracle:thin:@" + host + ":" + port + ":" + "orcl";
            String dbName = props.getProperty(Constants.DBNAME_PROPERTY_KEY);
            // For Oracle the login becomes DBNAME followed by the stored user, e.g. DBNAME app and
            // user x give appx; the database name is not part of the URL.
            String username = dbName + serverMetaData.getUser();
            serverMetaData.setUser(username);
            driverClassName = "oracle.jdbc.OracleDriver";
        } else if ("postgresql".equalsIgnoreCase(rdbms)) {
            jdbcUrl = "jdbc:postgresql://" + host + ":" + port + "/"
                    + props.getProperty(Constants.DBNAME_PROPERTY_KEY);
            driverClassName = "org.postgresql.Driver";
        }

        if (jdbcUrl != null && driverClassName != null) {
            PoolProperties poolProperties = new PoolProperties();
            poolProperties.setUrl(jdbcUrl);
            poolProperties.setDriverClassName(driverClassName);
            poolProperties.setUsername(serverMetaData.getUser());
            poolProperties.setPassword(serverMetaData.getPassword());

            // Pooled connections are checked on borrow and while idle; Oracle needs the select
            // from dual form, the others accept a bare select 1.
            poolProperties.setTestOnBorrow(true);
            poolProperties.setTestWhileIdle(true);
            poolProperties.setValidationQuery("oracle".equalsIgnoreCase(rdbms) ? "select 1 from dual" : "select 1");

            Properties dbProperties = filterDatabaseProperties(props);
            // Tags pooled connections with the same INTERNAL key and value that
            // MysqlNonRegisteringDriver.connect checks to connect straight to MySQL instead of
            // re-routing.
            dbProperties.setProperty(Constants.INTERNAL_PROPERTY_KEY,
                    Constants.INTERNAL_PROPERTY_VALUE);
            poolProperties.setDbProperties(dbProperties);

            return new DataSource(poolProperties);
        }
        return null;
    }

    private Properties filterDatabaseProperties(Properties properties) {
        Properties props = new Properties();
        if (properties != null) {
            for (Enumeration<?> propNames = properties.propertyNames(); propNames
                    .hasMoreElements(); ) {
                String name = (String) propNames.nextElement();
                // User and password are skipped in any letter case, so pool credentials come only
                // from the ServerMetaData; propertyNames also includes default properties.
                if (Constants.USER_PROPERTY_KEY.equalsIgnoreCase(name)
                        || Constants.PASSWORD_PROPERTY_KEY.equalsIgnoreCase(name)) {
                    continue;
                }

                props.setProperty(name, properties.getProperty(name));
            }
        }
        return props;
    }
}
