/*
 * Declares the events a client implements, normally by extending PlayerCallbackStub, and hands to
 * IPlayerService.registerCallback; each method is declared to throw RemoteException, so the
 * service must handle it when calling back.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Player events the audio service sends back to its registered client; progress and buffering
 * are 0..1 fractions.
 */
public interface IPlayerCallback extends IInterface {

    public abstract void onPrepared() throws RemoteException;

    public abstract void onStarted() throws RemoteException;

    public abstract void onPaused() throws RemoteException;

    public abstract void onResumed() throws RemoteException;

    public abstract void onReleased() throws RemoteException;

    public abstract void onCompletion() throws RemoteException;

    public abstract void onSeekComplete() throws RemoteException;

    public abstract void onBufferingUpdate(float percent) throws RemoteException;

    public abstract void onProgress(float progress) throws RemoteException;

    public abstract void onError(String message) throws RemoteException;
}
