/*
 * Opens Ocean connections: it authenticates the request, obtains the server list from
 * DefaultServerMetaDataProvider, and asks DataSourceFactory for a pooled physical connection,
 * which is then wrapped in OceanConnectionImpl. When no pool can be picked, it sleeps, discards
 * all pools and cached metadata, and retries for about five seconds. After that it makes one last
 * attempt against writable servers. createFailoverConnection adds a validity check and a single
 * retry after expiring the metadata cache.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import zenmeto.core.facet.ocean.logging.Log;
import zenmeto.core.facet.ocean.logging.LogFactory;
import zenmeto.core.facet.ocean.pool.DataSource;

public final class OceanConnectionFactory {

    private static Log logger = LogFactory.getLog(OceanConnectionFactory.class);

    // Authenticator instance.
    private Authenticator authenticator = new PrivilegesAuthenticator();

    private ServerMetaDataProvider serverMetaDataProvider = new DefaultServerMetaDataProvider();

    protected OceanConnectionFactory() {

    }

    /**
     * Create a new Connection
     *
     * @param rdbms relational database.
     * @param url   connection url
     * @param props properties
     * @return connection
     * @throws SQLException
     */
    public OceanConnection createConnection(String rdbms, String url,
                                            Properties props) throws SQLException {

        // A false result raises AuthenticationException with the URL and the properties minus the
        // password; the authenticator may also throw on its own.
        boolean authResult = this.authenticator.authenticate(rdbms, url, props);

        if (!authResult) {
            throw new AuthenticationException(url, props);
        }

        List<ServerMetaData> serverMetaDatas = this.serverMetaDataProvider
                .getMetaData(rdbms, url, props);

        if (serverMetaDatas == null || serverMetaDatas.isEmpty()) {
            String msg = "No server metadatas for '" + url + "'";
            throw new RuntimeException(msg);
        }

        Connection physicalConn = null;
        // Read after getMetaData because share mode may have set readOnly in props; an absent or
        // empty value means read-only.
        String readOnly = props.getProperty(Constants.READONLY_PROPERTY_KEY,
                "");
        if (readOnly.equals("")) {
            readOnly = "true";
        }

        physicalConn = this.getPhysicalConnection(readOnly, serverMetaDatas, props);
        long begintime = System.currentTimeMillis();

        // Retries happen only while no DataSource could be picked; an exception from getConnection
        // leaves the method. With instant failures the elapsed check passes at 0, 500, …, 5000 ms,
        // which allows up to eleven retries.
        while (physicalConn == null) {
            if (System.currentTimeMillis() - begintime > 5000) {
                break;
            }

            //连接失败,睡眠0.5秒后再试
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the retry goes on.
                e.printStackTrace();
            }

            //重新获取ServerMetaDatas
            DataSourceFactory.refresh();
            serverMetaDatas = ((DefaultServerMetaDataProvider) this.serverMetaDataProvider).getRefreshedMetaData(rdbms, url, props);
            physicalConn = this.getPhysicalConnection(readOnly, serverMetaDatas, props);
        }

        // 如果还是连不上，改用可写连接再试一次
        if (physicalConn == null) {
            //连接失败,睡眠5秒后再试
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //重新获取ServerMetaDatas
            DataSourceFactory.refresh();
            serverMetaDatas = ((DefaultServerMetaDataProvider) this.serverMetaDataProvider).getRefreshedMetaData(rdbms, url, props);
            // The last attempt uses writable servers regardless of the requested readOnly value.
            physicalConn = this.getPhysicalConnection("false", serverMetaDatas, props);
        }

        // 重试无效，则抛异常
        if (physicalConn == null) {
            String msg = "Can not get physical connection for '" + url + "'";
            throw new RuntimeException(msg);
        }

        OceanConnection oceanConnection = new OceanConnectionImpl(physicalConn,
                url, props);

        oceanConnection.setRdbms(rdbms);

        return oceanConnection;
    }

    public OceanConnection createFailoverConnection(String rdbms, String url, Properties props) throws SQLException {
        OceanConnection connection = null;

        try {
            connection = createConnection(rdbms, url, props);
            // isValid waits at most two seconds; an invalid connection is closed and turned into
            // an SQLException so that it reaches the retry below.
            if (!connection.isValid(2)) {
                connection.close();
                throw new SQLException("Connection is not valid.");
            }
        } catch (SQLException e) {
            logger.error("Cannot get Connection from DataSource, try again.", e);
            // Forces the next getMetaData to refetch. A second failure propagates, and
            // RuntimeExceptions from createConnection are not caught.
            DefaultServerMetaDataProvider.expireLastModified();
            connection = createConnection(rdbms, url, props);
        }

        return connection;
    }

    /**
     *
     * @param readOnly
     * @param serverMetaDatas
     * @param props
     * @return
     * @throws SQLException
     */
    public Connection getPhysicalConnection(String readOnly, List<ServerMetaData> serverMetaDatas, Properties props) throws SQLException {

        Connection physicalConn = null;
        // Case-insensitive; any value other than true takes the writable path. Returns null only
        // when the factory picks no DataSource.
        if (readOnly.equalsIgnoreCase("true")) {

            DataSourceFactory factory = DataSourceFactory.getInstance();
            DataSource readOnlyDataSource = factory.getReadOnlyDataSource(serverMetaDatas, props);
            if (readOnlyDataSource != null) {

                physicalConn = readOnlyDataSource.getConnection();
                // Set explicitly on each returned connection so that its mode matches the request.
                physicalConn.setReadOnly(true);
            }
        } else {
            DataSourceFactory factory = DataSourceFactory.getInstance();
            DataSource writeDataSource = factory.getWriteDataSource(
                    serverMetaDatas, props);

            if (writeDataSource != null) {
                physicalConn = writeDataSource.getConnection();
                physicalConn.setReadOnly(false);
            }
        }

        return physicalConn;
    }
}
