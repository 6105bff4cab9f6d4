package com.cyvotia.app244832.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public final class NetworkUtils {

    /**
     * True when the active network can be used, even if its connection is not up yet.
     */
    public static final boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is connected and data can pass.
     */
    public static final boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Reads the airplane mode setting, which moved from Settings.System to Settings.Global in API
     * 17.
     */
    public static final boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A missing setting reads as 0, meaning off. Any nonzero value counts as on.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Null when there is no active network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Reading the active network needs the ACCESS_NETWORK_STATE permission; without it the
        // call throws SecurityException.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read afresh on each call, so isNetworkAvailable and isConnected can disagree if the
        // network changes between two calls.
        return cm.getActiveNetworkInfo();
    }
}
