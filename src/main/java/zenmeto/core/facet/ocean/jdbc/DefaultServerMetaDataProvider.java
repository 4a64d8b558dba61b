/*
 * Supplies the server list for a connection request, reading active SqlInstance rows from the
 * Ocean database and caching the result in a static map. The cache key combines rdbms, INSTANCE,
 * DBNAME and CONTEXT_OAID. A single static timestamp governs freshness for all keys: each fetch
 * resets it, and entries are bypassed once they are older than thirty minutes or after
 * expireLastModified. In share mode the request's password is checked against the ShareDatabase
 * row, and that row's credentials replace each server's own.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import zenmeto.core.facet.ocean.common.dao.ShareDatabase;
import zenmeto.core.facet.ocean.common.dao.SqlInstance;
import zenmeto.core.facet.ocean.common.util.StringUtil;
import zenmeto.core.facet.ocean.logging.Log;
import zenmeto.core.facet.ocean.logging.LogFactory;
import zenmeto.core.nugget.encrypt.EncryptionUtil;

/**
 * Default implemention for ServerMetadataProvider
 */
public class DefaultServerMetaDataProvider implements ServerMetaDataProvider {

    private static Log logger = LogFactory.getLog(DefaultServerMetaDataProvider.class);

    private static final long EXPIRE_TIME = 1800000; // 1000 * 60 * 30 = 30 min
    /**
     * Zero at load, so until the first fetch every lookup is older than EXPIRE_TIME and misses.
     */
    private static long lastModified = 0;

    private static final Map<String, List<ServerMetaData>> cache = new ConcurrentHashMap<String, List<ServerMetaData>>();

    /**
     * 从服务端获得DB所在服务器的相关数据
     */
    private List<ServerMetaData> retrieveServerMetaData(String rdbms,
                                                        String url, Properties props) throws SQLException {
        List<ServerMetaData> metadatas = new ArrayList<ServerMetaData>();
        String instanceName = props.getProperty(Constants.INSTANCE_PROPERTY_KEY);

        String sql = "SELECT * FROM SqlInstance WHERE oaid=? AND isActive=1";
        // The INSTANCE property is used as the oaid parameter; a null list is treated as a
        // failure, while an empty list yields an empty result.
        List<SqlInstance> siList = OceanUtils.getSqlInstances(sql, instanceName);
        if (siList == null) {
            throw new SQLException("Cannot get the SqlInstance from Ocean DB");
        }

        String shareUsername = null;
        String sharePassword = null;

        String shareMode = props.getProperty(Constants.SHARE_MODE_PROPERTY_KEY, "");
        if (shareMode.equalsIgnoreCase(Constants.SHARE_MODE_PROPERTY_VALUE)) {//判断是否为Share模式
            String dbName = props.getProperty(Constants.DBNAME_PROPERTY_KEY);

            String sqlShareDB = "SELECT * FROM ShareDatabase WHERE ownerOaid=? AND authorizedOaid=? AND databaseName=?";
            List<ShareDatabase> ls = OceanUtils.getShareDatabase(sqlShareDB, instanceName, props.getProperty(Constants.CONTEXT_OAID_KEY, ""), dbName);
            if (ls == null) {
                throw new SQLException("Cannot get the ShareDatabase from Ocean DB");
            }

            // Each row overwrites the values from the previous one, so the last row's credentials
            // and read-only flag win. A blank username falls back to CONTEXT_OAID passed through
            // StringUtil.removeUnderline.
            for (ShareDatabase shareDatabase : ls) {
                shareUsername = shareDatabase.getUsername();
                if (shareUsername == null || shareUsername.equals("")) {
                    shareUsername = StringUtil.removeUnderline(props.getProperty(Constants.CONTEXT_OAID_KEY, ""));
                }
                sharePassword = shareDatabase.getPassword();

                boolean readOnly = shareDatabase.getReadOnly();
                if (readOnly) {
                    // Written into the caller's props, which OceanConnectionFactory reads
                    // afterwards to choose a read-only or writable pool.
                    props.setProperty(Constants.READONLY_PROPERTY_KEY, "true");
                } else {
                    props.setProperty(Constants.READONLY_PROPERTY_KEY, "false");
                }
            }

            // With no matching rows the password stays null and becomes empty, so only an empty
            // password property passes the check below.
            if (sharePassword == null) {
                sharePassword = "";
            }

            if (!sharePassword.equals(props.getProperty(Constants.PASSWORD_PROPERTY_KEY, ""))) {
                throw new AuthenticationException("Shared Database password worng!");
            }
        }

        for (SqlInstance si : siList) {
            ServerMetaData smd = new ServerMetaData();
            smd.setRdbms(si.getDbType());
            smd.setOaid(si.getOaid());
            smd.setHost(si.getAddress());
            smd.setPort(si.getPort());
            smd.setReadOnly(si.getIsReadonly());
            smd.setUser(si.getUsername());

            String encryptedPassword = si.getPassword();
            if (encryptedPassword != null) {
                // Non-null stored passwords go through EncryptionUtil.decrypt; a null password is
                // kept as null.
                smd.setPassword(new EncryptionUtil().decrypt(encryptedPassword)); //解密
            } else {
                smd.setPassword(encryptedPassword);
            }

            // In share mode every server gets the shared user and password instead of its own.
            if (shareMode.equalsIgnoreCase(Constants.SHARE_MODE_PROPERTY_VALUE)) {
                smd.setUser(shareUsername);
                smd.setPassword(sharePassword);
            }
            metadatas.add(smd);
        }
        return metadatas;
    }

    /**
     * For example, rdbms mysql, INSTANCE a, no DBNAME and no CONTEXT_OAID give mysql#a##null.
     */
    private String getCacheKey(String rdbms, Properties props) {
        String name = props.getProperty(Constants.INSTANCE_PROPERTY_KEY);
        String database = props.getProperty(Constants.DBNAME_PROPERTY_KEY, "");
        return rdbms + "#" + name + "#" + database + "#" + props.getProperty(Constants.CONTEXT_OAID_KEY);
    }

    private List<ServerMetaData> getFromCache(String rdbms, Properties props) {
        // After expireLastModified sets -1, now minus -1 exceeds EXPIRE_TIME, so every key misses
        // until the next fetch.
        long period = System.currentTimeMillis() - lastModified;
        if (period <= EXPIRE_TIME) {
            String cacheKey = getCacheKey(rdbms, props);
            List<ServerMetaData> metadatas = cache.get(cacheKey);
            if (metadatas != null && metadatas.size() > 0) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Get ServerMetaDatas from local cache.");
                }
                return metadatas;
            }
        }
        // A miss returns an empty list, never null; getMetaData also treats an empty list as a
        // miss, so an empty fetched result is fetched again on each call.
        return new ArrayList<ServerMetaData>();
    }

    public List<ServerMetaData> getRefreshedMetaData(String rdbms, String url,
                                                     Properties props) throws SQLException {
        // Clears every key, not only this request's, before refetching.
        cache.clear();
        return getMetaData(rdbms, url, props);

    }

    public List<ServerMetaData> getMetaData(String rdbms, String url,
                                            Properties props) throws SQLException {
        List<ServerMetaData> serverMetaDatas = getFromCache(rdbms, props);
        if (serverMetaDatas == null || serverMetaDatas.isEmpty()) {
            try {
                serverMetaDatas = retrieveServerMetaData(rdbms, url, props);
            } catch (SQLException e) {
                logger.error("Cannot retrieve server metadatas.", e);
                throw e;
            }

            cache.put(getCacheKey(rdbms, props), serverMetaDatas);
            // Resets the shared timestamp, which also extends the lifetime of every other cached
            // key.
            updateLastModified();
            if (logger.isDebugEnabled()) {
                logger.debug("Put ServerMetaDatas into local cache.");
            }
        }
        return serverMetaDatas;
    }

    private static void updateLastModified() {
        lastModified = System.currentTimeMillis();
    }

    public static void expireLastModified() {
        lastModified = -1L;
    }
}
