/*
 * Runnable that, when run, calls VideoViewActivityNew.hideControls on the activity held by the
 * given VideoProgressTask, reading that field at run time.
 */
package com.cyvotia.app244832.activity;

final class VideoViewRunnable implements Runnable {
    private VideoProgressTask source;

    VideoViewRunnable(VideoProgressTask source) {
        this.source = source;
    }

    @Override
    public final void run() {
        VideoViewActivityNew.hideControls(source.activity);
    }
}
