/*
 * Takes a URL to act on; UrlRoutingClient picks one per link.
 */
package com.cyvotia.app244832.web;

public interface UrlHandler {
    void handle(String url);
}
