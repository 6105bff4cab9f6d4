package com.cyvotia.app244832.activity;

final class HideControlsRunnable implements Runnable {
    private HideControlsTask source;

    HideControlsRunnable(HideControlsTask source) {
        this.source = source;
    }

    @Override
    public final void run() {
        VideoViewActivityNew.hideControls(source.activity);
    }
}
