package com.cyvotia.app244832.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.messaging.MessageHandler;
import com.cyvotia.app244832.util.ErrorDialogs;

/**
 * Handler that shows an error message passed in the message data.
 */
public final class ToastErrorHandler implements MessageHandler {
    /**
     * Restores the refresh button and shows the message text as an error.
     *
     * @param activity activity context
     * @param msg      message from status handler
     */
    @Override
	public void handleMessage(BaseActivity activity, Message msg) {
		View refresh = activity.findViewById(R.id.slider_refresh);
		View mProgress = activity.findViewById(R.id.slider_progress);
		mProgress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		// The message data must carry the text under "text"; progress is hidden first so the retry
		// button is back before the dialog appears.
		ErrorDialogs.showError(activity, msg.getData().getString("text"));
    }
}
