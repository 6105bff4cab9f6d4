/*
 * Shows a general load error. ErrorMessages turns the "result" code from the message into the
 * error text, and the slider gets a fixed heading. The refresh button replaces the progress
 * indicator, and the flipper moves to the error view for the section given in the message.
 */
package com.cyvotia.app244832.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.cache.ErrorMessages;
import com.cyvotia.app244832.messaging.MessageHandler;

/**
 * Handler that shows Internet Error Slider. Texts for error.
 */
public final class SnapErrorHandler implements MessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message msg) {
        TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // A missing "result" key reads as 0 and is still passed to ErrorMessages to get a text.
        int result = msg.getData().getInt("result");
        // The view id and section parameters are passed to showView unchanged, in the same way as
        // in NoInternetHandler.
        int sectionViewId = msg.getData().getInt("view");
        String customParams = msg.getData().getString("section");
        errorText.setText(ErrorMessages.getMessage(activity, result));
        sliderText.setText("Aw Snap!");
        View refresh = activity.findViewById(R.id.slider_refresh);
        View mProgress = activity.findViewById(R.id.slider_progress);
        mProgress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        final SystemManager systemManager = SystemManager.getInstance();
        systemManager.getViewFlipperController().showView(R.id.errorview, sectionViewId, customParams);
    }
}
