/*
 * Decides whether a caller may reach a database and records the outcome in the passed Properties.
 * A caller whose CONTEXT_OAID equals INSTANCE passes at once with mode cleared. Any other caller
 * passes only when a ShareDatabase row links INSTANCE as owner and CONTEXT_OAID as authorized
 * party for the requested DBNAME; then mode becomes share and readOnly is copied from that row.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.util.List;
import java.util.Properties;

import zenmeto.core.facet.ocean.common.dao.ShareDatabase;
import zenmeto.core.facet.ocean.logging.Log;
import zenmeto.core.facet.ocean.logging.LogFactory;

public class PrivilegesAuthenticator implements Authenticator {
	private static Log logger = LogFactory.getLog(PrivilegesAuthenticator.class);
	@Override
	public boolean authenticate(String rdbms, String url, Properties props)
			throws AuthenticationException {
		String target = props.getProperty("INSTANCE", "");
		String context = props.getProperty("CONTEXT_OAID", "");
		logger.debug("==== context oaid is "+context +" ====");
		
		if(target.equals(context)) {
			
			props.setProperty("mode", "");
			return true;
		}
		
		// Unlike target above, this read has no default, so owner is null when INSTANCE is unset.
		String owner = props.getProperty("INSTANCE");
		
		return verifyAuthorizedApplication(rdbms, url, props, owner);
	}
	
	private boolean verifyAuthorizedApplication(String rdbms, String url, Properties props,
			String owner) throws AuthenticationException {
		boolean verifyResult = false;
		String sql = "SELECT * FROM ShareDatabase WHERE ownerOaid=? AND authorizedOaid=?";
		String databaseName = props.getProperty("DBNAME", "");
		// A null result gives false, and so does an empty list because the loop never runs; the
		// first row whose database name equals DBNAME decides, and the break skips later rows.
		List<ShareDatabase> ls = OceanUtils.getShareDatabase(sql, owner, props.getProperty("CONTEXT_OAID", ""));
		if(ls == null) {
			return verifyResult;
		}
		for(ShareDatabase sd: ls) {
			String tmpDatabaseName = sd.getDatabaseName();
			if(databaseName.equals(tmpDatabaseName)){
				verifyResult = true;
				
				props.setProperty("mode", "share");
				boolean readOnly = sd.getReadOnly();
				if(readOnly) {
					props.setProperty("readOnly", "true");
				} else {
					props.setProperty("readOnly", "false");
				}
				break;
			}
		}
		
		return verifyResult;
	}

}
