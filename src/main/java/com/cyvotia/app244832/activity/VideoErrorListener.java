/*
 * Handles a media player error by dismissing the loading dialog and showing the video error
 * message over the activity.
 */
package com.cyvotia.app244832.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.util.ErrorDialogs;

final class VideoErrorListener implements OnErrorListener
{
	private VideoViewActivityNew activity;
	private ProgressDialog dialog;
	
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) 
	{
		dialog.dismiss();
    	ErrorDialogs.showError(activity, activity.getText(R.string.video_error_message));
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	} 
}
