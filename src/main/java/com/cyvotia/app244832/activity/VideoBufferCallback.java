/*
 * Poller attached to the prepared video. It mirrors playback position onto the seek bar's primary
 * progress and the buffer level onto its secondary progress. Before the activity is marked
 * prepared, it also updates the buffering dialog. Once enough is buffered, it marks the activity
 * prepared and posts the start of playback to the UI thread.
 */
package com.cyvotia.app244832.activity;

import android.widget.VideoView;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.media.video.VideoProgressPoller;

final class VideoBufferCallback extends VideoProgressPoller {

	final VideoPreparedListener owner;
	
	VideoBufferCallback(VideoPreparedListener owner, VideoView video)
	{
		super(video);
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(float progress) {
		// progress is a fraction, e.g. 0.5 on a max of 1000 gives 500.
		int progressPos = (int)(owner.seekBar.getMax()*progress);
		owner.seekBar.setProgress(progressPos);
	}
	
	@Override
	public final void onBufferUpdate(float bufferPercent) {
		StatsComponent.getLogger().debug("Video buffer at " + bufferPercent);
		
		// Keep showing the buffering progress until more than 10% is buffered; once prepared, only
		// the secondary progress follows the buffer.
		if (!owner.activity.prepared && (owner.activity.bufferPercent > 0) && (bufferPercent <= 10))
		{
			// Scales the first 10% to a full readout, e.g. 4% buffered shows as 40%.
			final float finalPercent = bufferPercent / 10 * 100;
			owner.activity.runOnUiThread(new BufferingMessageRunnable(this, finalPercent));
		}
		else if (!owner.activity.prepared) {	
	    	VideoViewActivityNew.markPrepared(owner.activity);
	        
            owner.activity.runOnUiThread(new VideoPlayStartRunnable(this));
		}
		
		// bufferPercent runs from 0 to 100, hence the division, e.g. 25 on a max of 1000 gives
		// 250.
		int bufferPos = (int)(owner.seekBar.getMax()*(bufferPercent/100));
		owner.seekBar.setSecondaryProgress(bufferPos);
	}

}
