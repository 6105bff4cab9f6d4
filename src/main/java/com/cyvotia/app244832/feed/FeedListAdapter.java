/*
 * Base list adapter for feed entries. Subclasses supply the row layout, the view-holder setup, the
 * image view and the text binding, while getView recycles rows and decides whether each entry's
 * image is shown, requested or left alone. Image state lives in the shared image cache.
 * requestedImageUrls records URLs already sent for fetching, so they are not requested again until
 * clearRequestedImages runs or a cached drawable turns out to be recycled. FeedScrollListener
 * drives the loadingEnabled and refreshPending flags: it pauses loading while the list moves and
 * redraws once when the list stops.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.cache.ErrorMessages;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.image.cache.ImageCacheRef;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.ui.ViewHolder;
import com.cyvotia.app244832.util.IntPair;
import com.cyvotia.app244832.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedListAdapter extends BaseAdapter
{

    private List entries;
    private Feed feed;
    private String feedUrl;
    private boolean loadingEnabled;
    private boolean refreshPending;
    protected Context context;
    /**
     * A TreeSet of image URLs already passed to the cache's fetch; only non-blank URLs are added.
     */
    private Set requestedImageUrls;
    private DownloadCallback imageCallback;
    private LayoutInflater inflater;

    public FeedListAdapter(Context context1, DownloadCallback downloadcallback)
    {
        loadingEnabled = true;
        refreshPending = false;
        requestedImageUrls = null;
        inflater = LayoutInflater.from(context1);
        imageCallback = downloadcallback;
        requestedImageUrls = new TreeSet();
        context = context1;
    }

    public final List getEntries()
    {
        return entries;
    }

    public final void setEntries(List list)
    {
        entries = list;
    }

    public int getCount()
    {
        return entries != null ? entries.size() : 0;
    }

    public Object getItem(int i)
    {
        return entries != null ? (Entity)entries.get(i) : null;
    }

    public long getItemId(int i)
    {
        // The position doubles as the row id, so ids shift whenever the list changes.
        return i;
    }

    public final void clearRequestedImages()
    {
        StatsComponent.getLogger().info("Adapter reset");
        if(requestedImageUrls != null)
            requestedImageUrls.clear();
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        Entity entity = (Entity)entries.get(position);
        View rowView;
        ViewHolder viewholder;
        // A new row stores its holder as the view tag and starts with the image hidden. A recycled
        // row reuses the holder from its tag.
        if(view == null)
        {
            rowView = createItemView(inflater);
            viewholder = new ViewHolder();
            initViewHolder(rowView, viewholder);
            viewholder.imageView = findImageView(rowView);
            viewholder.imageView.setVisibility(View.GONE);
            rowView.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
            rowView = view;
        }
        viewholder.entity = entity;
        try
        {
            // Binding errors are logged rather than thrown, so one bad entry does not stop the row
            // from being returned, and the image logic still runs.
            bindEntry(viewholder, entity);
        }
        catch(Exception exception)
        {
            ErrorLogger.logException(exception);
        }

        String imageUrl = entity.getThumbnailUrl();
        // The thumbnail is preferred, and the full image URL is the fallback when the thumbnail is
        // blank.
        if(StringUtils.isBlankOrNull(imageUrl))
            imageUrl = entity.getImageUrl();
        if(!StringUtils.isBlankOrNull(imageUrl))
        {
            StatsComponent.getLogger().debug((new StringBuilder("Feed entry has image [")).append(imageUrl).append("]").toString());
            ImageCacheRef imagecacheref = (ImageCacheRef)SystemManager.getInstance().getImageComponent().getImageCache().findCachedItem(imageUrl);
            boolean showImage = false;
            // A recycled drawable clears the request mark so the image is requested again; a live
            // one is a candidate for display.
            if(imagecacheref != null && imagecacheref.getDrawable() != null)
                if(imagecacheref.getDrawable().isRecycled())
                    requestedImageUrls.remove(imageUrl);
                else
                    showImage = true;
            if(showImage)
            {
                IntPair intpair = imagecacheref.getSize();
                int width = intpair.first;
                int height = intpair.second;
                // An image whose width plus height is under 100 is hidden. For example, 40 by 50
                // sums to 90 and is not shown, while 60 by 50 sums to 110 and is shown.
                if(width + height >= 100)
                    showImage = true;
                else
                    showImage = false;
                if(!showImage)
                {
                    StatsComponent.getLogger().debug("image is too small [" + (width + height) + "], ");
                }
            }
            // The image is cleared and hidden first, so a recycled row never keeps the previous
            // entry's picture.
            viewholder.imageView.setImageBitmap(null);
            viewholder.imageView.setVisibility(View.GONE);
            if(showImage)
            {
                viewholder.imageView.setImageDrawable(imagecacheref.getDrawable());
                viewholder.imageView.setVisibility(View.VISIBLE);
            } else
            if(imagecacheref == null || requestedImageUrls.contains(imageUrl))
            {
                if(imagecacheref == null)
                    StatsComponent.getLogger().warn((new StringBuilder("No cache record for [")).append(imageUrl).append("].  This should not happen. Check the cache factory for this type.").toString());
            } else
            {
                // The URL is marked before fetching, so later getView calls for it wait instead of
                // fetching again.
                StatsComponent.getLogger().debug((new StringBuilder("No image for [")).append(imageUrl).append("], last result was [").append(ErrorMessages.getMessage(imagecacheref.getStatus())).append("]. Requesting...").toString());
                requestedImageUrls.add(imageUrl);
                SystemManager.getInstance().getImageComponent().getImageCache().fetch(imageUrl, imageCallback);
            }
        } else
        {
            StatsComponent.getLogger().debug("Feed entry has NO image");
            viewholder.imageView.setImageBitmap(null);
            viewholder.imageView.setVisibility(View.GONE);
        }
        return rowView;
    }

    public abstract View createItemView(LayoutInflater layoutinflater);

    public abstract void initViewHolder(View view, ViewHolder viewholder);

    public abstract ImageView findImageView(View view);

    public abstract void bindEntry(ViewHolder viewholder, Entity entity);

    /**
     * Read and written under the adapter's lock. FeedScrollListener clears this flag while the
     * list scrolls.
     */
    public final synchronized boolean isLoadingEnabled()
    {
        return loadingEnabled;
    }

    protected final synchronized void setLoadingEnabled(boolean flag)
    {
        loadingEnabled = flag;
    }

    /**
     * Callers set this flag to ask for one notifyDataSetChanged, which FeedScrollListener performs
     * when scrolling next stops.
     */
    public final synchronized void markRefreshPending()
    {
        refreshPending = true;
    }

    public final synchronized void clearRefreshPending()
    {
        refreshPending = false;
    }

    public final boolean isRefreshPending()
    {
        return refreshPending;
    }

    public final Feed getFeed()
    {
        return feed;
    }

    public final void setFeed(Feed feed1)
    {
        feed = feed1;
    }

    public final String getFeedUrl()
    {
        return feedUrl;
    }

    public final void setFeedUrl(String url)
    {
        feedUrl = url;
    }
}
