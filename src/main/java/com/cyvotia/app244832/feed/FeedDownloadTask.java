/*
 * Runs FeedManager.updateFeed for one URL on a background thread. Back on the UI thread, it passes
 * the resulting feed and status to the callback's onSuccess.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.loader.FeedHolder;

final class FeedDownloadTask extends AsyncTask
{

    private FeedManager manager;
    private DownloadCallback callback;
    private Context context;
    /**
     * Set in doInBackground so that onPostExecute can read the status. It holds a value only after
     * the background step has finished.
     */
    private FeedHolder result;

    protected final Object doInBackground(Object params[])
    {
        // Only the first URL passed to execute is used.
        String urls[] = (String[])params;
        result = FeedManager.updateFeed(context, urls[0], callback);
        return result.getFeed();
    }

    protected final void onPostExecute(Object obj)
    {
        Feed feed = (Feed)obj;
        if(callback != null)
            callback.onSuccess(feed, Integer.valueOf(result.getStatus()));
    }

    public FeedDownloadTask(FeedManager feedmanager, Context context1, DownloadCallback downloadcallback)
    {
        super();
        manager = feedmanager;
        callback = downloadcallback;
        context = context1;
    }
}
