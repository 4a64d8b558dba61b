/*
 * Classifies SQL text as read-only by splitting it on semicolons and requiring every piece to
 * start with select and contain no INTO keyword. Any DELIMITER keyword makes the text writable
 * outright. isReadOnly is static and keeps no state; main only times repeated calls.
 */
package zenmeto.core.facet.ocean.jdbc;

import java.util.regex.Pattern;

/**
 * 语句分析器
 *
 */
public class SQLParser {
	private static final Pattern INTO_PATTERN = Pattern.compile("\\.*\\s+[Ii][Nn][Tt][Oo]\\s+\\.*");
	private static final Pattern DELIMITER_PATTERN = Pattern.compile("\\.*\\s*[Dd][Ee][Ll][Ii][Mm][Ii][Tt][Ee][Rr]\\s+\\.*");
	/**
	 * 判断当前SQL是否为只读
	 */
	public static boolean isReadOnly(String sql) {
		boolean readOnly = true;
		
		if(DELIMITER_PATTERN.matcher(sql).find()) {
			return false;
		}
		
		// split drops trailing empty strings, so "update t set a=1;" is one piece; for "select a
		// from t;update t set a=1" the second piece fails and the result is false.
		String[] statements = sql.split(";");
		for(String s: statements) {
			if(StringUtils.startsWithIgnoreCase(s, "select")) {
				if(INTO_PATTERN.matcher(s).find()) {
					// Once readOnly is false, later &= steps cannot set it back to true.
					readOnly &= false;
				} else {
					readOnly &= true;
				}
			} else {
				readOnly &= false;
			}
		}
		
		return readOnly;
	}

	public static void main(String[] args) {
		String sql = "UPDATE human set id=6 where id=1;";
		long begin = System.currentTimeMillis();
		for(int j=0;j<100;j++) {
			for(int i=0;i<10000;i++) {
				isReadOnly(sql);
			}
		}
		// Prints total milliseconds divided by 100, the average time per outer batch of 10000
		// calls.
		System.out.println((System.currentTimeMillis() - begin)/100);
	}
}
