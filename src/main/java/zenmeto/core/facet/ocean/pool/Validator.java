package zenmeto.core.facet.ocean.pool;

import java.sql.Connection;

/*
 * 连接校验器
 */
public interface Validator {

	/**
	 * @param conn
	 *        待校验的conn
	 * @param validateAction
	 *        校验动作
	 *        <ul>
	 *        <li>0 在borrowFromPool之前校验,用来判断conn是否为null,是否已关闭,底层JDBC Connection是否可用
	 *        </li>
	 *        <li>1 在returnToPool之前校验,选项,可能不起作用,另因为底层JDBC Connection是有可能
	 *        是刚从pool里面借的</li>
	 *        <li>2 定时校验</li>
	 *        </ul>
	 * @return 校验结果
	 *         <ul>
	 *         <li>true 通过,API调用方可放心采用该conn且该conn尚未关闭</li>
	 *         <li>false 不通过,API调用方不应采用该conn。甚至可能conn都为null或已经关闭</li>
	 *         </ul>
	 */
	public boolean validate(final Connection conn, final int validateAction);

}
