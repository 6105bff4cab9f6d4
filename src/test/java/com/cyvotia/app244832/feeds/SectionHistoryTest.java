/*
 * Opens sections from the drawer and goes back through them. Each step checks the list rows, the
 * handle's title and which view the flipper shows. The second test pushes twelve entries into a
 * History to show how many pop can return. Back on the first section finishes the activity.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.history.History;

import java.util.Arrays;

import org.junit.Test;

/** Sections opened from the drawer and the way back through the history. */
public class SectionHistoryTest extends AppTest {

	@Test
	public void sectionsOpenFromTheDrawerAndBackReturnsThroughThem() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		// The first section opened at launch is News, with four rows.
		assertEquals("Harbour festival this weekend", Screen.waitRows(main, 4).get(0));

		Screen.tapSection(main, "Updates");
		assertEquals(Arrays.asList("New cycle paths open", "Library opening hours"), Screen.waitRows(main, 2));
		assertEquals("Updates", Screen.text(main, R.id.slider_text));

		Screen.tapSection(main, "Photos");
		// Photos shows the album grid instead of the feed list.
		AppHost.runUntil(() -> "albumview".equals(Screen.shown(main)), 15000);
		assertEquals(3, Screen.titles(main, R.id.albumview).size());

		main.onBackPressed();
		AppHost.runUntil(() -> "feedview".equals(Screen.shown(main)), 15000);
		assertEquals(2, Screen.rows(main).size());
		assertEquals("Updates", Screen.text(main, R.id.slider_text));
		main.onBackPressed();
		assertEquals(4, Screen.waitRows(main, 4).size());
		assertEquals("News", Screen.text(main, R.id.slider_text));
		assertFalse(main.isFinishing());

		// Back with no earlier section left finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void historyKeepsTheCurrentEntryAndNineEarlierOnes() {
		History history = new History();
		// Popping an empty history gives null.
		assertEquals(null, history.pop());
		for (int i = 1; i <= 12; i++) {
			history.push("section" + i, "url" + i, i);
		}
		// After twelve pushes, pop returns sections 11 down to 3, which is nine entries, and then
		// null. Section 12 is the current entry and is never popped. Sections 1 and 2 were
		// dropped.
		for (int i = 11; i >= 3; i--) {
			assertEquals("section" + i, history.pop().name);
		}
		assertEquals(null, history.pop());
	}
}
