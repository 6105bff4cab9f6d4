/*
 * Animation listener that makes its view visible when the animation starts, so a fade-in is seen
 * on screen; end and repeat do nothing.
 */
package com.cyvotia.app244832.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class FadeInAnimationListener implements AnimationListener {
	
	private VideoViewActivityNew activity;
	private View view;
	
	FadeInAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public final void onAnimationStart(Animation animation) {
		
		// This has to happen at the start rather than the end, or the fade would play on a hidden
		// view.
		view.setVisibility(View.VISIBLE);
	}
}
