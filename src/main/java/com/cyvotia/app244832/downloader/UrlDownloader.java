/*
 * Fetches a URL through java.net.URLConnection with 20-second connect and read timeouts, handing
 * the opened input stream to BaseDownloader.download. No length or HTTP status is read, so
 * contentLength stays -1, progress is shown in kilobytes and the size limit is enforced only while
 * copying. It holds no pooled resources, so init and destroy do nothing.
 */
package com.cyvotia.app244832.downloader;

import android.content.Context;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.callback.MessageListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implementation of {@link Downloader} that opens the stream through java.net.URL.
 *
 */
public final class UrlDownloader
extends BaseDownloader
{
    /**
     * In milliseconds; a server that does not connect or answer in time fails the download.
     */
    private int connectTimeout = 20000;
    /**
     * Also in milliseconds; a stalled read after connecting fails the download instead of
     * blocking.
     */
    private int readTimeout = 20000;
    
    public UrlDownloader(Context context)
    {
        super(context);
    }
    
    @Override
    public final void init(Context context) 
    {
    }

    @Override
    public final void destroy(Context context)
    {
    }
    
    @Override
    public final DownloadResult fetch(String url, MessageListener msgl)
    {
        DownloadResult result = new DownloadResult();
        
        try
        {
            StatsComponent.getLogger().info("Opening URL [" + url + "]");
            
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Opening the stream makes the connection; for HTTP URLs an error response such as 404
            // surfaces here as FileNotFoundException, so success is set only once a stream exists.
            result.stream = connection.getInputStream();
            result.status = 16777217; // success
        }
        catch (MalformedURLException mue)
        {
            ErrorLogger.logWarning("Invalid URL " + url, mue);
            result.status = 268439553;
        }
        catch (ConnectTimeoutException cte) 
        {
            ErrorLogger.logWarning("Connection timeout " + url, cte);
            result.status = 268439552;
        }
        catch (FileNotFoundException fne)
        {
            ErrorLogger.logWarning("Resource not found " + url, fne);
            result.status = 268435457;
        }
        catch (IOException ioe) 
        {
            ErrorLogger.logWarning("Connection failure " + url, ioe);
            result.status = 268435473;
        }
        
        return result;
    }
}
