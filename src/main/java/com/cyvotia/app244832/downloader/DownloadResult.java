/*
 * Carries a fetch outcome; contentLength stays -1 when unknown.
 */
package com.cyvotia.app244832.downloader;

import java.io.InputStream;

public final class DownloadResult
{
    public int status;
    public long contentLength = -1;
    public InputStream stream;
}
