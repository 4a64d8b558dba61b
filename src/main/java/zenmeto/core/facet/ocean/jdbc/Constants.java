package zenmeto.core.facet.ocean.jdbc;

public abstract class Constants {

    public static final String MYSQL = "mysql";

    public static final String ORACLE = "oracle";

    public static final String POSTGRESQL = "postgresql";

    // Connection URL 中存在 RDBMS 参数的 Key
    public static final String RDBMS_PROPERTY_KEY = "RDBMS";

    // Url 参数中存在 Instance Name 的 Key
    public static final String INSTANCE_PROPERTY_KEY = "INSTANCE";

    // Url 参数中存在 Database Name 的 Key
    public static final String DBNAME_PROPERTY_KEY = "DBNAME";

    // Url 参数中存在 oaid 的 Key
    public static final String OAID_PROPERTY_KEY = "oaid";

    // Url 参数中存在 User 的 Key
    public static final String USER_PROPERTY_KEY = "user";

    // Url 参数中存在 Password 的 Key
    public static final String PASSWORD_PROPERTY_KEY = "password";

    public static final String LOGLEVEL_PROPERTY_KEY = "loglevel";

    /**
     * If readOnly is absent or empty, OceanConnectionFactory opens a read-only connection. Share
     * mode overwrites this value.
     */
    public static final String READONLY_PROPERTY_KEY = "readOnly";

    public static final String LOAD_BALANCE_STRATEGY_PROPERTY_KEY = "loadBalanceStrategy";

    public static final String OWNER_PROPERTY_KEY = "owner";

    public static final String SHARE_MODE_PROPERTY_KEY = "mode";

    public static final String SHARE_MODE_PROPERTY_VALUE = "share";

    /**
     * Connections whose properties hold INTERNAL=ZENMETO skip Ocean routing in
     * MysqlNonRegisteringDriver. The key match is case-sensitive.
     */
    public static final String INTERNAL_PROPERTY_KEY = "INTERNAL";

    public static final String INTERNAL_PROPERTY_VALUE = "ZENMETO";

    /**
     * Part of the metadata cache key, and the authorized oaid in the share-mode lookup.
     */
    public static final String CONTEXT_OAID_KEY = "CONTEXT_OAID";

}
