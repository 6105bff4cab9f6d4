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
		// running player.
		if (holder.activity.audioPlayer.isPlaying()) {
			holder.activity.addAudioViews();
    	
	    	holder.playButton.setVisibility(View.GONE);
	    	holder.progressBar.setVisibility(View.GONE);
	    	holder.pauseButton.setVisibility(View.VISIBLE);
		}
	}
}
