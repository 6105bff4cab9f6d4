/*
 * Sets the audio bar to its playing look by hiding the progress bar and play button and showing
 * pause; unlike the player variant it does not start polling.
 */
package com.cyvotia.app244832.activity;

import android.view.View;

final class ShowVideoRunnable implements Runnable
{
	
	private AudioPlayerCallback holder;

	ShowVideoRunnable(AudioPlayerCallback holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		holder.progressBar.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.GONE);
		holder.pauseButton.setVisibility(View.VISIBLE);
	}
}
