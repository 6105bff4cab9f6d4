/*
 * Launches MainActivity against the local site and reads the News and Updates feeds back through
 * FeedManager to check their parsed fields. It then edits rss.xml and shows two things. Reopening
 * a section shows the stored copy. A refresh downloads the file and syncs it. status reads the
 * Entity status column directly, so the test can see how the sync marked the dropped entry and the
 * new one.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.feed.FeedManager;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;

import java.time.Instant;
import java.util.List;

import org.junit.Test;

/** Feeds downloaded, parsed (RSS and Atom), stored in SQLite, reused, and synced. */
public class FeedStoreTest extends AppTest {

	/**
	 * Returns -1 when no Entity row has that url.
	 */
	static int status(String url) {
		try (Cursor c = SystemManager.getInstance().getDatabaseComponent().getHelper().getReadableDatabase()
				.rawQuery("SELECT status FROM Entity WHERE url = ?", new String[] { url })) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	@Test
	public void feedsAreParsedStoredReusedAndSynced() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 4);

		Feed news = FeedManager.findFeedByUrl(Screen.sectionUrl("News"));
		assertEquals("Town News", news.getTitle());
		List<Entity> stored = FeedManager.getFeedEntities(news);
		// These indexes assume getFeedEntities returns the entries in the order the site's rss.xml
		// lists them.
		Entity harbour = stored.get(0), podcast = stored.get(1), concert = stored.get(2);
		assertEquals("Anna Berg", harbour.getAuthorName());
		assertEquals("Boats, music and food at the old harbour.", harbour.getSummary());
		assertEquals("59.9139", harbour.getGeoPointLat());
		assertTrue(harbour.getThumbnailUrl().endsWith("/images/harbour.png"));
		assertTrue(podcast.getPlayableAudioUrl().endsWith("/media/podcast.mp3"));
		assertTrue(concert.getPlayableVideoUrl().endsWith("/media/concert.mp4"));

		Screen.tapSection(main, "Updates");
		Screen.waitRows(main, 2);
		Feed updates = FeedManager.findFeedByUrl(Screen.sectionUrl("Updates"));
		assertEquals("Town Blog", updates.getTitle());
		Entity cycle = (Entity) FeedManager.getFeedEntities(updates).stream()
				.filter(e -> ((Entity) e).getTitle().equals("New cycle paths open")).findFirst().get();
		assertTrue(cycle.getLink().endsWith("/blog/cycle.html"));
		assertEquals("Two new cycle paths link the centre with the park.", cycle.getSummary());
		assertTrue(cycle.getThumbnailUrl().endsWith("/images/park.png"));
		// The dates are compared as Instants, so the time zone of the returned Date plays no part.
		assertEquals(Instant.parse("2026-12-10T10:00:00Z"), cycle.getPubdate().toInstant());

		// The site drops the council item and gains a fresh one.
		String rss = Screen.readSite("rss.xml").replaceFirst("(?s)<item>\\s*<title>Council.*?</item>", "")
				.replaceFirst("<item>", Screen.item("Fresh item", "http://127.0.0.1/news/fresh.html",
						"Sat, 12 Dec 2026 09:30:00 GMT") + "<item>");
		Screen.writeSite("rss.xml", rss);

		// Opening the section again shows the stored feed without downloading it.
		Screen.tapSection(main, "News");
		List<String> rows = Screen.waitRows(main, 4);
		// The list still shows the stored feed: the removed item is there and the new one is not.
		assertTrue(rows.contains("Council meets on Monday"));
		assertFalse(rows.contains("Fresh item"));

		Screen.tapRefresh(main);
		// The refresh downloads the edited file. The test waits up to 15 seconds for the new row.
		AppHost.runUntil(() -> Screen.rows(main).contains("Fresh item"), 15000);
		rows = Screen.rows(main);
		assertEquals("Fresh item", rows.get(0));
		assertFalse(rows.contains("Council meets on Monday"));
		// The fourth stored entry, which the edit removed, now has status 1, while the new entry
		// is stored with 0.
		assertEquals(1, status(stored.get(3).getUrl()));
		assertEquals(0, status("http://127.0.0.1/news/fresh.html"));
	}
}
