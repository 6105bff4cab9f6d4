/*
 * Base for app services with a guarded start/stop lifecycle. Subclasses supply init and may
 * optionally override release and the empty activity callbacks.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class Component implements Lifecycle {

	private boolean started = false;
	
	/**
	 * Calls init only while not started; if init returns false, the component stays unstarted and
	 * the next start tries again.
	 */
	public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (this.started == false)
		{
			this.started = init(context);
		}
	}
	
	protected abstract boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	/**
	 * release runs only after a successful start, and started is cleared before it.
	 */
	public final void stop(Context context) throws IOException {
		if (this.started)
		{
			this.started = false;
			
			release(context);
		}
	}
	
	protected void release(Context context) throws IOException {
		
	}

	public boolean isEnabled() {
		return true;
	}
	
	public void onStart(Context context) {
	}
	
	public void onStop(Context context) {
	}

	public void onPause(Context context) {
	}
	
	public void onResume(Context context) {
	}
	
}
