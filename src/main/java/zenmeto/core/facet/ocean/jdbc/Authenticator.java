package zenmeto.core.facet.ocean.jdbc;

import java.util.Properties;

/**
 * When this returns false, OceanConnectionFactory throws an AuthenticationException built from url
 * and props.
 */
public interface Authenticator {

    /**
     * Authenticate Connection by the url and properties when
     * login Ocean using
     * OceanDriver.connect( url, props )
     *
     * @param rdbms
     * @param url
     * @param props
     * @return true = Authention success, false = fail
     * @throws AuthenticationException
     */
    boolean authenticate(String rdbms, String url, Properties props)
            throws AuthenticationException;
}
