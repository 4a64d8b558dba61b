package zenmeto.core.facet.ocean.jdbc;

/**
 * Marker interface
 */
public interface Extension {

}
