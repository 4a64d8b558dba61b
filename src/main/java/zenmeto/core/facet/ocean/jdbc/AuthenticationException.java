/*
 * SQLException for failed Ocean logins that keeps its own message text, built either from the
 * given reason or from the connection URL and properties.
 */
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
        // Only the part before the first '?' is shown, so URL query parameters stay out of the
        // message.
        msg.append(url.split("\\?")[0]);
        msg.append("', with properties '");
        // Cloned so that removing the password does not touch the caller's properties.
        Properties shown = (Properties) props.clone();
        shown.remove(Constants.PASSWORD_PROPERTY_KEY);
        msg.append(shown);
        msg.append("'");

        this.errorMessage = msg.toString();
    }

    public String getMessage() {
        return this.errorMessage;
    }
}
