package com.cyvotia.app244832.activity;

import java.util.TimerTask;

/**
 * Timer callbacks run off the UI thread, so each tick hands the work to the activity's UI thread.
 */
final class VideoProgressTask extends TimerTask {

	final VideoViewActivityNew vw;
	
	VideoProgressTask(VideoViewActivityNew videoView) {
		vw = videoView;
 	}
	
	@Override
	public final void run() {
		vw.runOnUiThread(new VideoViewRunnable(this));
	}

}
