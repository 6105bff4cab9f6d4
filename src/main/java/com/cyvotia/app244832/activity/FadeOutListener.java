package com.cyvotia.app244832.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Only the end matters: the control bar is hidden once it has faded out.
 */
final class FadeOutListener implements AnimationListener {
	
	private VideoViewActivityNew activity;
	private View view;
	
	FadeOutListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so the views around it
		// do not move.
		view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
