/*
 * Pause button handler for the audio bar: a click pauses the activity's audio player, but only
 * while audioVisible is true, so hidden controls never act.
 */
package com.cyvotia.app244832.activity;

import android.view.View;

final class AudioPauseClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    AudioPauseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.audioVisible) {
            activity.audioPlayer.pause();
        }
    }
}
