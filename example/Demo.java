/*
 * Loads the Ocean JDBC driver class, connects through DriverManager with empty properties, inserts
 * one note whose text carries the current time, then reads back and prints the row with the
 * highest id.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Opens the instance demo as the application demo (-Dzenmeto.oaid=demo), writes a row and reads it back.
 */
public class Demo {

	public static void main(String[] args) throws Exception {
		Class.forName("zenmeto.core.facet.ocean.jdbc.OceanDriver");
		String text = "hello from Ocean at " + new java.util.Date();
		try (Connection conn = DriverManager.getConnection("jdbc:ocean://demo/demo", new Properties())) {
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO note (text) VALUES (?)")) {
				ps.setString(1, text);
				ps.executeUpdate();
			}
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT id, text FROM note ORDER BY id DESC LIMIT 1")) {
				// next() must place the cursor on the single returned row before the column
				// getters below can read from it.
				rs.next();
				System.out.println("read back note " + rs.getInt("id") + ": " + rs.getString("text"));
			}
		}
	}
}
