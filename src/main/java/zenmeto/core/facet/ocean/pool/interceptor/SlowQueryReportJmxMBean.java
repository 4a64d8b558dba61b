/*
 * Declares a JMX management interface that exposes slow-query records as open-type composite data.
 */
package zenmeto.core.facet.ocean.pool.interceptor;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;

public interface SlowQueryReportJmxMBean {
		    
	CompositeData[] getSlowQueriesCompositeData() throws OpenDataException;

}
