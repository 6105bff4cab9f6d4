/*
 * Mutable integer status that DownloadTask sets while downloading and parsing, then returns.
 */
package com.cyvotia.app244832.download;

public interface StatusHolder {
    void setStatus(int value);
    int getStatus();
}
