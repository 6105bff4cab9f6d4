/*
 * Shows the no-connection error. The slider and error texts get the same fixed message, the
 * refresh button replaces the progress indicator, and the view flipper switches to the error view
 * with the view id and section parameters from the message.
 */
package com.cyvotia.app244832.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.messaging.MessageHandler;

/**
 * Handler that shows Internet Error Slider. Texts for error.
 */
public final class NoInternetHandler implements MessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message msg) {
        TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // A missing "view" key reads as 0 and is passed on to showView unchanged.
        int sectionViewId = msg.getData().getInt("view");
        // A missing "section" key gives null, and that null is passed on to showView.
        String customParams = msg.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        // Unlike in FeedLoadedHandler, these views are looked up across the whole activity rather
        // than inside one section view.
        View refresh = activity.findViewById(R.id.slider_refresh);
        View mProgress = activity.findViewById(R.id.slider_progress);
        mProgress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewFlipperController().showView(R.id.errorview, sectionViewId, customParams);
    }
}
