/*
 * Gives the audio bar its paused look by showing play and hiding pause; it leaves the spinner as
 * it is.
 */
package com.cyvotia.app244832.activity;

import android.view.View;

final class ShowLoadingRunnable implements Runnable
{
	
	private AudioPlayerCallback holder;

	ShowLoadingRunnable(AudioPlayerCallback holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		holder.playButton.setVisibility(View.VISIBLE);
		holder.pauseButton.setVisibility(View.GONE);
	}
}
