/*
 * Turns a tap on an audio link into playback control. It first shows the activity's audio bar. The
 * bar switches to its spinner, the seek bar is zeroed and the player is started when nothing is
 * playing or when this entry's playable audio URL differs from the player's URL. A tap on the
 * stream that is already playing leaves it running.
 */
package com.cyvotia.app244832.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.web.UrlHandler;

final class AudioPlaybackListener implements UrlHandler {
	
	private WebViewActivity activity;
	
	AudioPlaybackListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(String url) 
	{		
		activity.showAudioPlayer();
		boolean isPlaying = activity.audioPlayer.isPlaying();
		String previousUrl = activity.audioPlayer.getUrl();
		boolean isNew = false;
		// A null player URL counts as a new stream, so the first tap always reaches play().
		if ((previousUrl == null) || !activity.entry.getPlayableAudioUrl().equals(previousUrl)) isNew = true;
		
		// Releases the old stream and prepares this entry's one before it starts.
		if (isNew && isPlaying) activity.audioPlayer.load();
		
		if (!isPlaying || isNew) {
			View playerView = activity.findViewById(R.id.audio_player);
			ImageView playButton = (ImageView)playerView.findViewById(R.id.audiobar_play);
	    	ImageView pauseButton = (ImageView)playerView.findViewById(R.id.audiobar_pause);
	    	ProgressBar spinner = (ProgressBar)playerView.findViewById(R.id.audiobar_spinner);
	    	
	    	spinner.setVisibility(View.VISIBLE);
	    	playButton.setVisibility(View.GONE);
	    	pauseButton.setVisibility(View.GONE);
		    	
	    	// Both progress values are cleared so the earlier stream's position and buffer don't
	    	// show while the new one loads.
	    	activity.audioSeekBar.setProgress(0);
	    	activity.audioSeekBar.setSecondaryProgress(0);
	    	
		    activity.audioPlayer.play();
		}
	}
}
