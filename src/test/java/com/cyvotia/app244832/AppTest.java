package com.cyvotia.app244832;

import feedsite.FeedSite;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app: the process ends and the feed site stops after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected FeedSite site;

	@After
	public void endProcessAndStopSite() throws Exception {
		// The process ends first, so background work that settle waits for still finds the site
		// running.
		AppHost.endProcess();
		// site stays null in a test that did not start one.
		if (site != null) site.stop();
	}
}
