package com.cyvotia.app244832;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.d;
import com.cyvotia.app244832.activity.MainActivity;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app on the stub feed site: launches it as a user does, taps
 * drawer rows, and ends the process, the site and the switched settings after each test.
 */
public abstract class StubSiteCase extends AppTest {

	/** Where the stub site serves the live config, the config.url.root of app.conf. */
	public static final String LIVE_CONFIG = "app_manager/edit_app/mashup/get_app_config";

	@After
	public void tearDown() throws Exception {
		// JUnit runs this before AppTest's @After, so settings are restored before the process
		// ends.
		AppSettings.restore();
		d.reset();
	}

	/** Starts the site unless running, launches the app and waits for the main feed. */
	protected MainActivity launch() throws Exception {
		// A test may start the site itself first, for example after changing its files.
		if (site == null) site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		// The slider shows "News" once the main feed has loaded.
		assertTrue(AppHost.runUntil(() -> "News".equals(sliderText(main)), 15000));
		return main;
	}

	/** Taps the drawer row that shows the name. */
	public static void tap(Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.section_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are made afresh from the adapter, and the click uses the position as its id.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.sectionName)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// A missing name fails the test instead of silently tapping nothing.
		throw new AssertionError("no section " + name);
	}

	public static String sliderText(Activity activity) {
		return ((TextView) activity.findViewById(R.id.slider_text)).getText().toString();
	}

	/** The app's config.json as its assets hold it. */
	public static JSONObject assetConfig() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json");
				Scanner text = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter makes next() return the whole file as one token; an empty file
			// throws NoSuchElementException.
			return new JSONObject(text.useDelimiter("\\A").next());
		}
	}
}
