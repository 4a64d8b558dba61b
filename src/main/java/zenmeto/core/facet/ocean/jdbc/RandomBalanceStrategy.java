/*
 * Picks one data source at random with equal chance for each, or returns null for a null or empty
 * list.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.util.List;

import zenmeto.core.facet.ocean.pool.DataSource;

public class RandomBalanceStrategy implements BalanceStrategy {

	public DataSource pickDataSource(List<DataSource> candidates) {
		if(candidates==null || candidates.isEmpty()) {
			return null;
		}
		
		// Math.random() is below 1, so with 3 candidates the index is 0, 1 or 2.
		int random = (int) Math.floor(Math.random() * candidates.size());
		return candidates.get(random);
	}

}
