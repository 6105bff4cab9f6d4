package com.cyvotia.app244832.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app244832.activity.WebViewActivity;
import com.cyvotia.app244832.feed.FeedEntryRenderer;
import com.cyvotia.app244832.feed.components.Entity;

/**
 * Handle user click on feed entries.
 * This passes the url for the main feed, and the
 * url for the entry clicked, to WebViewActivity.
 *
 */
public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context ctx;

	public FeedItemClickListener(Context ctx) {
		this.ctx = ctx;
	}
	
	@Override
    public final void onItemClick(AdapterView list, View item, int position, long id) {
        // Start an activity based on the item clicked
		FeedEntryRenderer renderer = (FeedEntryRenderer)list.getAdapter();
		
		Intent nextIntent = new Intent(ctx, WebViewActivity.class);
		// The feed URL is always sent, so the web view can show the feed even when no entry URL is
		// sent.
		nextIntent.putExtra("url", renderer.getFeedUrl());

		// Position indexes the renderer's entries directly, so it must stay in step with the list
		// shown.
		Entity entry = (Entity) renderer.getEntries().get(position);
		if (entry != null)
			nextIntent.putExtra("entry_url", entry.getUrl());
		
        // Uses the stored context, which must be able to start activities.
        ctx.startActivity(nextIntent);
    }
}
