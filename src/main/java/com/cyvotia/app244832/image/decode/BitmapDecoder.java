/*
 * Download task that decodes a fetched stream into a bitmap for an ImageCacheRef and stores the
 * bitmap and a status code in the BitmapResult that createStatus supplies. The download target is
 * the reference's own full-image file, and that file is kept after the download. Sources must be
 * ImageCacheRef instances, because both createFile and parse cast them.
 */
package com.cyvotia.app244832.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.image.cache.ImageCacheRef;
import com.cyvotia.app244832.io.SkippingInputStream;
import com.cyvotia.app244832.download.DownloadTask;
import com.cyvotia.app244832.download.Source;
import com.cyvotia.app244832.download.StatusHolder;

import java.io.File;
import java.io.InputStream;

public final class BitmapDecoder extends DownloadTask {

    public BitmapDecoder(Downloader d) {
        super(d);
    }

    @Override
    public final File createFile(Context c, Source src) {
        return ((ImageCacheRef) src).getFile(c);
    }

    @Override
    public final boolean shouldDeleteTempFile() {
        return false;
    }

    @Override
    public final void parse(StatusHolder sh, Source src, InputStream stream) {
        final BitmapResult res = (BitmapResult) sh;
        // Matched on the lowercased URL, so photo.JPG is wrapped in SkippingInputStream but
        // photo.jpeg is not.
        boolean fixJpg = ((ImageCacheRef) src).getUrl().toLowerCase().endsWith("jpg");
        try {
            Bitmap bmp = null;
            if (fixJpg) {
                bmp = BitmapFactory.decodeStream(new SkippingInputStream(stream));
            } else {
                bmp = BitmapFactory.decodeStream(stream);
            }
            // decodeStream returns null for data it cannot decode, which sets status 268435457
            // instead of throwing.
            if (bmp != null) {
                res.setBitmap(bmp);
                res.setStatus(16777217);
            } else {
                res.setStatus(268435457);
            }
        } catch (OutOfMemoryError e) {
            ErrorLogger.logException(e);
            res.setStatus(268435472);
        }
    }

    @Override
    public final StatusHolder createStatus() {
        return new BitmapResult();
    }

}
