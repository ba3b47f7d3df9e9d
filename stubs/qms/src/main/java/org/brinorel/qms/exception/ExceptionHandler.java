// Stand-in for the QMS platform: reports a handled exception in the log, with its stack trace when severe.
package org.brinorel.qms.exception;

import org.brinorel.qms.util.LogUtils;

public class ExceptionHandler {

	public static void handleException(Throwable throwable, boolean severe) {
		LogUtils.log(String.valueOf(throwable), ExceptionHandler.class.getName());
		if (severe) {
			throwable.printStackTrace();
		}
	}
}
