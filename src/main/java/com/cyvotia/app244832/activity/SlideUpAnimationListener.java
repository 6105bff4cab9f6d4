package com.cyvotia.app244832.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Only the end matters: the audio bar is hidden once it has slid up out of sight.
 */
final class SlideUpAnimationListener implements AnimationListener {

    private WebViewActivity activity;
    private View view;

    SlideUpAnimationListener(WebViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE frees the bar's space, so the content below moves up into it once the slide ends.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
