/*
 * Checks FeedEntityStore.sync and FeedCleaner.purgeExcess against one Feed row created in setUp,
 * and how XmlFeedParser handles an RSS item without a title. entries turns each name into an
 * entity whose url ends in that name and whose title is the name, so one name stands for one
 * entity. shown reads the titles back through FeedManager, sorted, so the comparisons do not
 * depend on stored order. The main activity is launched and shows its four rows before the feed
 * row is written.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.feed.FeedCleaner;
import com.cyvotia.app244832.feed.FeedEntityStore;
import com.cyvotia.app244832.feed.FeedManager;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.parse.XmlFeedParser;
import com.cyvotia.app244832.store.FeedCounts;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** The rules the feed store rests on: FeedSyncer's insert and delete sets, FeedCleaner's limit. */
public class FeedRulesTest extends AppTest {

	private MainActivity main;
	private Feed feed;

	@Before
	public void setUp() throws Exception {
		site = AppHost.startSite();
		main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 4);
		feed = new Feed();
		feed.setUrl("http://127.0.0.1/rules.xml");
		// The feed is stored through its DAO before any sync attaches entries to it.
		SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class).create(feed);
	}

	static List<Entity> entries(String... names) {
		List<Entity> entries = new ArrayList<Entity>();
		for (String name : names) {
			Entity entity = new Entity();
			entity.setUrl("http://127.0.0.1/rules/" + name);
			entity.setTitle(name);
			entries.add(entity);
		}
		return entries;
	}

	FeedCounts sync(List<String> messages, String... names) throws Exception {
		// A null messages list passes a null listener. Otherwise every progress message is
		// appended in order.
		return new FeedEntityStore(main, feed).sync(entries(names), messages == null ? null : messages::add);
	}

	List<String> shown() throws Exception {
		// getFeedEntities is read as a raw list, so each element is cast to Entity.
		List<?> entries = FeedManager.getFeedEntities(feed);
		return entries.stream().map(e -> ((Entity) e).getTitle()).sorted().collect(Collectors.toList());
	}

	@Test
	public void syncInsertsTheNewEntriesAndMarksTheDroppedOnes() throws Exception {
		// Into an empty feed, all three names are inserted and nothing is deleted.
		FeedCounts first = sync(null, "a", "b", "c");
		assertEquals(3, first.inserted);
		assertEquals(0, first.deleted);

		List<String> messages = new ArrayList<String>();
		// Syncing b,c,d over a,b,c inserts only d and deletes only a. b and c are left as they
		// are.
		FeedCounts second = sync(messages, "b", "c", "d");
		assertEquals(1, second.inserted);
		assertEquals(1, second.deleted);
		assertEquals(List.of("b", "c", "d"), shown());
		// The last progress message of a sync reports completion.
		assertEquals("Updating...100%", messages.get(messages.size() - 1));

		// An empty list inserts nothing and removes every shown entry.
		FeedCounts empty = sync(null);
		assertEquals(0, empty.inserted);
		assertEquals(List.of(), shown());
	}

	@Test
	public void anRssItemWithoutTitleKeepsItsFeed() throws Exception {
		String rss = "<rss><channel><title>T</title><link>http://127.0.0.1/</link>"
				+ "<item><description>Untitled news.</description><guid>untitled</guid></item></channel></rss>";
		// The parser reads from in-memory bytes, so no download is involved.
		Feed parsed = new XmlFeedParser().parse("http://127.0.0.1/untitled.xml", new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8)));
		Entity item = (Entity) parsed.getEntries().get(0);
		// The missing title stays null. The description still becomes the item's content.
		assertNull(item.getTitle());
		assertEquals("Untitled news.", item.getContent());
	}

	@Test
	public void cleanerPurgesReadEntriesOnlyBeyondTheLimit() throws Exception {
		// The second sync keeps only f, so a to e are the five entries marked as dropped.
		sync(null, "a", "b", "c", "d", "e", "f");
		sync(null, "f");
		FeedCleaner cleaner = new FeedCleaner(main);

		// Limit 5 purges none of the five. Limit 3 purges two, leaving four FeedEntity rows: three
		// marked ones plus f. Limit 0 then purges the last three.
		assertEquals(0, cleaner.purgeExcess(5));
		assertEquals(2, cleaner.purgeExcess(3));
		assertEquals(4, DatabaseTest.count("SELECT COUNT(*) FROM FeedEntity WHERE entity_id LIKE 'http://127.0.0.1/rules/%'"));
		assertEquals(3, cleaner.purgeExcess(0));
		assertEquals(List.of("f"), shown());
		// The purge removes the Entity rows as well, not only their links to the feed, so f's is
		// the only one left.
		assertEquals(1, DatabaseTest.count("SELECT COUNT(*) FROM Entity WHERE url LIKE 'http://127.0.0.1/rules/%'"));
	}
}
