/*
 * Receives the binding result for AudioServiceClient and sets up the remote player in order: wrap
 * the binder, register the client's callback, send the source, then tell the listener it is ready.
 * Disconnection clears remote, so the client's guarded calls fall back to their defaults.
 */
package com.cyvotia.app244832.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.PlayerServiceStub;
import com.cyvotia.app244832.exception.ErrorLogger;

final class ClientConnection implements ServiceConnection {

    private AudioServiceClient client;

    ClientConnection(AudioServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        try {
            client.remote = PlayerServiceStub.asInterface(service);
            client.remote.registerCallback(client.callback);
            client.pushSource();
            if (client.listener != null) {
                client.listener.onReady();
            }
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        client.remote = null;
    }
}
