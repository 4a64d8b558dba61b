/*
 * Builds a one-element server list straight from the connection properties, with no external
 * lookup.
 */
package zenmeto.core.facet.ocean.standard;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zenmeto.core.facet.ocean.jdbc.ServerMetaData;
import zenmeto.core.facet.ocean.jdbc.ServerMetaDataProvider;

public class StandardServerMetaDataProvider implements ServerMetaDataProvider {

	public List<ServerMetaData> getMetaData(String rdbms, String url, Properties props) {
		// Missing keys fall back to oaid local, host localhost, port 3306, an empty database, user
		// root and an empty password; the port default is the same whatever the RDBMS.
		String oaid = props.getProperty("oaid", "local");
		String host = props.getProperty(StandardConstants.HOST_PROPERTY_KEY, "localhost");
		String port = props.getProperty(StandardConstants.PORT_PROPERTY_KEY, "3306");
		String database = props.getProperty("DBNAME", "");
		String user = props.getProperty("user", "root");
		String password = props.getProperty("password", "");
		
		boolean isReadOnly = false;
		String readOnlyStr = props.getProperty("readOnly");
		// Only true, ignoring case, marks the server read-only, which is the same test
		// createConnection uses to choose the read path.
		if (readOnlyStr != null && readOnlyStr.equalsIgnoreCase("true")) {
			isReadOnly = true;
		}

	    ServerMetaData smd = new ServerMetaData();
		smd.setRdbms(rdbms);
	    smd.setOaid(oaid);
	    smd.setHost(host);
	    smd.setPort(port);
	    smd.setDatabase(database);
	    smd.setUser(user);
	    smd.setPassword(password);
	    smd.setReadOnly(isReadOnly);
	
	    List<ServerMetaData> metadatas = new ArrayList<ServerMetaData>();
	    metadatas.add(smd);
	    return metadatas;
	}

}
