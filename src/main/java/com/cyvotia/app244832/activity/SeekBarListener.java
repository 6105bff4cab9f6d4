/*
 * Lets a seek-bar drag move the video. On touch start it cancels the pending hide of the controls
 * and pauses the poller so it can't move the thumb under the finger. On release it seeks, resumes
 * polling if the video is playing and schedules the hide again.
 */
package com.cyvotia.app244832.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class SeekBarListener implements OnSeekBarChangeListener
{
	private VideoViewActivityNew activity;
	
	SeekBarListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	    if (activity.controlsVisible) {
      	  // Maps the thumb to a time, e.g. progress 250 of max 1000 on a 60000 ms video seeks to
      	  // 15000 ms.
      	  int newVideoProgress = (int)(((float)seekBar.getProgress() / (float)seekBar.getMax()) * (float)activity.videoView.getDuration());                               
            activity.videoView.seekTo(newVideoProgress);

      	  if (activity.videoView.isPlaying()) {
      		  activity.mediaHelper.resumePolling();
      	  }
      	  
  		  activity.scheduleHide();
	    }
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		activity.cancelHideTask();
		if (activity.controlsVisible && activity.videoView.isPlaying())
		{
	  	  activity.mediaHelper.pausePolling();
		}
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){}
}
