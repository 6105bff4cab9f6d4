package com.cyvotia.app244832.feeds;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.title.ConfigItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What the main screen shows, and the user's taps on it, for the feed tests. */
final class Screen {

	/**
	 * Static helpers only.
	 */
	private Screen() {
	}

	/** Titles of the rows of the list (or grid) of the given id. */
	static List<String> titles(MainActivity main, int listId) {
		List<String> titles = new ArrayList<String>();
		// An unset adapter gives an empty list, not an exception.
		ListAdapter adapter = ((AdapterView<ListAdapter>) main.findViewById(listId)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Every adapter item must be an Entity.
			titles.add(((Entity) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	static List<String> rows(MainActivity main) {
		return titles(main, R.id.feedview);
	}

	/** Waits until the feed list shows the given number of rows. */
	static List<String> waitRows(MainActivity main, int count) {
		AppHost.runUntil(() -> rows(main).size() == count, 15000);
		return rows(main);
	}

	/** The resource name of the flipper's view on show. */
	static String shown(MainActivity main) {
		View current = ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView();
		// The shown view must have an id, or the resource lookup throws.
		return main.getResources().getResourceEntryName(current.getId());
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Taps the drawer's row of the named section. */
	static void tapSection(MainActivity main, String name) {
		AdapterView<?> sections = (AdapterView<?>) main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			if (name.equals(((ConfigItem) sections.getAdapter().getItem(i)).getName())) {
				// No view is passed. Position and id are both the row index.
				sections.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no section " + name);
	}

	/** The feed url of the named section, from the app's config. */
	static String sectionUrl(String name) {
		for (Object module : SystemManager.getInstance().getConfigComponent().getConfig().getModules().values()) {
			if (name.equals(((ConfigItem) module).getName())) {
				return ((ConfigItem) module).getUrl();
			}
		}
		throw new AssertionError("no section " + name);
	}

	/** Touches the middle of the refresh image on the drawer's handle. */
	static void tapRefresh(MainActivity main) {
		// The handle is only tappable once shown.
		AppHost.runUntil(() -> main.findViewById(R.id.slider_refresh).isShown(), 5000);
		View refresh = main.findViewById(R.id.slider_refresh);
		int[] at = new int[2];
		refresh.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent, with no up: the tests rely on the press alone starting the
		// refresh.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				at[0] + refresh.getWidth() / 2f, at[1] + refresh.getHeight() / 2f, 0);
		main.dispatchTouchEvent(down);
		// Back to the event pool; it must not be used after this.
		down.recycle();
	}

	/** Replaces the site's file with the given text. */
	static void writeSite(String name, String text) throws Exception {
		Files.write(new File(AppHost.siteRoot, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String readSite(String name) throws Exception {
		return new String(Files.readAllBytes(new File(AppHost.siteRoot, name).toPath()), StandardCharsets.UTF_8);
	}

	/** An RSS item with a title, link and date. */
	static String item(String title, String link, String date) {
		// Nothing is escaped, so the title and link must not hold XML special characters. The
		// title doubles as the description.
		return "<item><title>" + title + "</title><link>" + link + "</link><description>" + title
				+ "</description><pubDate>" + date + "</pubDate></item>\n";
	}
}
