// Stand-in for the QMS platform: the application log, on standard error.
package org.brinorel.qms.util;

public class LogUtils {

	public static void log(String message, String source) {
		System.err.println("[" + source + "] " + message);
	}
}
