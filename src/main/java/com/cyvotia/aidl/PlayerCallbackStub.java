package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of IPlayerCallback; the client registers it with the service in the same process.
 */
public abstract class PlayerCallbackStub extends Binder implements IPlayerCallback {

    private static final String DESCRIPTOR = "com.cyvotia.aidl.IPlayerCallback";

    public PlayerCallbackStub() {
        // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
        // object.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Answers the local callback behind the binder, or null when there is none.
     */
    public static IPlayerCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IPlayerCallback) {
            return (IPlayerCallback) iin;
        }
        // A binder without this local interface, such as one from another process, also gets null.
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
