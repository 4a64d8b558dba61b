/*
 * Returns the current oaid, preferring the AppBox instance over Application; an IOException from
 * Application is printed and yields null.
 */
package zenmeto.core.facet.ocean.util;

import java.io.IOException;

import zenmeto.core.runtime.AppBox;
import zenmeto.core.runtime.Application;

public class PlatformUtils {

	public static String getContextOaid(){
		AppBox appbox = AppBox.getInstance();
		if(appbox != null){
			return appbox.getOaid();
		}
		
		Application app = Application.getInstance();
		try {
			return app.getOaid();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
