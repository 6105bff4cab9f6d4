/*
 * Checks session reporting to the site's session endpoint and the calls made on d, whose static
 * lists record each session start, session end and error. The site's sessions list gives the query
 * string of each session call received. Stored session files left by a run must be sent on the
 * next start.
 */
package com.cyvotia.app244832.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Instrumentation;

import com.a.a.d;
import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppSettings;
import com.cyvotia.app244832.StubSiteCase;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.component.FlurryComponent;
import com.cyvotia.app244832.session.http.HttpSessionSubmitter;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sessions sent to the site's session endpoint, and the analytics agent's calls. */
public class AnalyticsTest extends StubSiteCase {

	/** The query of this app's session call: no device id under Robolectric, the key of that. */
	private static final String QUERY = "udid=null&app=244832&build=1&k=51A516F157C33E7386881BD7AD575B84";

	/**
	 * Counts the session files SessionFileFilter picks in the app's files folder; the wait below
	 * needs this at 0 along with two calls received.
	 */
	private static int storedSessions() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir().getPath()).listFiles(new SessionFileFilter()).length;
	}

	@Test
	public void startSendsItsSessionAndThoseLeftFromAnEarlierRun() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A session written before launch acts as one left by an earlier run, so start must send
		// it as well as its own: two calls with the same query.
		Session earlier = new Session("session_1000");
		earlier.markStarted();
		earlier.writeToFile(app);
		AppSettings.set("flurry.enabled", "true");
		MainActivity main = launch();
		assertTrue(AppHost.runUntil(() -> site.sessions.size() == 2 && storedSessions() == 0, 15000));
		assertEquals(QUERY, site.sessions.get(0));
		assertEquals(QUERY, site.sessions.get(1));

		// The agent has the session, then an error: a section whose feed is gone.
		assertEquals("cyvotia-local", d.sessionStarts.get(0));
		// With atom.xml gone the Updates feed gets a 404, and the failure must reach d as an error
		// starting "Feed download failed".
		assertTrue(new File(AppHost.siteRoot, "atom.xml").delete());
		tap(main, "Updates");
		assertTrue(AppHost.runUntil(() -> !d.errors.isEmpty(), 15000));
		assertTrue(d.errors.get(0)[0].startsWith("Feed download failed"));
		// Stopping the activity ends the session, recorded under the activity's class name.
		new Instrumentation().callActivityOnStop(main);
		assertEquals(MainActivity.class.getName(), d.sessionEnds.get(0));
	}

	@Test
	public void theAgentStartedBeforeTheConfigTakesItsIdOnceLoaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSettings.set("flurry.enabled", "true");
		FlurryComponent agent = SystemManager.getInstance().getErrorLogger();
		// The agent starts before the config is loaded, so its id is not yet known; onStart, after
		// the config loads, must still start the session under the configured id.
		agent.start(app);
		SystemManager.getInstance().getConfigComponent().start(app);
		agent.onStart(app);
		assertEquals("cyvotia-local", d.sessionStarts.get(0));
	}

	@Test
	public void sessionSubmitterSendsOnlyWhenEnabledAndSucceedsOnlyOn200() throws Exception {
		launch();
		assertTrue(AppHost.runUntil(() -> site.sessions.size() == 1, 15000));

		// The site does not serve this path and answers 404, so submit must return false.
		AppSettings.set("session.url.root", "analytics-moved/log_application_download");
		HttpSessionSubmitter moved = new HttpSessionSubmitter();
		moved.prepareUrl();
		assertFalse(moved.submit());

		// With sessions disabled, submit reports success without any request: the site's count
		// stays at the one call from launch.
		AppSettings.set("session.enabled", "false");
		HttpSessionSubmitter disabled = new HttpSessionSubmitter();
		disabled.prepareUrl();
		assertTrue(disabled.submit());
		assertEquals(1, site.sessions.size());
	}
}
