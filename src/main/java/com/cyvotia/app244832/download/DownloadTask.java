/*
 * Downloads a source's URL into a file chosen by a subclass, records the downloader's status, and
 * then either deletes the file or parses it. download is a final template method that calls, in
 * order, createStatus, createFile, the downloader, then parse and, last, the temp-file cleanup.
 * The subclass supplies each of those steps, plus whether the temp file is deleted at the end. One
 * StatusHolder is shared across the steps: the downloader's result goes into it first, and parse
 * failures overwrite it. The holder is then returned to the caller, so caught failures appear as
 * status values rather than exceptions.
 */
package com.cyvotia.app244832.download;

import android.content.Context;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.callback.DownloadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class DownloadTask {
    
    private Downloader downloader;
    
    public DownloadTask(Downloader downloader) {
        super();
        this.downloader = downloader;
    }
    
    /**
     * Returns the holder from createStatus. Unchecked exceptions from the downloader are not
     * caught here and propagate, but only after the stream is closed and the finally cleanup runs.
     */
    public final StatusHolder download(Context context, Source source, DownloadCallback callback) {
        String url = source.getUrl();
        StatusHolder holder = createStatus();
        File loc = null;
        try {
            // createFile sits inside the outer try, so the cleanup below always runs. If
            // createFile throws, loc stays null, and the null check in the finally skips deletion.
            loc = createFile(context, source);
            OutputStream out = null;
            try {
                StatsComponent.getLogger().debug("Writing data to " + loc.getAbsolutePath());
                out = new FileOutputStream(loc);
                // The downloader writes into out, and its return value replaces whatever status
                // createStatus started with.
                int status = downloader.download(url, out, callback);
                holder.setStatus(status);
                StatsComponent.getLogger().debug("Data written to " + loc.getAbsolutePath());
            } catch (FileNotFoundException fe) {
                ErrorLogger.logException(fe);
                // A file that cannot be opened gets 268435473, whose masked bits fail the check
                // below, so the file is then removed.
                holder.setStatus(268435473);
            } finally {
                // out is still null when the FileOutputStream constructor threw; a failed close is
                // only logged and leaves the status unchanged.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
            
            // only a successfully downloaded file is parsed
            if((holder.getStatus() & 0x11000000) != 16777216) {
                // The test keeps bits 0x11000000 and requires exactly 0x01000000 (16777216). For
                // example, 268435473 is 0x10000011, which masks to 0x10000000 and so lands here.
                StatsComponent.getLogger().warn("Removing file due to error");
                if(loc.exists()) {
                    loc.delete();
                }
            } else {
                InputStream in = null;
                try {
                    in = new FileInputStream(loc);
                    // parse reads the saved file and may overwrite the status. The specific
                    // catches must precede the general Exception catch, which takes IOException
                    // and runtime errors and records 268435473.
                    parse(holder, source, in);
                } catch (SAXException e) {
                    holder.setStatus(268435729);
                    ErrorLogger.logException(e);
                } catch (DOMException e) {
                    holder.setStatus(268435729);
                    ErrorLogger.logException(e);
                } catch (ParserConfigurationException e) {
                    holder.setStatus(268439569);
                    ErrorLogger.logException(e);
                } catch (Exception e) {
                    ErrorLogger.logErrorWithMessage("Connection failure " + source.getUrl(), e);
                    holder.setStatus(268435473);
                } finally {
                    if(in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            ErrorLogger.logException(e);
                        }
                    }
                }
            }
        } finally {
            // Runs on every path, including after a successful parse or an escaping exception, so
            // keeping a parsed file is left to the subclass.
            if(shouldDeleteTempFile() && loc != null && loc.exists()) {
                StatsComponent.getLogger().info("Removing temp file after downlaod");
                loc.delete();
            }
        }
        return holder;
    }
    
    public abstract boolean shouldDeleteTempFile();
    
    /**
     * Called first on each download; its initial status is then replaced by the downloader's
     * result.
     */
    public abstract StatusHolder createStatus();
    
    /**
     * Throwing SAXException or DOMException records 268435729, ParserConfigurationException
     * records 268439569, and any other exception records 268435473.
     */
    public abstract void parse(StatusHolder status, Source source, InputStream in)
            throws IOException, ParserConfigurationException, SAXException;
    
    /**
     * Must return a non-null file, because download opens it for writing straight away.
     */
    public abstract File createFile(Context context, Source source);
    
}
