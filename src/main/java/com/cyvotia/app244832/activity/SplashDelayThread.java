/*
 * Background thread that waits until timeoutMillis have passed since the splash start time, or
 * until minDelayElapsed is set. If the flag is still clear afterwards, it shuts down the feed
 * store, marks the listener done and opens the main screen.
 */
package com.cyvotia.app244832.activity;

import com.cyvotia.app244832.SystemManager;

final class SplashDelayThread extends Thread {
	private SplashActivity activity;
	private int timeoutMillis;
	private SplashActivityListener state;
	
	public SplashDelayThread(SplashActivity activity, int timeoutMillis, SplashActivityListener state) {
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		this.state = state;
	}
	
	@Override
	public final void run() {
		long curTime = System.currentTimeMillis();
		while (curTime - activity.startTime < timeoutMillis && !activity.minDelayElapsed) {
			// The loop checks every 100 ms, and an interrupt is swallowed so the wait simply goes
			// on.
			try { sleep(100); curTime = System.currentTimeMillis(); }
			catch (InterruptedException e) { }
		}
		
		if (!activity.minDelayElapsed)
		{
			SystemManager.getInstance().getFeedComponent().getFeedStore().shutdown();
			state.done = true;
			activity.goToMain();
		}
    }

}
