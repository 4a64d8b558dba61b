package zenmeto.core.facet.ocean.standard;

/**
 * Keys that StandardServerMetaDataProvider reads for the target host and port.
 */
public abstract class StandardConstants {

	/*
	 * The 'host' connection property key
	 */
	public static final String HOST_PROPERTY_KEY = "host";

	/*
	 * The 'port' connection property key
	 */
	public static final String PORT_PROPERTY_KEY = "port";

}
