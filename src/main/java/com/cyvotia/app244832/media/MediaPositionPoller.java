/*
 * Background daemon thread that samples a MediaPlayer about every half second and hands subclasses
 * the play position as a fraction of the length. The loop reads the player, reports only when the
 * position has changed, then waits on its own monitor. stopPolling clears running and calls
 * notifyAll, so the wait ends at once and the loop exits. An IllegalStateException from the player
 * also ends the loop, while other exceptions are logged and polling goes on.
 */
package com.cyvotia.app244832.media;

import android.media.MediaPlayer;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;

public abstract class MediaPositionPoller extends Thread {

    private volatile boolean running;
    private long pollInterval;
    private int lastPosition;
    private boolean paused;
    private MediaPlayer mp;
    private int duration;

    public MediaPositionPoller(MediaPlayer mp) {
        // Running from construction, so a poller not yet started counts as running and a stop
        // that comes before run holds.
        running = true;
        pollInterval = 500L;
        lastPosition = -1;
        paused = false;
        this.mp = mp;
        // Read once, so progress is measured against the length known when the poller is built.
        duration = mp.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        int position;
        while (running) {
            try {
                if (mp.isPlaying()) {
                    position = mp.getCurrentPosition();
                    // Starting lastPosition at -1 makes the first playing sample report. Example:
                    // at 45000 ms of a 180000 ms track, onProgress gets 0.25.
                    if (lastPosition != position) {
                        StatsComponent.getLogger().debug((new StringBuilder()).
                            append("MediaPlayer current position is ").append(position).toString());
                        onProgress((float) position / (float) duration);
                        lastPosition = position;
                    }
                }
            } catch (IllegalStateException ex) {
                // the player is no longer usable, so polling ends
                ErrorLogger.logException(ex);
                running = false;
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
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

    public final synchronized void stopPolling() {
        running = false;
        notifyAll();
    }

    public final boolean isRunning() {
        return running;
    }
}
