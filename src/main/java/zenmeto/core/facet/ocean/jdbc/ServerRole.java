package zenmeto.core.facet.ocean.jdbc;

/**
 * Server node roles; the meaning of each is noted beside it.
 */
public enum ServerRole {
	Vagabond, // 任意的
	Master,  // 主节点
	Final,   // 从节点，最终节点
	Relay    // 只做转发
}
