/*
 * Receives plain text messages; DownloadCallback extends it with download outcomes.
 */
package com.cyvotia.app244832.callback;

public interface MessageListener {
    void onMessage(String msg);
}
