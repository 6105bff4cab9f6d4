/*
 * When the video finishes, rewinds it to the start and shows the play icon, so a later tap on the
 * button plays it again from the beginning.
 */
package com.cyvotia.app244832.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.cyvotia.app244832.R;

final class VideoCompletionListener implements OnCompletionListener
{
	private VideoViewActivityNew activity;

	VideoCompletionListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
    	activity.videoView.seekTo(0);
    	activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
