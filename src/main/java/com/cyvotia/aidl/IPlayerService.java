/*
 * Resolved from a binder by PlayerServiceStub.asInterface, where a binder from another process
 * yields null rather than a proxy; every method is declared to throw RemoteException, so each call
 * needs handling.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Player API of the audio service, as a client drives it through its binder.
 */
public interface IPlayerService extends IInterface {

    public abstract void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

    public abstract String getUrl() throws RemoteException;

    public abstract void seekTo(int position) throws RemoteException;

    public abstract int getDuration() throws RemoteException;

    public abstract float getBufferedPercent() throws RemoteException;

    public abstract boolean isPlaying() throws RemoteException;

    public abstract void prepare() throws RemoteException;

    public abstract void startPolling() throws RemoteException;

    public abstract void stopPolling() throws RemoteException;

    public abstract void play() throws RemoteException;

    public abstract void pause() throws RemoteException;

    public abstract void resume() throws RemoteException;

    public abstract void release() throws RemoteException;

    public abstract void registerCallback(IPlayerCallback callback) throws RemoteException;

    /**
     * Takes no argument, so the caller does not say which callback to drop, while registerCallback
     * takes exactly one.
     */
    public abstract void unregisterCallback() throws RemoteException;
}
