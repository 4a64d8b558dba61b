/*
 * Hands out candidates in round-robin order, wrapping to index 0 after the list end, and returns
 * null for a null or empty list.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.util.List;

import zenmeto.core.facet.ocean.pool.DataSource;

/**
 * 顺序轮询的负载均衡策略
 *
 */
public class SequentialBalanceStrategy implements BalanceStrategy {
	/**
	 * Static, so the position is shared by all instances and carries over between lists; starting
	 * at -1 makes the first pick index 0.
	 */
	public static int lastUsedIndex = -1;

	public synchronized DataSource pickDataSource(List<DataSource> candidates) {
		if(candidates==null || candidates.isEmpty()) {
			return null;
		}
		
		lastUsedIndex++;
		if(lastUsedIndex>=candidates.size()) {
			lastUsedIndex = 0;
		}
		return candidates.get(lastUsedIndex);
	}

}
