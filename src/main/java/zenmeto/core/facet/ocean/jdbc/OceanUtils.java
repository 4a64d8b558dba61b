/*
 * Fetches ShareDatabase and SqlInstance lists through their query methods, retrying on a null
 * result with doubling sleeps and returning null once every retry fails.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

import zenmeto.core.facet.ocean.common.dao.ShareDatabase;
import zenmeto.core.facet.ocean.common.dao.SqlInstance;
import zenmeto.core.facet.ocean.logging.Log;
import zenmeto.core.facet.ocean.logging.LogFactory;

public class OceanUtils {
	/**
	 * Shared by both retry loops to pick the first sleep.
	 */
	public static final Random RANDOM = new Random();
	public static Log logger = LogFactory.getLog(OceanUtils.class);

	private OceanUtils() {
	}

	public static List<ShareDatabase> getShareDatabase(String command, Object... args) {
		List<ShareDatabase> res = ShareDatabase.query(command, args);
		int wait = 0;
		int count = 0;
		// A null result allows up to 10 more queries, 11 in all. The first sleep is 0 to 9 ms and
		// then doubles: starting at 4, the sleeps are 4, 8, … up to 2048 ms. A draw of 0 leaves
		// wait at 0, so it is drawn again next time.
		while (res == null && count < 10) {
			count++;
			if (wait == 0) {
				wait = RANDOM.nextInt(10);
			} else {
				wait = wait * 2;
			}
			try {
				Thread.sleep(wait);
			} catch (Exception e) {
				logger.error(e);
			}
			res = ShareDatabase.query(command, args);
		}
		// The exception is only logged; callers get null and must check for it.
		if (res == null) {
			try {
				throw new SQLException("Cannot get the ShareDatabase from Ocean DB after 10 tries");
			} catch (SQLException e) {
				logger.error(e);
				return null;
			}
		}
		return res;
	}

	public static List<SqlInstance> getSqlInstances(final String command, final Object... args) {
		List<SqlInstance> res = SqlInstance.query(command, args);
		int wait = 0;
		int count = 0;
		// Same retry schedule as getShareDatabase.
		while (res == null && count < 10) {
			count++;
			if (wait == 0) {
				wait = RANDOM.nextInt(10);
			} else {
				wait = wait * 2;
			}
			try {
				Thread.sleep(wait);
			} catch (Exception e) {
				logger.error(e);
			}
			res = SqlInstance.query(command, args);
		}
		if (res == null) {
			try {
				throw new SQLException("Cannot get the SqlInstance from Ocean DB after 10 tries");
			} catch (SQLException e) {
				logger.error(e);
				return null;
			}
		}
		return res;
	}
}
