/*
 * Turns user drags on the audio seek bar into player seeks. Starting a drag sets the activity's
 * seeking flag, which pauses progress updates. Releasing the thumb converts its position to
 * milliseconds, caps it at the buffered part, seeks, and clears the flag. Both steps act only
 * while the audio controls are visible.
 */
package com.cyvotia.app244832.activity;

import android.widget.SeekBar;

import com.cyvotia.app244832.component.StatsComponent;

final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    AudioSeekListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // nothing to do
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            activity.seeking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            StatsComponent.getLogger().info("Seek bar is at " + seekBar.getProgress());
            float percentage = (float) seekBar.getProgress() / (float) seekBar.getMax();

            // getBufferProgress is compared as a 0 to 100 percentage. For example, a thumb at 50
            // of 100 with 30 buffered is cut to 0.30, and a 200000 ms track then seeks to 60000
            // ms.
            if ((int) (percentage * 100.0F) > activity.audioPlayer.getBufferProgress()) {
                percentage = (float) activity.audioPlayer.getBufferProgress() / 100.0F;
            }

            int milliseconds = (int) (percentage * (float) activity.audioPlayer.getDuration());
            StatsComponent.getLogger().info("MediaPlayer seeking to " + milliseconds);
            activity.audioPlayer.seekTo(milliseconds);
            activity.seeking = false;
        }
    }
}
