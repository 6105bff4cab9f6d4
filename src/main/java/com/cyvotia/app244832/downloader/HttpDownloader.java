/*
 * Fetches URLs with an Apache HttpClient GET, building a new client for each call on a connection
 * pool that init creates. init must run first: it builds the per-instance params with HTTP/1.1 and
 * configured timeouts, and the static pool for http, https and feed URLs. fetch maps the response
 * and any exception onto the status codes that BaseDownloader.download checks. It hands on the
 * open body stream only for a 200 response within the size limit. destroy shuts the shared pool
 * down.
 */
package com.cyvotia.app244832.downloader;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.util.StringUtils;
import com.cyvotia.app244832.callback.MessageListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloader based on Apache HttpClient that uses a thread-safe pooled
 * connection manager shared by all requests.
 *
 */
public final class HttpDownloader
extends BaseDownloader
{
    /**
     * Static, so every instance shares one pool and the latest init replaces it; destroy on any
     * instance shuts it for all.
     */
    private static ThreadSafeClientConnManager connManager;
    /**
     * Per-instance settings passed to each new client; the timeouts are added to this same object
     * after the pool is built.
     */
    private HttpParams params;
    
    public HttpDownloader(Context context)
    {
        super(context);
    }

    @Override
    public final void init(Context context)
    {
        // initialize connection manager parameters
        params = new BasicHttpParams();
        
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        
        // Both timeouts are in milliseconds, read from configuration with 10000 as the default.
        int connectionTimeout = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("net.connection.timeout", 10000);
        int soTimeout = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("net.data.timeout", 10000);
        
        //Create and initialize scheme registry 
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Feed URLs are opened as plain HTTP on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        //Create the ThreadSafeClientConnManager used by the HttpClient instances.
        connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, soTimeout);        
    }
    
    @Override
    public final void destroy(Context context)
    {
        if (connManager != null)
        {
            connManager.shutdown();
        }
    }
    
    @Override
    public final DownloadResult fetch(String url, MessageListener msgl)
    {
        // Starts with status 0 and contentLength -1; every path below sets the status before
        // returning.
        DownloadResult result = new DownloadResult();
        
        try
        {
            // create client with thread-safe connection manager
            HttpClient httpClient = new DefaultHttpClient(connManager, params);
            
            // The system default proxy is set only on this client's params, so each fetch checks
            // it again.
            if (!StringUtils.isBlank(Proxy.getDefaultHost()))
            {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                StatsComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            
            HttpGet request = new HttpGet(url);

            if (msgl != null)
            {
                msgl.onMessage(context.getString(R.string.net_connecting));
            }
            
            StatsComponent.getLogger().debug(this.getClass().getSimpleName() + " Executing http get [" + url + "]");
            // Asks for RSS, RDF or Atom content.
            request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = httpClient.execute(request);
            int httpStatus = response.getStatusLine().getStatusCode();
            StatsComponent.getLogger().debug("Got http response [" + httpStatus + "]");
                    
            // Only 200 yields a stream; 404 and every other code become error statuses with no
            // body.
            if (httpStatus == HttpStatus.SC_OK)
            { 
                long contentLength = response.getEntity().getContentLength();
                // A length of -1 means unknown and passes with the default limit; the copy loop
                // then enforces the limit while reading. Example: a 6000000-byte body against the
                // 5242880 default is refused here.
                if (contentLength > getMaxSize())
                {
                    // A body over the limit is never read, and its stream is not handed on.
                    result.status = 268439568; // size limit exceeded
                }
                else
                {
                    result.status = 16777217; // success
                    result.contentLength = contentLength;
                    result.stream = response.getEntity().getContent();
                }
            }
            else if (httpStatus == HttpStatus.SC_NOT_FOUND)
            {
                result.status = 268435457; // not found
            }
            else
            {
                result.status = 268435712; // unknown error
            }

            // A body that is not handed on is dropped, so its connection goes back to the pool.
            if (result.stream == null)
            {
                request.abort();
            }

            return result;
        }
        catch (OutOfMemoryError ome)
        {
            // 268435472 marks running out of memory; FallbackDownloader does not retry it.
            result.status = 268435472;
            ErrorLogger.logWarning("Out of memory loading image from " + url, ome);
        }
        catch (MalformedURLException mue)
        {
            // These narrower IOException subclasses must be caught before IOException itself,
            // which Java requires; each gets its own status.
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
            // Any other IOException gets the connection-failure status.
            result.status = 268435473;
        }

        // Reached only after a caught exception, carrying the status that catch set.
        return result;
    }
}
