/*
 * Checks the SQLite database the app builds from its asset scripts and how read entries are
 * trimmed. db reaches the app's writable database through SystemManager, count runs a single-value
 * query, and rss builds a feed of n items that share one date. The test serves 103 items, and a
 * rerun of the create and update scripts makes nothing. It then shrinks the feed to one item so
 * the other 102 are marked read. After a process restart, read entries are cut to 100.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.script.SqliteRuleDatabase;

import org.junit.Test;

/** The database made from the asset scripts, and read entries trimmed to max.entries. */
public class DatabaseTest extends AppTest {

	static SQLiteDatabase db() {
		return SystemManager.getInstance().getDatabaseComponent().getHelper().getWritableDatabase();
	}

	/**
	 * Moves to the first row and reads column 0, so it suits COUNT queries, which always answer
	 * one row; try-with-resources closes the cursor.
	 */
	static long count(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	static String rss(int items) {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Town News</title>"
				+ "<link>http://127.0.0.1/</link>");
		for (int i = 1; i <= items; i++) {
			// Items differ only by title and url; every one carries the same date.
			rss.append(Screen.item("Item " + i, "http://127.0.0.1/news/" + i + ".html", "Fri, 11 Dec 2026 09:30:00 GMT"));
		}
		return rss.append("</channel></rss>").toString();
	}

	@Test
	public void scriptsMakeTheTablesOnceAndStartTrimsReadEntriesToMax() throws Exception {
		site = AppHost.startSite();
		Screen.writeSite("rss.xml", rss(103));
		MainActivity main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 103);

		assertEquals(3, count("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name IN ('Feed', 'Entity', 'FeedEntity')"));
		// Each create depends on a select finding its table missing, so running it again makes nothing.
		assertEquals(0, new SqliteRuleDatabase(db(), "db_create.xml").load(main));
		// The update script, run again, also makes nothing.
		assertEquals(0, new SqliteRuleDatabase(db(), "db_update.xml").load(main));
		assertEquals(103, count("SELECT COUNT(*) FROM Entity"));

		// The site keeps one item: the other 102 are marked read.
		Screen.writeSite("rss.xml", rss(1));
		Screen.tapRefresh(main);
		Screen.waitRows(main, 1);
		// Status 1 marks an entry as read.
		assertEquals(102, count("SELECT COUNT(*) FROM Entity WHERE status = 1"));

		// Trimming happens when the app starts, so the process is ended and the app launched
		// again.
		AppHost.endProcess();
		main = AppHost.launch(MainActivity.class);
		AppHost.runUntil(() -> count("SELECT COUNT(*) FROM Entity WHERE status = 1") == 100, 15000);
		assertEquals(100, count("SELECT COUNT(*) FROM Entity WHERE status = 1"));
		// FeedEntity keeps 101 rows: the 100 read entries plus the one item still served.
		assertEquals(101, count("SELECT COUNT(*) FROM FeedEntity"));
		assertEquals(1, Screen.waitRows(main, 1).size());
	}
}
