package com.cyvotia.app244832.activity;

import android.view.View;

final class WebViewReadyRunnable implements Runnable
{
	
	private AudioPlayerCallback holder;

	WebViewReadyRunnable(AudioPlayerCallback holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		// Only restores the audio bar when audio is already playing, so the controls match a
		// running player; otherwise this entry's stream is prepared so a tap on the audio link
		// plays it.
		if (holder.activity.audioPlayer.isPlaying()) {
			holder.activity.showAudioPlayer();
    	
	    	holder.playButton.setVisibility(View.GONE);
	    	holder.progressBar.setVisibility(View.GONE);
	    	holder.pauseButton.setVisibility(View.VISIBLE);
		} else {
			holder.activity.audioPlayer.load();
		}
	}
}
