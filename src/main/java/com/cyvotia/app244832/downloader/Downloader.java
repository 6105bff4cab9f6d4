package com.cyvotia.app244832.downloader;

import android.content.Context;

import com.cyvotia.app244832.callback.MessageListener;

import java.io.OutputStream;

/**
 * Interface for functionality to handle getting data from some source
 *
 */
public interface Downloader
{
    /**
     * Downloads the content from the given source into the given output
     * stream and returns the resulting status code.
     */
    int download(String url, OutputStream ostream, MessageListener msgl);
    
    /**
     * Returns the {@link DownloadResult} containing the response status as well
     * as the stream for reading the data.
     */
    DownloadResult fetch(String url, MessageListener msgl);
    
    /**
     * Initializes the downloader
     */
    void init(Context context);
    
    /**
     * Deallocates underlying resources
     */
    void destroy(Context context);
}
