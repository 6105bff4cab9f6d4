/*
 * Click handler that runs the activity's back action only while the player controls are visible,
 * so taps on hidden controls do nothing.
 */
package com.cyvotia.app244832.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener
{
	private VideoViewActivityNew activity;
	
	BackClickListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.controlsVisible) activity.onBackPressed();
  	}

}
