package com.cyvotia.app244832.album.callback;

import android.content.Context;

import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;

/**
 * Image download listener of the album grid: logs errors and asks the activity's handler to
 * refresh the grid (message 10005) on progress.
 */
public final class ContextMessageCallback implements DownloadCallback {

    private Context context;

    public ContextMessageCallback(Context c) {
        context = c;
    }

    @Override
    public final void onError(Exception e, Integer status) {
        // Only the exception is logged; the status is not.
        ErrorLogger.logException(e);
    }

    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onProgress(Object data, Integer bytesRead) {
        // A context that is not a BaseActivity has no handler, so progress is then not reported.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public final void onSuccess(Object data, Integer fileLength) {
    }

}
