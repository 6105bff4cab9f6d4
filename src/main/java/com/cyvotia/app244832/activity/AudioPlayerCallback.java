/*
 * Relays playback events from the audio service client to the audio bar of WebViewActivity.
 * Progress and buffering fractions are scaled to the seek bar's max and sent to the activity's
 * handler as messages 10001 and 10002, which WebViewActivity.handleMessage applies. Every other
 * event posts a runnable, built with this callback, to the UI thread. Those runnables can reach
 * the activity, the spinner and both buttons through the package-visible final fields.
 */
package com.cyvotia.app244832.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.media.audio.PlaybackCallback;

final class AudioPlayerCallback implements PlaybackCallback {
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView pauseButton;

    AudioPlayerCallback(WebViewActivity activity, ProgressBar progressBar, ImageView playButton, ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onBuffering(float percentage) {
        // change the mediaplayer buffer indicator

        int buffer = (int) Math.ceil((float) activity.audioSeekBar.getMax() * percentage);
        // Scales the fraction to the seek bar's range and rounds up. For example, max 1000 and
        // 0.4567 give ceil(456.7) = 457, and that value becomes the bar's secondary progress.
        Message seekMsg = Message.obtain();
        seekMsg.what = 10002;
        seekMsg.getData().putInt("progress", buffer);
        activity.getHandler().sendMessage(seekMsg);
    }

    @Override
    public final void onError(String message) {
        // The message is wrapped in an Exception only so that ErrorLogger can record it.
        ErrorLogger.logException(new Exception(message));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onPause() {
        activity.runOnUiThread(new ShowPlayerRunnable(this));
    }

    @Override
    public final void onProgress(float percentage) {
        // float to int

        if (!activity.seeking) {
            // Skipped while AudioSeekListener has seeking set, so playback updates don't move the
            // thumb under the user's finger. Scaling matches buffering: max 100 and 0.251 give
            // ceil(25.1) = 26.
            int progress = (int) Math.ceil((float) activity.audioSeekBar.getMax() * percentage);
            Message seekMsg = Message.obtain();
            seekMsg.what = 10001;
            seekMsg.getData().putInt("progress", progress);
            activity.getHandler().sendMessage(seekMsg);
        }
    }

    @Override
    public final void onReady() {
        activity.runOnUiThread(new WebViewReadyRunnable(this));
    }

    @Override
    public final void onResume() {
        activity.runOnUiThread(new ShowLoadingRunnable(this));
    }

    @Override
    public final void onSeekComplete() {
        activity.runOnUiThread(new ShowSpinnerRunnable(this));
    }

    @Override
    public final void onStart() {
        activity.runOnUiThread(new ShowVideoRunnable(this));
    }

    @Override
    public final void onStop() {
        activity.runOnUiThread(new ShowContentRunnable(this));
    }
}
