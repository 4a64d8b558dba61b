/*
 * Stand-in for the Zenmeto platform runtime's Application: the running
 * application's oaid is the system property zenmeto.oaid.
 */
package zenmeto.core.runtime;

import java.io.IOException;

public class Application {
	private static final Application INSTANCE = new Application();

	public static Application getInstance() {
		return INSTANCE;
	}

	public String getOaid() throws IOException {
		String oaid = System.getProperty("zenmeto.oaid");
		if (oaid == null) {
			throw new IOException("System property zenmeto.oaid is not set");
		}
		return oaid;
	}
}
