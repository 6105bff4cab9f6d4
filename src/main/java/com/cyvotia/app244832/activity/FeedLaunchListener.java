/*
 * Download callback that, on success, starts the intent it was given and finishes
 * FeedLaunchActivity. Errors are only logged, leaving the activity where it is, and messages and
 * progress reports are ignored.
 */
package com.cyvotia.app244832.activity;

import android.content.Intent;

import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;

final class FeedLaunchListener implements DownloadCallback {
    private FeedLaunchActivity activity;
    private Intent launchIntent;

    FeedLaunchListener(FeedLaunchActivity activity, Intent launchIntent) {
        this.activity = activity;
        this.launchIntent = launchIntent;
    }

    @Override
    public final void onError(Exception ex, Integer requestId) {
        ErrorLogger.logException(ex);
    }

    @Override
    public final void onMessage(String message) {
        // don't care about any message
    }

    @Override
    public final void onProgress(Object o, Integer requestId) {
    }

    @Override
    public final void onSuccess(Object result, Integer requestId) {
        activity.startActivity(launchIntent);
        activity.finish();
        // Called after startActivity and finish so that neither the closing screen nor the opening
        // screen animates.
        activity.overridePendingTransition(0, 0);
    }
}
