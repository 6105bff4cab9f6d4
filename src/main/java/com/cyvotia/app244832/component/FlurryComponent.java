/*
 * Passes session start, session end and error details to com.a.a.d.a, but only when the
 * "flurry.enabled" setting is true. onStart opens a session with the id from "flurry.id" and
 * onStop closes it. sessionStarted ties these calls together, so errors are passed on only between
 * the two. Both the id and the enabled flag read the config store, and with no store loaded the
 * component acts as disabled.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.title.ConfigStore;
import com.cyvotia.app244832.util.ThrowableUtils;

public final class FlurryComponent extends Component {
	
	private static final FlurryComponent INSTANCE = new FlurryComponent();
	
	private String flurryId = null;
	
	private boolean sessionStarted = false;

	@Override
	protected final boolean init(Context context) {
		getFlurryId();
		
		return true;
	}

	public final void logError(Throwable t) {
		if (isFlurryEnabled())
		{
			if (sessionStarted)
			{
				String message = t.getMessage();
				
				// A throwable without a message is labelled by its simple class name, for example
				// IOException.
				if (message == null)
				{
					message = t.getClass().getSimpleName();
				}
				
				String trace = ThrowableUtils.getStackTrace(t);
				
				// Traces longer than 255 characters are cut to their first 255, so a 400-character
				// trace keeps characters 0 to 254.
				if (trace != null && trace.length() > 255)
				{
					 trace = trace.substring(0, 255);
				}
	
				com.a.a.d.a(message, trace, t.getClass().getSimpleName());
			}
		}
	}

	@Override
	public final void onStart(Context context) {
		super.onStart(context);
		
		if (isFlurryEnabled())
		{
			StatsComponent.getLogger().info("Flurry start session");

			com.a.a.d.a(context, getFlurryId());
			
			sessionStarted = true;
		}
	}
	
	@Override
	public final void onStop(Context context) {
		super.onStop(context);

		if (isFlurryEnabled()) 
		{
			if (sessionStarted)
			{
				StatsComponent.getLogger().info("Flurry end session");
	
				com.a.a.d.a(context);
				
				sessionStarted = false;
			}
		}
	}

	private final String getFlurryId() {
		ConfigStore settings = SystemManager.getInstance().getConfigComponent().getConfigManager();
		
		// Without a config store loaded yet the id is read on a later call.
		if (flurryId == null && settings != null)
		{
			flurryId = settings.getRawString("flurry.id");
		}
		
		return flurryId;
	}

	private static boolean isFlurryEnabled() {
		ConfigStore settings = SystemManager.getInstance().getConfigComponent().getConfigManager();
		
		return settings != null ? settings.getBoolean("flurry.enabled") : false;
	}


}
