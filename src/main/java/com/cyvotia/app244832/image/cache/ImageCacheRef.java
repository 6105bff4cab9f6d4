/*
 * Represents one cached remote image with two disk files: the full image at getFile and a scaled
 * thumbnail beside it with a _thumb suffix, of which only the thumbnail is kept in memory.
 * checkCache rebuilds that thumbnail from disk and loadFromProvider downloads through the owning
 * cache's BitmapDecoder, and both leave the scaled bitmap in the bitmap field and recycle the
 * full-size bitmap. isFresh, getDrawable and writeToFile work from the in-memory thumbnail, and
 * removeFile clears it. getSize reports the last full-size dimensions that were decoded.
 */
package com.cyvotia.app244832.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.cache.remote.RemoteCachePersistable;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.image.decode.BitmapDecoder;
import com.cyvotia.app244832.image.decode.BitmapResult;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.ui.SafeBitmapDrawable;
import com.cyvotia.app244832.util.BitmapUtils;
import com.cyvotia.app244832.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

    private ImageCache cache;
    /**
     * Created lazily from bitmap by getDrawable and dropped by removeFile.
     */
    private SafeBitmapDrawable drawable;
    /**
     * Scaled thumbnail held in memory, or null before a load and after removeFile.
     */
    private Bitmap bitmap;
    private IntPair size;
    /**
     * Target size for scaling; the factory overwrites both from configuration.
     */
    private int thumbWidth = 100;
    private int thumbHeight = 100;

    public ImageCacheRef() {
        super();
    }

    /**
     * Decodes the full image from disk on every call and returns a new drawable that is not stored
     * in the drawable field; returns null when the file is missing or decoding fails.
     */
    public final SafeBitmapDrawable createDrawable(Context c) {
        Bitmap bmp = loadFromDisk(c);
        if (bmp != null) {
            return new SafeBitmapDrawable(SystemManager.getInstance().getDisplayState().getResources(), bmp);
        }
        return null;
    }

    /**
     * Returns null until a thumbnail has been loaded.
     */
    public final SafeBitmapDrawable getDrawable() {
        if (drawable == null) {
            if (bitmap != null) {
                drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayState().getResources(), bitmap);
            }
        }
        return drawable;
    }

    /**
     * Returns null when the file is absent or decoding throws; IOException and OutOfMemoryError
     * are logged here, so callers do not see them from this method, and on success the recorded
     * size is updated.
     */
    private final Bitmap loadFromDisk(Context c) {
        Bitmap bmp = null;
        File file = getFile(c);
        if (file.exists()) {
            try {
                StatsComponent.getLogger().info("Loading image from disk");
                bmp = BitmapUtils.decodeFile(file);
                updateSize(bmp);
            } catch (IOException e) {
                ErrorLogger.logException(e);
            } catch (OutOfMemoryError e) {
                ErrorLogger.logException(e);
            }
        }
        return bmp;
    }

    /**
     * Persists only the thumbnail and returns false when none is in memory.
     */
    @Override
    public final synchronized boolean writeToFile(Context c) throws IOException {
        return saveThumbnail(c);
    }

    private File thumbnailFile(Context c) {
        return new File(getFile(c).getAbsolutePath() + "_thumb");
    }

    /**
     * Writes bitmap as PNG only when the thumbnail file does not exist yet, and returns true
     * whenever a thumbnail is in memory, even when nothing was written. The quality value 90 has
     * no effect for PNG, which is lossless.
     */
    private boolean saveThumbnail(Context c) throws IOException {
        if (bitmap != null) {
            File file = thumbnailFile(c);
            if (!file.exists()) {
                OutputStream os = null;
                try {
                    if (bitmap == null) {
                        StatsComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same write-once rule to the full image: an existing file is kept and counts as
     * success, and a null bitmap with no file returns false.
     */
    private boolean saveBitmap(Context c, Bitmap bmp) throws IOException {
        File file = getFile(c);
        if (!file.exists()){
            if (bmp != null) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Fresh means a usable thumbnail is in memory; a recycled bitmap cannot be drawn, so it counts
     * as stale.
     */
    @Override
    public final boolean isFresh() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Recycles the thumbnail before dropping it so its pixel memory is freed at once. The
     * thumbnail file is deleted here, and any other file handling is left to super.removeFile.
     */
    @Override
    public final synchronized boolean removeFile(Context c, boolean removeFromDisk) {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
        if (removeFromDisk) {
            File file = thumbnailFile(c);
            if (file.exists()) {
                file.delete();
            }
        }
        return super.removeFile(c, removeFromDisk);
    }

    /**
     * Rebuilds the in-memory thumbnail from disk: it decodes the thumbnail file when one exists,
     * and otherwise scales the full image and saves the result. With no thumbnail file and no
     * readable full image the result is 268435457. The full image is decoded in every case, which
     * also refreshes getSize, and the finally block recycles it. An IOException from decoding or
     * saving the thumbnail gives 268435473 and OutOfMemoryError gives 268435472; otherwise the
     * method returns the starting value 16777233.
     */
    @Override
    protected final int checkCache(Context c) {
        int res = 16777233;
        File file = thumbnailFile(c);
        try {
            Bitmap temp = null;
            try {
                temp = loadFromDisk(c);
                if (file.exists()) {
                    bitmap = BitmapUtils.decodeFile(file);
                } else if (temp == null) {
                    res = 268435457;
                } else {
                    bitmap = BitmapUtils.scaleBitmap(temp, thumbWidth, thumbHeight);
                    saveThumbnail(c);
                }
            } finally {
                if (temp != null) {
                    temp.recycle();
                }
            }
        } catch (IOException e) {
            ErrorLogger.logException(e);
            res = 268435473;
        } catch (OutOfMemoryError e) {
            ErrorLogger.logException(e);
            res = 268435472;
        }
        return res;
    }

    /**
     * Downloads through the cache's decoder and takes its status from the result. When a bitmap
     * came back, its size is recorded, the full image is written to getFile unless a file is
     * already there, and a scaled copy becomes the thumbnail and is saved. The finally block
     * recycles the full-size bitmap whether or not saving succeeded. An IOException while saving
     * replaces the status with 268435473, and a cache with no loader set gives 268435713.
     */
    @Override
    protected final int loadFromProvider(Context c, DownloadCallback callback) {
        int res;
        BitmapDecoder loader = cache.getLoader();
        if (loader != null) {
            StatsComponent.getLogger().info("Loading image from provider");
            BitmapResult br = (BitmapResult) loader.download(c, this, callback);
            res = br.getStatus();
            if (br.getBitmap() != null) {
                Bitmap bmp = null;
                try {
                    bmp = br.getBitmap();
                    if (bmp != null) {
                        updateSize(bmp);
                        try {
                            saveBitmap(c, bmp);
                            bitmap = BitmapUtils.scaleBitmap(bmp, thumbWidth, thumbHeight);
                            saveThumbnail(c);
                        } catch (IOException e) {
                            ErrorLogger.logException(e);
                            res = 268435473;
                        }
                    }
                } finally {
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
            }
        } else {
            res = 268435713;
        }
        return res;
    }

    /**
     * Called by ImageCache.put and by the factory; loadFromProvider reads the loader through this
     * reference.
     */
    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }

    public final void setThumbWidth(int w) {
        thumbWidth = w;
    }

    public final void setThumbHeight(int h) {
        thumbHeight = h;
    }

    public final IntPair getSize() {
        // Created on first request, so callers get a non-null pair even before any image has been
        // decoded.
        if (size == null) {
            size = new IntPair();
        }
        return size;
    }

    private final void updateSize(Bitmap bmp) {
        // A null bitmap leaves the last recorded size unchanged.
        if (bmp != null) {
            if (size == null) {
                size = new IntPair();
            }
            size.first = bmp.getWidth();
            size.second = bmp.getHeight();
        }
    }

}
