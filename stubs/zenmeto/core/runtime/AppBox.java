/*
 * Stand-in for the Zenmeto platform runtime's AppBox, which knows the
 * application that runs inside the platform. Outside the platform there is
 * no AppBox: getInstance() is always null.
 */
package zenmeto.core.runtime;

public class AppBox {

	public static AppBox getInstance() {
		return null;
	}

	public String getOaid() {
		return null;
	}
}
