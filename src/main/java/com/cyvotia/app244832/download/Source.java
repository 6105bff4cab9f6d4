/*
 * Supplies the URL that DownloadTask downloads from.
 */
package com.cyvotia.app244832.download;

public interface Source {
	public String getUrl();
}
