/*
 * Reacts to a finished feed load. It restores the refresh control in the loaded section, looks the
 * feed up by url in the feed store and hands its entries to the list adapter. The message bundle
 * carries the feed url and the ids of the list view and the section view. The flipper view id
 * given at construction picks the view shown on success, while a missing feed switches to the
 * error view.
 */
package com.cyvotia.app244832.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.feed.FeedListAdapter;
import com.cyvotia.app244832.feed.FeedScrollListener;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.messaging.MessageHandler;

import java.util.List;

/**
 * Handler that triggers on feed loaded event.
 */
public final class FeedLoadedHandler implements MessageHandler {
    private FeedListAdapter adapter;
    private int flipperViewId;
    /**
     * Replaced by a new listener on every message, so only the latest one is kept.
     */
    private FeedScrollListener scrollListener;

    public FeedLoadedHandler(FeedListAdapter adapter, int flipperViewId) {
        this.adapter = adapter;
        this.flipperViewId = flipperViewId;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message msg) {
        Bundle b = msg.getData();
        final String url = b.getString("url");
        final int viewId = b.getInt("view");
        final int sectionViewId = b.getInt("section_view");
        StatsComponent.getLogger().info("Feed [" + url + "] loaded");
        // Both ids come from the message and must exist in this activity. The refresh and progress
        // views are looked up inside the section view only.
        AbsListView list = (AbsListView) activity.findViewById(viewId);
        final View sview = activity.findViewById(sectionViewId);

        View refresh = sview.findViewById(R.id.slider_refresh);
        View mProgress = sview.findViewById(R.id.slider_progress);
        mProgress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        final Feed feed = SystemManager.getInstance().getFeedComponent().getFeedStore().findFeed(url);

        //adding scroll listeners
        scrollListener = new FeedScrollListener(adapter);
        list.setOnScrollListener(scrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List entries = feed.getEntries();
            // When there are no entries, the adapter keeps its earlier entries and requested
            // images and only a warning is logged. The adapter is still attached to the list after
            // that.
            if (entries != null && entries.size() > 0) {
                adapter.setEntries(entries);
                adapter.clearRequestedImages();
                adapter.notifyDataSetChanged();
            } else {
                StatsComponent.getLogger().warn("No entries for feed [" + url + "]");
            }
            list.setAdapter(adapter);

            // A negative flipperViewId means no view should be switched to.
            if (flipperViewId >= 0) {
                SystemManager.getInstance().getViewFlipperController().showView(flipperViewId);
            }
        } else {
            StatsComponent.getLogger().error("No reference for feed [" + url + "]");

            if (flipperViewId >= 0) {
                SystemManager.getInstance().getViewFlipperController().showView(R.id.errorview);
            }
        }

    }

}
