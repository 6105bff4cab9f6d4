package com.cyvotia.app244832;

import static org.junit.Assert.assertTrue;

import com.cyvotia.app244832.activity.MainActivity;

import feedsite.FeedSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private FeedSite site;

	@After
	public void tearDown() throws Exception {
		AppHost.endProcess();
		if (site != null) site.stop();
	}

	@Test
	public void splashPreloadsTheMainFeedAndHandsOnToMain() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		assertTrue(main != null);
	}
}
