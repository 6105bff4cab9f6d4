/*
 * Bitmap helpers. One scales an image to a requested size in density-independent units, reading
 * the screen density from the SystemManager display state. The other decodes an image file.
 */
package com.cyvotia.app244832.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app244832.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    public static final Bitmap scaleBitmap(Bitmap backgroundImage, int width, int height) {
        int originalWidth = backgroundImage.getWidth();
        int originalHeight = backgroundImage.getHeight();
        float multi = 1;
        // Without display metrics the density factor stays 1 and the bitmap's own pixel size is
        // used.
        if (SystemManager.getInstance().getDisplayState().getDisplayMetrics() != null) {
            multi = SystemManager.getInstance().getDisplayState().getDisplayMetrics().density;
            originalWidth = backgroundImage.getScaledWidth(SystemManager.getInstance().getDisplayState().getDisplayMetrics());
            originalHeight = backgroundImage.getScaledHeight(SystemManager.getInstance().getDisplayState().getDisplayMetrics());
        }
        // ceil keeps a fractional density product from rounding the requested size down.
        int newWidth = (int)Math.ceil(multi * width);
        int newHeight = (int)Math.ceil(multi * height);
        float ratio = (float)originalWidth / (float)originalHeight;
        // The longer side keeps its requested size and the other is divided by the ratio: density
        // 2, request 100x100 and a 300x150 image give ratio 2, so 200x200 becomes 200x100. A
        // square image gets the full requested size.
        if (originalWidth > originalHeight) {
            newHeight = (int)((float)newHeight / ratio);
        } else if (originalHeight > originalWidth) {
            newWidth = (int)((float)newWidth * ratio);
        }
        backgroundImage = Bitmap.createScaledBitmap(backgroundImage, newWidth, newHeight, true);
        return backgroundImage;
    }
    
    public static final Bitmap decodeFile(File file) throws IOException {
        Bitmap returnImage = null;
        InputStream is = null;
        try {
            // A missing file yields null without opening a stream; the finally closes any stream
            // it did open.
            if (file.exists()) {
                is = new FileInputStream(file);
                returnImage = BitmapFactory.decodeStream(is);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return returnImage;
    }
}
