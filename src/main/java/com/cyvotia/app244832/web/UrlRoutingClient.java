/*
 * Intercepts every link a WebView tries to load and hands it to one of four handlers, chosen by
 * scheme prefix.
 */
package com.cyvotia.app244832.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlRoutingClient extends WebViewClient {

	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler handler;

	public UrlRoutingClient(UrlHandler audioHandler,
			UrlHandler videoHandler, UrlHandler mapHandler,
			UrlHandler handler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.handler = handler;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
		String url = newUrl.toLowerCase().trim();
		if (url.startsWith("playaudio://")) {
			this.audioHandler.handle(newUrl);
		} else if (url.startsWith("playvideo://")) {
			this.videoHandler.handle(newUrl);
		} else if (url.startsWith("showmap://")) {
			this.mapHandler.handle(newUrl);
		} else {
			this.handler.handle(newUrl);
		}
		// Always true, so the WebView itself never loads any link; the chosen handler alone
		// decides what happens.
		return true;
	}
	
	
	
}
