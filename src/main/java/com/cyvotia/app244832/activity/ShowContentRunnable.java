/*
 * Switches the audio bar to its playing look, with the spinner and play button hidden and the
 * pause button shown.
 */
package com.cyvotia.app244832.activity;

import android.view.View;

final class ShowContentRunnable implements Runnable
{
	
	private AudioPlayerCallback holder;

	ShowContentRunnable(AudioPlayerCallback holder)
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
