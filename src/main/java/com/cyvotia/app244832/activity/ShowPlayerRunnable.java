/*
 * Shows the audio bar's playing state, with the spinner and play hidden and pause shown, then
 * starts the audio player's progress polling.
 */
package com.cyvotia.app244832.activity;

import android.view.View;

final class ShowPlayerRunnable implements Runnable
{
	
	private AudioPlayerCallback holder;

	ShowPlayerRunnable(AudioPlayerCallback holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		holder.progressBar.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.GONE);
		holder.pauseButton.setVisibility(View.VISIBLE);
	    holder.activity.audioPlayer.startPolling();
	}
}
