/*
 * Source holding the URL given at construction, returned unchanged.
 */
package com.cyvotia.app244832.download;

public final class UrlSource implements Source {
	private String url;

	public UrlSource(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return this.url;
		
	}
}
