package com.cyvotia.app244832.feed.handlers;

import android.os.Message;

import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.feed.FeedListAdapter;
import com.cyvotia.app244832.messaging.MessageHandler;

/**
 * Calls list adapter notifyDataSetChanged, or marks a refresh as pending while loading is disabled.
 */
public final class AdapterRefreshHandler implements MessageHandler {
    private FeedListAdapter adapter;
    
    public AdapterRefreshHandler(FeedListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * While loading is disabled the change is deferred, so the adapter must apply the pending
     * refresh once loading is enabled again.
     */
    @Override
	public void handleMessage(BaseActivity activity, Message msg) {
		if (adapter.isLoadingEnabled()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.markRefreshPending();
		}
    }
}
