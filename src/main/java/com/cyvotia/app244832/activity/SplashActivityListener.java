/*
 * Download callback for SplashActivity: a success posts empty message 10001 to the splash
 * activity's handler unless done is set. Errors are only logged, and messages and progress reports
 * are ignored.
 */
package com.cyvotia.app244832.activity;

import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;

final class SplashActivityListener implements DownloadCallback {
    private SplashActivity splashActivity;
    /**
     * Package-visible and only cleared in the constructor here; once it is set true elsewhere,
     * later successes post nothing.
     */
    boolean done;

    SplashActivityListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
        done = false;
    }

    @Override
    public final void onError(Exception ex, Integer requestId) {
        // something happened. We'll just nicely log what happened

        ErrorLogger.logException(ex);
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onProgress(Object o, Integer requestId) {
    }

    @Override
    public final void onSuccess(Object result, Integer requestId) {
        if (!done) {
            splashActivity.getHandler().sendEmptyMessage(10001);
        }
    }
}
