/*
 * Runs the audio failure path: hides the holder's progress bar, then shows an error dialog over
 * the holder's activity with the audio error text.
 */
package com.cyvotia.app244832.activity;

import android.view.View;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.util.ErrorDialogs;

final class AudioErrorRunnable implements Runnable
{
	
	private AudioPlayerCallback holder;

	AudioErrorRunnable(AudioPlayerCallback holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		holder.progressBar.setVisibility(View.GONE);
		ErrorDialogs.showError(holder.activity, holder.activity.getText(R.string.audio_error_message));
	}
}
