/*
 * Logs the message with its throwable at info, else at debug, else at error without the throwable.
 */
package com.galvarex.alive.common.util;

import org.apache.log4j.Logger;

public class LogUtil {

	public static void log(Logger logger, String msg, Throwable t) {
		if (logger.isInfoEnabled()) {
			logger.info(msg, t);
		} else if (logger.isDebugEnabled()) {
			logger.debug(msg, t);
		} else {
			logger.error(msg);
		}
	}
}
