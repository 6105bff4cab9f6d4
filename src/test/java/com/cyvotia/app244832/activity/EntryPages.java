package com.cyvotia.app244832.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.feed.components.Entity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a user does to reach an entry's page, and the viewers the system would have. */
final class EntryPages {

	/** Taps the main list's row whose title starts with the text; answers the page it opens. */
	static WebViewActivity open(MainActivity main, String title) throws Exception {
		// The setup is done by openPage. This only unwraps the activity.
		return openPage(main, title).get();
	}

	/** As open, answering the page's controller, with which a test leaves the page. */
	static ActivityController<WebViewActivity> openPage(MainActivity main, String title) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// The feed loads in the background, so rows may need up to 15 s to appear.
		assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Prefix match: the first row whose title starts with the text is the one tapped.
			if (((Entity) list.getAdapter().getItem(i)).getTitle().startsWith(title)) {
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				// setup() takes the page through create, start and resume with the intent the tap
				// started.
				return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
			}
		}
		// Fails the test when no row matches.
		throw new AssertionError("no row " + title);
	}

	/** Installs an activity that views links of the scheme, as a browser or maps app would. */
	static void installViewer(String scheme) {
		ComponentName viewer = new ComponentName("viewer." + scheme, "viewer." + scheme + ".View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		// The activity is registered first, because the filter is added to an existing activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		try {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
		} catch (Exception e) {
			// The shadow call declares a checked exception, so it is rethrown as a test failure.
			throw new AssertionError(e);
		}
	}

	/** Answers the next activity the screen started. */
	static Intent next(Activity screen) {
		// Null when nothing was started. Tests use that to show that no activity started.
		return shadowOf(screen).getNextStartedActivity();
	}
}
