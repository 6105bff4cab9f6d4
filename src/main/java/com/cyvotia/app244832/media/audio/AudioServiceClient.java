/*
 * Client side of the audio service. init starts AudioService with startService and binds to it;
 * ClientConnection then fills remote, registers the callback object and pushes the URLs and title
 * through pushSource, and finally tells the listener onReady. Until that happens remote is null.
 * The getters check for this and return 0, false or the stream URL, while load, play, pause and
 * seekTo call remote directly and treat the resulting exception like any other failure. stopIfIdle
 * ends the session: it releases the player and stops the service only when nothing is playing, and
 * then unbinds.
 */
package com.cyvotia.app244832.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.IPlayerService;
import com.cyvotia.aidl.PlayerCallbackStub;
import com.cyvotia.app244832.exception.ErrorLogger;

public final class AudioServiceClient {

    private Context context;
    private String streamUrl;
    private String url;
    private String title;
    private String fallbackUrl;
    private String entryUrl;
    private Intent serviceIntent;
    IPlayerService remote;
    private boolean bound;
    PlaybackCallback listener;
    float bufferProgress;
    private boolean connected;
    /**
     * Registered with the service on connection, so player events come back to this client.
     */
    final PlayerCallbackStub callback = new AudioEventForwarder(this);
    private ServiceConnection connection;

    public AudioServiceClient() {
        serviceIntent = null;
        remote = null;
        bound = false;
        listener = null;
        bufferProgress = 0.0F;
        connected = false;
        connection = new ClientConnection(this);
    }

    public final String getUrl() {
        if (remote != null) {
            try {
                return remote.getUrl();
            }
            catch (RemoteException e) {
                ErrorLogger.logException(e);
            }
        }
        // Before connection, or when the remote call fails, the stream URL given to init stands
        // in.
        return fallbackUrl;
    }

    public final void init(Context context, String url, String title, String entryUrl, String streamUrl, PlaybackCallback listener) {
        this.context = context;
        this.listener = listener;
        this.streamUrl = streamUrl;
        this.url = url;
        this.title = title;
        fallbackUrl = streamUrl;
        this.entryUrl = entryUrl;
        serviceIntent = new Intent(context, AudioService.class);
        // startService keeps the service running after this client unbinds, which lets audio keep
        // playing once the binding is gone.
        context.startService(serviceIntent);
        this.context = context;
        // connected records only that binding was accepted; release checks it, so the remote
        // player is released once per init.
        if (!bind()) {
            if (listener != null) {
                listener.onError("Failed to bind to audio service");
            }
        } else {
            connected = true;
        }
    }

    public final float getBufferProgress() {
        try {
            if (remote != null) {
                return remote.getBufferedPercent();
            }
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return 0.0F;
    }

    public final int getDuration() {
        int duration = 0;
        try {
            if (remote != null) {
                duration = remote.getDuration();
            }
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return duration;
    }

    public final boolean isPlaying() {
        boolean playing;
        try {
            if (remote != null && remote.isPlaying()) {
                playing = true;
            } else {
                playing = false;
            }
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            playing = false;
        }
        return playing;
    }

    public final void startPolling() {
        try {
            if (remote != null) {
                remote.startPolling();
            }
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public final void stopPolling() {
        try {
            if (remote != null) {
                remote.stopPolling();
            }
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public final void load() {
        try {
            remote.prepare();
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            if (listener != null) {
                // The listener gets the exception's message, which can be null.
                listener.onError(ex.getMessage());
            }
        }
    }

    public final void play() {
        try {
            remote.play();
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            if (listener != null) {
                listener.onError(ex.getMessage());
            }
        }
    }

    public final void release() {
        if (connected) {
            try {
                remote.release();
            }
            catch (Exception remoteException) {
                ErrorLogger.logException(remoteException);
            }
            connected = false;
        }
    }

    public final void stopIfIdle() {
        // If audio is still playing, the service is left running and only the binding is dropped,
        // so playback continues in the background.
        if (!isPlaying()) {
            release();
            context.stopService(serviceIntent);
        }
        unbind();
    }

    public final void pause() {
        try {
            remote.pause();
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public final void seekTo(int position) {
        try {
            remote.seekTo(position);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    final void pushSource() {
        try {
            // Sends url as the feed URL and streamUrl as the media URL, in the order
            // AudioBinder.init expects.
            remote.init(url, streamUrl, title, entryUrl);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public final boolean bind() {
        // BIND_AUTO_CREATE creates the service if needed; a false result means no connection will
        // come and remote stays null.
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbind() {
        if (bound) {
            if (remote != null) {
                try {
                    // The callback is removed before unbinding, so the service stops calling into
                    // this client.
                    remote.unregisterCallback();
                }
                catch (Exception ex) {
                    ErrorLogger.logException(ex);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }
}
