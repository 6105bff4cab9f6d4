/*
 * Toggles video playback from the play/pause button, and only when the controls are visible and
 * the video is prepared. The icon is set to show the action the next tap will take.
 */
package com.cyvotia.app244832.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvotia.app244832.R;

final class PlayPauseClickListener implements OnClickListener
{
	private VideoViewActivityNew activity;
	
	PlayPauseClickListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		if (activity.controlsVisible && activity.prepared)
		{
		    if (activity.videoView.isPlaying())
		    {
		    	activity.videoView.pause();
		    	activity.playButton.setImageResource(R.drawable.play_icon);
		    }
		    else
		    {
		    	activity.videoView.start();
		    	activity.playButton.setImageResource(R.drawable.pause_icon);
		    }
		}
	}
}
