package com.cyvotia.player;

import com.cyvotia.aidl.PlayerCallbackStub;

/**
 * Player callback with the event names a listener implements; the service's calls are handed to
 * them, and a seek that completes changes nothing the listener shows.
 */
public abstract class PlayerListener extends PlayerCallbackStub {

    @Override
    public abstract void onStarted();

    @Override
    public abstract void onPrepared();

    @Override
    public abstract void onPaused();

    public abstract void onBuffering();

    @Override
    public abstract void onProgress(float progress);

    public abstract void onStopped();

    public abstract void onCompleted();

    @Override
    public abstract void onError(String error);

    @Override
    public abstract void onReleased();

    public abstract void onBufferProgress(float progress);

    @Override
    public void onResumed() {
        // A resume is reported as a start, so a listener cannot tell the two apart.
        onStarted();
    }

    @Override
    public void onCompletion() {
        onCompleted();
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onBufferingUpdate(float percent) {
        // The percent is passed on unchanged as the progress value; nothing here scales it.
        onBufferProgress(percent);
    }
}
