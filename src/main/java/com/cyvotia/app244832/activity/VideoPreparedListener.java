/*
 * Once the media player is prepared, this listener creates the buffer and progress poller for the
 * video view, stores it as the activity's mediaHelper and starts it. The poller and its runnables
 * read this listener's activity, seek bar and dialog.
 */
package com.cyvotia.app244832.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.widget.SeekBar;

final class VideoPreparedListener implements OnPreparedListener
{
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;
	
	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog)
	{
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) 
	{
    	activity.mediaHelper = new VideoBufferCallback(this, activity.videoView);
    	activity.mediaHelper.start();
	} 
}
