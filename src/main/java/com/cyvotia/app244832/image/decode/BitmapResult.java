/*
 * Status holder for an image download that also carries the decoded bitmap, which stays null
 * unless decoding produced one.
 */
package com.cyvotia.app244832.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app244832.download.StatusHolderBase;

public final class BitmapResult extends StatusHolderBase {

    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
