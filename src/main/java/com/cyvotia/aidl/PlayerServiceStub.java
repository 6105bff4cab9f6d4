package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of IPlayerService; the service and its clients share one process, so the binder a
 * client receives is this object itself.
 */
public abstract class PlayerServiceStub extends Binder implements IPlayerService {

    private static final String DESCRIPTOR = "com.cyvotia.aidl.IPlayerService";

    public PlayerServiceStub() {
        // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
        // object.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Answers the local service behind the binder, or null when there is none.
     */
    public static IPlayerService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IPlayerService) {
            return (IPlayerService) iin;
        }
        // A binder of another process is not wrapped, so callers must handle null here as they do
        // for a missing binder.
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
