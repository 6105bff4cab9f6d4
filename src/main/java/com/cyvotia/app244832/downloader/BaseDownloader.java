/*
 * Turns a subclass's fetch into a full download: fetch opens the source and reports a status, and
 * download copies the stream into the caller's output in chunks while sending progress text to the
 * optional listener. Status codes carry their category in the 0x11000000 bits. A value whose
 * masked bits equal 0x01000000, such as 16777217 (0x01000001), counts as success, while 268435473
 * (0x10000011) masks to 0x10000000 and counts as an error. Subclasses supply fetch, init and
 * destroy, and the byte limit kept here is read both by the copy loop and, through getMaxSize, by
 * HttpDownloader.
 */
package com.cyvotia.app244832.downloader;

import android.content.Context;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.callback.MessageListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader
implements Downloader
{
    /**
     * A limit of zero or less turns off the size check in download.
     */
    private long maxSize = 5 * 1024 * 1024;  // 5MB default
    private int bufferSize = 4096;
    /**
     * Used when the length is known: 2048 of 8192 bytes gives 25, shown as 25%.
     */
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Used when the length is unknown: 1,536,000 bytes read give 1500, shown as 1,500KB.
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
    
    /**
     * Resolves the progress and error strings; subclasses use it for their own messages.
     */
    protected Context context;
    
    public BaseDownloader(Context context)
    {
        this.context = context;
    }
    
    @Override
    public final int download(String url, OutputStream ostream, MessageListener msgl)
    {
        // Declared before the try so the finally block can close the stream on every exit,
        // including the size-limit break and an IOException.
        InputStream dataStream = null;
        
        try
        {
            DownloadResult resp = fetch(url, msgl);
            
            // success statuses have 0x01000000 set in the category bits
            if ((resp.status & 0x11000000) != 0x01000000)
            {
                if (msgl != null)
                {
                    msgl.onMessage(context.getString(R.string.net_error));
                }
                return resp.status;
            }
            
            dataStream = resp.stream;
            
            if (msgl != null)
            {
                msgl.onMessage(context.getString(R.string.net_downloading));
            }
            
            BufferedInputStream bistream = new BufferedInputStream(dataStream, bufferSize);
            byte[] buf = new byte[bufferSize];
            int read = 0;
            long total = 0;
            // A value of 0 or -1 from the fetch means the length is unknown, which switches
            // progress to kilobytes.
            long contentLength = resp.contentLength;
            int status;
            
            while (true)
            {
                read = bistream.read(buf, 0, buf.length);
                
                if (read > 0)
                {
                    StatsComponent.getLogger().debug("Read [" + read + "] bytes");
                    total += read;
                    
                    if (msgl != null)
                    {
                        if (contentLength > 0)
                        {
                            msgl.onMessage(context.getString(R.string.net_downloading) + percentFormat.format( ( (float) total / contentLength) * 100f) + "%");
                        }
                        else
                        {
                            msgl.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format( ( (float) total / 1024f) ));
                        }
                    }

                    // The check runs before the write, so the chunk that crosses the limit is
                    // never written, though earlier chunks stay in ostream. Example with the 5MB
                    // default: after 5242880 bytes the next 4096-byte read makes total 5246976,
                    // which breaks out with the size-limit status.
                    if (maxSize > 0 && total > maxSize)
                    {
                        status = 268439568; // size limit exceeded
                        break;
                    }

                    StatsComponent.getLogger().debug("Writing [" + read + "] bytes");
                    ostream.write(buf, 0, read);
                }

                // A negative read marks end of stream; each loop exit sets status, so it is
                // assigned before the flush.
                if (read < 0)
                {
                    status = 16777217; // success
                    break;
                }
            }

            // Flushed on both the success and the size-limit exits.
            ostream.flush();

            return status;
        }
        catch(IOException ie)
        {
            // A failed read or write falls through to the connection-failure status after the
            // finally block closes the stream.
            ErrorLogger.logException(ie);
        }
        finally
        {
            if (dataStream != null)
            {
                try
                {
                    dataStream.close();
                }
                catch (IOException ioe)
                {
                    ErrorLogger.logException(ioe);
                }
            }
        }

        return 268435473; // connection failure
    }

    public final long getMaxSize()
    {
        return maxSize;
    }

    public final void setMaxSize(long maxSize)
    {
        this.maxSize = maxSize;
    }

    @Override
    public abstract DownloadResult fetch(String url, MessageListener msgl);
}
