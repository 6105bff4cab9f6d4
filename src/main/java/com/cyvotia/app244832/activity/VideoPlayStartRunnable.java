/*
 * Runs on the UI thread once enough is buffered. It closes the loading dialog, starts the video,
 * shows the controls with their hide scheduled and sets the pause icon.
 */
package com.cyvotia.app244832.activity;

import com.cyvotia.app244832.R;

final class VideoPlayStartRunnable implements Runnable {
	
	private VideoBufferCallback owner;
	
	VideoPlayStartRunnable(VideoBufferCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.dialog.dismiss();
    	owner.owner.activity.videoView.start();
    	
    	owner.owner.activity.showControls();
    	owner.owner.activity.scheduleHide();
    	owner.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
	}

}
