package com.cyvotia.app244832.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens URLs in whichever installed activity can view them.
 */
public final class UrlLauncher {
    
    /**
     * Fires an intent that will try to open the provided URL
     * in the approriate activity (browser, youtube, etc)
     * 
     * @param url the URL to open
     * @return true if opened, false otherwise
     */
    public static boolean openUrl(Context context, String url) {
        boolean rv = false;
        Intent intent = buildViewIntent(context, url);
        // A null intent means no activity handles the URL, so nothing starts and false is
        // returned.
        if (intent != null) {
            context.startActivity(intent);
            rv = true;
        }
        return rv;
    }

    public static Intent buildViewIntent(Context context, String url) {
        // Returns null rather than an intent that startActivity would reject for lack of a
        // handler.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return (intent.resolveActivity(context.getPackageManager()) != null) ? intent : null;
    }
    
}
