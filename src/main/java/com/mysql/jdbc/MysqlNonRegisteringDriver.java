/*
 * Intercepts MySQL-style JDBC URLs and hands them to OceanDriver, unless the INTERNAL marker is
 * present, in which case the inherited MySQL driver connects directly. The redirect copies the
 * parsed properties, minus host and port entries, under an ocean URL built from the database name.
 */
package com.mysql.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Logger;

import zenmeto.core.facet.ocean.jdbc.OceanDriver;

public class MysqlNonRegisteringDriver extends NonRegisteringDriver implements
        java.sql.Driver {

    public MysqlNonRegisteringDriver() throws SQLException {
        super();
    }

    /**
     * The caller's properties are checked first, then the URL parsed without them, so the marker
     * works in either place; both paths pass the original url and info on.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (info != null) {
            String internal = info.getProperty("INTERNAL");
            if ("ZENMETO".equals(internal)) {
                return connectToMysql(url, info);
            }
        }

        // check the url's own properties
        Properties props = parseURL(url, null);
        if (props != null) {
            String internal = props.getProperty("INTERNAL");
            if ("ZENMETO".equals(internal)) {
                return connectToMysql(url, info);
            }
        }


        Properties prop = parseURL(url, info);
        if (prop == null) {
            // Null tells DriverManager this driver does not accept the URL.
            return null;
        }

        String database = database(prop);
        StringBuilder jdbcUrl = new StringBuilder();
        jdbcUrl.append("jdbc:ocean:///").append(database);

        OceanDriver oceanDriver = new OceanDriver();
        Iterator it = prop.keySet().iterator();
        Properties newProp = new Properties();

        while (it.hasNext()) {
            String key = (String) it.next();
            if (key.contains("HOST") || key.contains("PORT"))
                continue;
            newProp.put(key, prop.get(key));
        }
        return oceanDriver.connect(jdbcUrl.toString(), newProp);
    }

    public Connection connectToMysql(String url, Properties info)
            throws SQLException {
        return super.connect(url, info);
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
