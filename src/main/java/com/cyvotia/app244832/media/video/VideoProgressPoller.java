/*
 * Daemon thread that samples a VideoView about every 500 ms. It reports the play position as a
 * fraction of the duration read at construction, and the buffer percentage, each only when it
 * changes. pausePolling makes the loop wait without a timeout until resumePolling or stopPolling
 * calls notifyAll; stopPolling also ends the loop.
 */
package com.cyvotia.app244832.media.video;

import android.widget.VideoView;

public abstract class VideoProgressPoller extends Thread {

    private boolean running;
    private long pollInterval;
    private int lastPosition;
    private int bufferPercent;
    private boolean paused;
    private VideoView mVideoView;
    private int duration;

    public VideoProgressPoller(VideoView videoView) {
        running = false;
        pollInterval = 500L;
        lastPosition = -1;
        // -1 makes the first buffer reading report, even when it is 0.
        bufferPercent = -1;
        paused = false;
        mVideoView = videoView;
        duration = videoView.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            if (mVideoView.isPlaying()) {
                int position = mVideoView.getCurrentPosition();
                if (lastPosition != position) {
                    // Example: 30000 ms into a 120000 ms video gives 0.25.
                    onProgress((float) position / (float) duration);
                    lastPosition = position;
                }
            }
            int newBufferPercent = mVideoView.getBufferPercentage();
            if (bufferPercent != newBufferPercent) {
                // Passes the raw percentage, so 40 buffered arrives as 40.0, unlike onProgress,
                // which gets a 0-to-1 fraction.
                onBufferUpdate((float) newBufferPercent);
                bufferPercent = newBufferPercent;
            }
            synchronized (this) {
                if (!running) {
                    continue;
                }
                try {
                    if (paused) {
                        wait();
                    } else {
                        wait(pollInterval);
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public abstract void onProgress(float progress);

    public abstract void onBufferUpdate(float bufferPercent);

    public final void pausePolling() {
        // Takes effect at the loop's next wait; the current sample still completes.
        paused = true;
    }

    public final synchronized void resumePolling() {
        paused = false;
        notifyAll();
    }

    public final synchronized void stopPolling() {
        running = false;
        notifyAll();
    }
}
