/*
 * Implements authentication by returning true for every request whatever the RDBMS, URL or
 * properties, so createConnection's authentication check never throws.
 */
package zenmeto.core.facet.ocean.standard;

import java.util.Properties;

import zenmeto.core.facet.ocean.jdbc.AuthenticationException;
import zenmeto.core.facet.ocean.jdbc.Authenticator;

public class StandardAuthenticator implements Authenticator {

	public boolean authenticate(String rdbms, String url, Properties props) throws AuthenticationException {
		/*
		 * NOTICE: accepts every request without checking anything
		 */
		return true;
	}

}
