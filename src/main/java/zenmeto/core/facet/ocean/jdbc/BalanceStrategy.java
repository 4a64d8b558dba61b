package zenmeto.core.facet.ocean.jdbc;

import java.util.List;

import zenmeto.core.facet.ocean.pool.DataSource;

/**
 * Balance Strategy
 */
public interface BalanceStrategy extends Extension {

    /**
     * Pick up a DataSource from candidates for physical Connection
     * @param candidates
     * @return DataSource
     */
    DataSource pickDataSource(List<DataSource> candidates);
}
