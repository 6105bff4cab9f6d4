/*
 * Launches the app's launcher activity against the stub feed site and checks that, by the time the
 * splash screen starts its next activity, it has cached the feed of the config's main module,
 * started MainActivity and is finishing.
 */
package com.cyvotia.app244832;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.activity.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void splashPreloadsTheMainFeedAndHandsOnToMain() throws Exception {
		site = AppHost.startSite();
		Activity splash = AppHost.start(AppHost.launcher());
		assertTrue(splash instanceof SplashActivity);
		// Fails if the splash queues no start within 15 seconds; runUntil idles the main looper
		// between checks, so the splash's posted work can run.
		assertTrue(AppHost.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));

		String mainFeed = SystemManager.getInstance().getConfigComponent().getConfig().getMainModule().getUrl();
		assertNotNull(SystemManager.getInstance().getFeedComponent().getFeedStore().findCachedFeed(mainFeed));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
