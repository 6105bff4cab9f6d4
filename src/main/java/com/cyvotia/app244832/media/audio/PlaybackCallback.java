/*
 * Events an AudioServiceClient user receives. On the client side, onError is called with a
 * message, and onReady is called once the service is connected and given its source.
 */
package com.cyvotia.app244832.media.audio;

public interface PlaybackCallback {

    public abstract void onError(String message);

    public abstract void onBuffering(float percentage);

    public abstract void onProgress(float percentage);

    public abstract void onReady();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onSeekComplete();
}
