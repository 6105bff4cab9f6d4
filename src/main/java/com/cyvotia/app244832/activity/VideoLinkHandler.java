/*
 * Handles taps on an entry page's video link by starting VideoViewActivityNew, passing the entry's
 * playable video URL as the "url" extra.
 */
package com.cyvotia.app244832.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.web.UrlHandler;

final class VideoLinkHandler implements UrlHandler {
    private WebViewActivity activity;
    private Entity entry;
    private Context context;

    public VideoLinkHandler(WebViewActivity activity, Context context, Entity entry) {
        this.activity = activity;
        this.entry = entry;
        this.context = context;
    }

    @Override
    public final void handle(String url) {
        // The tapped URL is ignored and the target always comes from entry; the intent is built
        // with context but started through the activity.
        final Intent i = new Intent(context, VideoViewActivityNew.class);
        i.putExtra("url", entry.getPlayableVideoUrl());
        activity.startActivity(i);
    }
}
