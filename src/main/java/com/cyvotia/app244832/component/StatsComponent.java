/*
 * Holds the app's logcat logger and resets its level on start. getLogger reaches the logger
 * through the component returned for SystemManager.statsId, so a null from getService makes it
 * throw a NullPointerException.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.logging.LogcatLogger;
import com.cyvotia.app244832.logging.Logger;

public final class StatsComponent extends Component {

	private LogcatLogger logger = new LogcatLogger();
	
	@Override
	protected final boolean init(Context context) {
		if (logger != null)
		{
			logger.resetLevel();
		}
		
		return true;
	}

	public final static Logger getLogger() {
		StatsComponent component = (StatsComponent) SystemManager.getInstance().getService(SystemManager.statsId);
		
		return component.logger;
	}

}
