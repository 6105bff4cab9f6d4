package com.cyvotia.app244832.downloader;

import android.content.Context;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.callback.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * {@link Downloader} which tries a primary downloader and falls back to a secondary
 * one when the primary fails, except for size limit and out of memory errors.
 *
 */
public final class FallbackDownloader
implements Downloader
{
    private Downloader primary;
    private Downloader secondary;
    
    public FallbackDownloader(Downloader primary, Downloader secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final int download(String url, OutputStream ostream, MessageListener msgl)
    {
        // If primary throws, this error status causes a fallback to secondary.
        int status = 268435712; // unknown error
        
        try
        {
            // The primary writes to a buffer that reaches ostream only on success, so a body it
            // breaks off never stands before the secondary's.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int primaryStatus = primary.download(url, body, msgl);
            if ((primaryStatus & 0x11000000) == 0x01000000)
            {
                body.writeTo(ostream);
            }
            status = primaryStatus;
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        
        // error statuses have 0x10000000 set in the category bits
        if ((status & 0x11000000) == 0x10000000)
        {
            // Size limit and out of memory failures would only repeat, so these are not retried.
            if (status == 268439568 || status == 268435472)
            {
                // do nothing, no use downloading larger resources a second time
            }
            else
            {
                // attempt the fallback downloader
                StatsComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
                status = secondary.download(url, ostream, msgl);
            }
        }
        
        return status;
    }
    
    @Override
    public final DownloadResult fetch(String url, MessageListener msgl)
    {
        // If primary throws, this placeholder stays and causes the fallback.
        DownloadResult result = new DownloadResult();
        result.status = 268435712; // unknown error
        
        try
        {
            // If primary returns null, reading the status below throws NullPointerException.
            result = primary.fetch(url, msgl);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }

        if ((result.status & 0x11000000) == 0x10000000)
        {
            if (result.status == 268439568 || result.status == 268435472)
            {
                // do nothing, no use downloading larger resources a second time
            }
            else
            {
                // attempt the secondary downloader
                StatsComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
                result = secondary.fetch(url, msgl);
            }
        }

        return result;
    }

    @Override
    public final void init(Context context)
    {
        primary.init(context);
        secondary.init(context);
    }

    @Override
    public final void destroy(Context context)
    {
        primary.destroy(context);
        secondary.destroy(context);
    }
}
