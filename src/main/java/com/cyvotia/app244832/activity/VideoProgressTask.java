/*
 * Timer task that, each time it fires on the timer thread, posts a VideoViewRunnable to the
 * activity's UI thread.
 */
package com.cyvotia.app244832.activity;

import java.util.TimerTask;

final class VideoProgressTask extends TimerTask {

	final VideoViewActivityNew activity;
	
	VideoProgressTask(VideoViewActivityNew activity) {
		this.activity = activity;
 	}
	
	@Override
	public final void run() {
		activity.runOnUiThread(new VideoViewRunnable(this));
	}

}
