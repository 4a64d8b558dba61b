package zenmeto.core.facet.ocean.jdbc;

import java.sql.SQLException;
import java.util.Properties;

public class AuthenticationException extends SQLException {

    private static final long serialVersionUID = -8716504310386122150L;

    private String errorMessage;

    public AuthenticationException(String reason) {
        super(reason);
        this.errorMessage = reason;
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }

    public AuthenticationException(String reason, Throwable cause) {
        super(reason, cause);
        this.errorMessage = reason;
    }

    public AuthenticationException(String url, Properties props) {
        StringBuilder msg = new StringBuilder();
        msg.append("Authentication fails. ");
        msg.append("You have no privileges to obtain an Ocean connection using the url '");
        msg.append(url);
        msg.append("', with properties '");
        msg.append(props);
        msg.append("'");

        this.errorMessage = msg.toString();
    }

    public String getMessage() {
        return this.errorMessage;
    }
}
