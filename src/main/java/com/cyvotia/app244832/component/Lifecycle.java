/*
 * Contract for app services: start and stop bracket their setup and teardown, and the on* methods
 * receive start, stop, pause and resume events with a Context.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {

	void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	void stop(Context context) throws IOException;

	boolean isEnabled();

	void onStart(Context context);

	void onStop(Context context);

	void onPause(Context context);
	
	void onResume(Context context);

}
