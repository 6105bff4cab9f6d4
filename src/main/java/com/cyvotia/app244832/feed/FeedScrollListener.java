/*
 * Pauses the adapter's loading while the list moves. Once the list settles, it re-enables loading
 * and redraws the list once if a refresh was marked pending.
 */
package com.cyvotia.app244832.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    private FeedListAdapter adapter;

    public FeedScrollListener(FeedListAdapter feedlistadapter)
    {
        adapter = feedlistadapter;
    }

    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        switch(scrollState)
        {
        // Touch scrolling and flinging both land here.
        default:
            adapter.setLoadingEnabled(false);
            break;

        case SCROLL_STATE_IDLE:
            adapter.setLoadingEnabled(true);
            if(adapter.isRefreshPending())
            {
                // The flag is cleared before notifying, so one pending refresh triggers one
                // redraw.
                adapter.clearRefreshPending();
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
