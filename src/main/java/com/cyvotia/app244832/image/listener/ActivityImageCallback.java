/*
 * Download callback that logs errors and, when its context is a BaseActivity, reports each
 * progress event by sending empty message 10004 to that activity's handler; plain messages and
 * success are ignored.
 */
package com.cyvotia.app244832.image.listener;

import android.content.Context;

import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;

public final class ActivityImageCallback implements DownloadCallback {

    private Context context;

    public ActivityImageCallback(Context c) {
        context = c;
    }

    @Override
    public final void onError(Exception e, Integer status) {
        ErrorLogger.logException(e);
    }

    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onProgress(Object data, Integer bytesRead) {
        // Any other kind of context receives no progress notification.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onSuccess(Object data, Integer fileLength) {
    }

}
