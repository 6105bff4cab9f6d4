/*
 * Handles ordinary link taps from the entry page by opening the URL through UrlLauncher. When that
 * call reports failure, an error dialog with the generic link error text is shown, without the
 * URL.
 */
package com.cyvotia.app244832.activity;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.util.ErrorDialogs;
import com.cyvotia.app244832.web.UrlHandler;
import com.cyvotia.app244832.web.UrlLauncher;

final class WebLinkHandler implements UrlHandler {
    private WebViewActivity activity;

    WebLinkHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String url) {
        boolean success = UrlLauncher.openUrl(activity, url);

        if (!success) {
            ErrorDialogs.showError(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
