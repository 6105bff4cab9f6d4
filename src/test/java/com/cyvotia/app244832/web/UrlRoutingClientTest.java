/*
 * Checks that UrlRoutingClient sends audio, video and map links to their own handlers and every
 * other URL to the last handler, claiming each load.
 */
package com.cyvotia.app244832.web;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UrlRoutingClientTest {

	@Test
	public void schemesGoToTheirHandlersUnchangedAndEveryOtherLinkToTheLastOne() {
		List<String> handled = new ArrayList<String>();
		UrlRoutingClient client = new UrlRoutingClient(url -> handled.add("audio " + url), url -> handled.add("video " + url),
				url -> handled.add("map " + url), url -> handled.add("web " + url));
		// Scheme matching ignores case and a leading space, and each handler gets the URL as
		// given. A scheme that appears only later in an http link does not count.
		for (String url : new String[] { "PlayAudio://x", " playvideo://y", "SHOWMAP://z", "http://a.example/playaudio://",
				"mailto:a@b.example", "geo:1,2" }) {
			// The WebView is null here, so routing any of these URLs must not touch it.
			assertTrue(client.shouldOverrideUrlLoading(null, url));
		}
		assertEquals(List.of("audio PlayAudio://x", "video  playvideo://y", "map SHOWMAP://z", "web http://a.example/playaudio://",
				"web mailto:a@b.example", "web geo:1,2"), handled);
	}
}
