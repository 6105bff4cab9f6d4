/*
 * Tells whether external storage is mounted for both reading and writing.
 */
package com.cyvotia.app244832.util;

import android.os.Environment;

public final class ExternalStorage {
    public static final boolean isExternalStorageMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
