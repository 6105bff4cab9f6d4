/*
 * Coordinates loading feeds into the UI and refreshing them from the network into the database.
 * loadFeed and loadAlbum switch the screen to the loader view and hand a FeedLoadCallback to the
 * feed store; only loadFeed keeps that callback so that a later call can cancel it. updateFeed is
 * the shared download path, run on the calling thread by fetchFeed and on a background thread by
 * downloadFeed. It downloads the feed, saves it if new, syncs its entries, reloads them and
 * reports through the DownloadCallback.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.cache.ErrorMessages;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.components.FeedEntity;
import com.cyvotia.app244832.feed.loader.FeedHolder;
import com.cyvotia.app244832.feed.loader.FeedLoadCallback;
import com.cyvotia.app244832.download.UrlSource;
import com.cyvotia.app244832.component.StatsComponent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
    private FeedLoadCallback currentLoader;
    /**
     * Created eagerly when the class loads; getInstance returns this one object.
     */
    private static final FeedManager INSTANCE = new FeedManager();
    
    public static final FeedManager getInstance() {
           return INSTANCE;
       }
    
    public final FeedLoadCallback loadFeed(BaseActivity activity, String url, String title, boolean useCache) {
        StatsComponent.getLogger().info("Loading feed [".concat(String.valueOf(url)).concat("]"));
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        View view = activity.findViewById(R.id.slider_refresh);
        // The spinner replaces the refresh button while loading.
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        // A load still held from an earlier call is cancelled, and the feed store is shut down,
        // before the next fetch is queued.
        if(currentLoader != null)
        {
            currentLoader.cancel();
            SystemManager.getInstance().getFeedComponent().getFeedStore().shutdown();
        }
        SystemManager.getInstance().getViewFlipperController().showView(R.id.loaderview);
        // The constants after the view id pass unchanged to FeedLoadCallback; loadAlbum uses 10003
        // where this call uses 10001.
        currentLoader = new FeedLoadCallback(activity, url, title, R.id.feedview, 10001, 10006, useCache);
        SystemManager.getInstance().getFeedComponent().getFeedStore().fetch(url, currentLoader);
        return currentLoader;
    }
    
    public static void loadAlbum(BaseActivity baseactivity, String url, String title, boolean useCache) {
        StatsComponent.getLogger().info((new StringBuilder("Loading album [")).append(String.valueOf(url)).append("]").toString());
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewFlipperController().showView(R.id.loaderview);
        // Unlike loadFeed, this cancels nothing, does not store the callback in currentLoader and
        // leaves the refresh controls as they are.
        FeedLoadCallback feedloadcallback = new FeedLoadCallback(baseactivity, url, title, R.id.albumview, 10003, 10006, useCache);
        SystemManager.getInstance().getFeedComponent().getFeedStore().fetch(url, feedloadcallback);
    }
    
    public static Feed findFeedByUrl(String url) throws SQLException {
        Dao dao = feedDao();
        // Returns the first feed whose url column matches, or null when none does.
        return (Feed)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }
    
    public static Entity findEntityByUrl(String url) throws SQLException {
        Dao dao = SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Entity.class);
        return (Entity)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }
    
    private static Dao feedDao() throws SQLException {
        return SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class);
    }
    
    public static List getFeedEntities(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = SystemManager.getInstance().getDatabaseComponent().getHelper();
        Dao dao = ormlitesqliteopenhelper.getDao(Entity.class);
        QueryBuilder querybuilder = ormlitesqliteopenhelper.getDao(FeedEntity.class).queryBuilder();
        querybuilder.selectColumns("entity_id");
        querybuilder.where().eq("feed_id", feed.getId());
        QueryBuilder querybuilder1 = dao.queryBuilder();
        // The feed's link rows supply entity_id values, which are matched against Entity.url.
        // Status-1 entities are left out, and orderBy with false lists the newest pubdate first.
        querybuilder1.where().in("url", querybuilder).and().ne("status", 1);
        querybuilder1.orderBy("pubdate", false);
        return dao.query(querybuilder1.prepare());
    }

    /**
     * Runs updateFeed on an AsyncTask, so results arrive only through the callback.
     */
    public final void downloadFeed(Context context, String url, DownloadCallback downloadcallback) {
        (new FeedDownloadTask(this, context, downloadcallback)).execute(new String[] {
            url
        });
    }

    public final FeedHolder fetchFeed(Context context, String url, DownloadCallback downloadcallback) {
        return updateFeed(context, url, downloadcallback);
    }

    static FeedHolder updateFeed(Context context, String url, DownloadCallback downloadcallback)
    {
        FeedHolder feedholder = null;
        Feed storedFeed = null;
        try
        {
            // The stored feed is looked up before downloading, so an existing row is updated
            // instead of a second one being created.
            storedFeed = findFeedByUrl(url);
            UrlSource urlsource = new UrlSource(url);
            feedholder = (FeedHolder)SystemManager.getInstance().getFeedComponent().getFeedLoader().download(context, urlsource, downloadcallback);
            // Only statuses whose masked bits equal 0x1000000 count as success. For example,
            // 0x01000000 passes, while 0x11000000 and 0x10000001 fail and go to onError.
            if((feedholder.getStatus() & 0x11000000) == 0x1000000)
            {
                if(downloadcallback != null)
                {
                    downloadcallback.onMessage("Saving...");
                }

                Feed parsedFeed = feedholder.getFeed();
                if(parsedFeed != null)
                {
                    if(storedFeed == null)
                    {
                        try
                        {
                            SystemManager systemmanager = SystemManager.getInstance();
                            OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = systemmanager.getDatabaseComponent().getHelper();
                            Dao dao = ormlitesqliteopenhelper.getDao(Feed.class);
                            dao.create(parsedFeed);
                            storedFeed = parsedFeed;
                        }
                        catch(SQLException sqlexception)
                        {
                            // the downloaded feed is still handed back to the caller
                            storedFeed = parsedFeed;
                            // Rethrowing skips the entry sync and the reload; the outer catch logs
                            // the error and reports 0x10001011 to the callback.
                            throw sqlexception;
                        }
                    }
                    List list = parsedFeed.getEntries();
                    // Entries are linked to storedFeed, which is either the existing row or the
                    // parsed feed just created.
                    FeedEntityStore feedentitystore = new FeedEntityStore(context, storedFeed);
                    feedentitystore.sync(list, downloadcallback);
                }
                // Without a stored or parsed feed there is nothing to reload or update.
                if(storedFeed != null)
                {
                    // The entry list is reloaded from the database, so the feed carries its stored
                    // entries without status 1 rather than the parsed list.
                    storedFeed.setEntries(getFeedEntities(storedFeed));
                    storedFeed.setLastUpdated(new Date());
                    feedDao().update(storedFeed);
                }
                if(downloadcallback != null)
                    downloadcallback.onProgress(storedFeed, feedholder.getStatus());
            }
            else
            {
                if(downloadcallback != null)
                {
                    Exception error = new Exception((new StringBuilder("Feed download failed with result [")).append(ErrorMessages.getMessage(feedholder.getStatus())).append("]").toString());
                    downloadcallback.onError(error, Integer.valueOf(feedholder.getStatus()));
                }
            }            
        }
        catch(SQLException sqlexception)
        {
            ErrorLogger.logException(sqlexception);
            if(downloadcallback != null)
            {
                // Database errors report the fixed status 0x10001011, while the holder keeps
                // whatever status the download gave.
                downloadcallback.onError(sqlexception, Integer.valueOf(0x10001011));
            }
        }
        
        // Callers get a holder back either way. A downloaded holder carries storedFeed, which may
        // be null. When no holder was obtained, a new one with status 0x10000001 is returned.
        if(feedholder != null)
            feedholder.setFeed(storedFeed);
        else
        {
            feedholder = new FeedHolder();
            feedholder.setStatus(0x10000001);
        }
        return feedholder;
    }

}
