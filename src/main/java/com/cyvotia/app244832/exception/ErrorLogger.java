/*
 * Routes errors and warnings to the logger held by StatsComponent. logException also reports the
 * throwable to the SystemManager error logger when one is set, and prints the stack trace instead
 * when StatsComponent has no logger.
 */
package com.cyvotia.app244832.exception;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.StatsComponent;

/**
 * Logs errors and warnings.
 */
public final class ErrorLogger {

	public final static void logException(Throwable e) {
		if(SystemManager.getInstance().getErrorLogger() != null) {
			SystemManager.getInstance().getErrorLogger().logError(e);
		}
		com.cyvotia.app244832.logging.Logger logger = StatsComponent.getLogger();
		if(logger != null) {
			logger.errorWithCause(e.getMessage(), e);
		} else {
			e.printStackTrace();
		}
	}

	public final static void logErrorWithMessage(String msg, Throwable t) {
		com.cyvotia.app244832.logging.Logger logger = StatsComponent.getLogger();
		logger.warnWithCause(msg, t);
	}

	/**
	 * Only the message text of t is logged here, not its stack trace.
	 */
	public final static void logWarning(String msg, Throwable t) {
		com.cyvotia.app244832.logging.Logger logger = StatsComponent.getLogger();
		logger.warn(msg + ":" + t.getMessage());
	}
}
