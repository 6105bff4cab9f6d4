/*
 * Tests the audio bar of an entry page against an AudioService that Robolectric creates directly
 * and hands to any bindService call, with the podcast url given a two-minute length. One test
 * plays, pauses, buffers, seeks and closes the bar, then checks that playback outlives the page.
 * One reopens the entry through the playing notification. One drives the bar through each player
 * callback after a stream that fails to load. Each test calls start() first, and tearDown stops
 * and destroys the service.
 */
package com.cyvotia.app244832.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.aidl.IPlayerCallback;
import com.cyvotia.aidl.IPlayerService;
import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.media.audio.AudioService;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AudioPlayerTest extends AppTest {

	/**
	 * ShadowMediaPlayer keys its media info and exceptions by this data source, so the entry's
	 * audio has to resolve to this same url.
	 */
	private static final String PODCAST = "http://127.0.0.1:8642/media/podcast.mp3";

	private final Context app = RuntimeEnvironment.getApplication();
	private ServiceController<AudioService> serviceController;
	private AudioService service;
	private MainActivity main;

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			((IPlayerService) service.onBind(null)).stopPolling();
			serviceController.destroy();
		}
	}

	/** The host: the audio service bound to whoever binds it, and a two-minute stream, then the app's launch. */
	private void start() throws Exception {
		site = AppHost.startSite();
		serviceController = Robolectric.buildService(AudioService.class).create();
		service = serviceController.get();
		// Every bindService call for AudioService in the app now gets this service's binder, as
		// the system would deliver it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, AudioService.class), service.onBind(new Intent(app, AudioService.class)));
		// The MediaInfo gives a 120000 ms length and no preparation delay, so preparing completes
		// at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(PODCAST)), new ShadowMediaPlayer.MediaInfo(120000, 0));
		main = AppHost.launch(MainActivity.class);
	}

	private MediaPlayer player() {
		// Reads the service's private player, which is null until the service creates one; hence
		// the null checks before isPrepared.
		return ReflectionHelpers.getField(service, "mediaPlayer");
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static void tapAudioLink(WebViewActivity page) {
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// The page's html must carry the playaudio link before it is tapped; handing that url to
		// the page's WebViewClient stands in for the tap.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href='playaudio://this-does-not-matter'"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertBar(WebViewActivity page, int play, int pause) {
		assertEquals("play", play, page.findViewById(R.id.audiobar_play).getVisibility());
		assertEquals("pause", pause, page.findViewById(R.id.audiobar_pause).getVisibility());
	}

	private interface Event {
		void send() throws Exception;
	}

	private static void assertBarAfter(WebViewActivity page, Event event, int play, int pause) throws Exception {
		event.send();
		// Idles the looper after each event so that updates posted to the main thread are applied
		// before the bar is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertBar(page, play, pause);
	}

	@Test
	public void audioLinkPlaysPausesSeeksClosesAndKeepsPlayingAfterThePage() throws Exception {
		start();
		ActivityController<WebViewActivity> controller = EntryPages.openPage(main, "Mayor's weekly podcast");
		WebViewActivity page = controller.get();
		// Opening the page alone prepares the stream, while the bar stays hidden until the link is
		// tapped.
		assertTrue(AppHost.runUntil(() -> player() != null && shadowOf(player()).isPrepared(), 3000));
		View bar = page.findViewById(R.id.audio_player);
		assertEquals(View.GONE, bar.getVisibility());

		tapAudioLink(page);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(player().isPlaying());
		assertBar(page, View.GONE, View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
		// Playing shows one notification; pausing drops it to none.
		assertEquals(1, notifications().size());

		page.findViewById(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player().isPlaying());
		assertBar(page, View.VISIBLE, View.GONE);
		assertEquals(0, notifications().size());
		page.findViewById(R.id.audiobar_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player().isPlaying());
		assertBar(page, View.GONE, View.VISIBLE);

		// the host's player buffers 40 percent and plays on
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player(), "mOnBufferingUpdateListener");
		// Calls the listener the service set on the player directly, standing in for a stream that
		// reports 40 percent buffered.
		buffering.onBufferingUpdate(player(), 40);
		SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_progress);
		// Six seconds of playback out of 120 is 5 percent, so the bar's progress should reach at
		// least 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(AppHost.runUntil(() -> seek.getProgress() >= 5, 3000));
		assertEquals(40, seek.getSecondaryProgress());
		// Start tracking, set, stop tracking mimics a drag, and the seek is asked for when
		// tracking stops.
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		seek.setProgress(75);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		// The 48000 ms expected here is 40 percent of the 120000 ms length, the share buffered
		// above, not the 75 set on the bar.
		assertEquals(48000, player().getCurrentPosition());

		page.findViewById(R.id.audiobar_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, bar.getVisibility());

		page.onBackPressed();
		controller.pause().stop().destroy();
		// After the page is destroyed the service keeps playing and its notification stays.
		assertTrue(player().isPlaying());
		assertEquals(1, notifications().size());
	}

	@Test
	public void notificationReopensTheEntryWithItsPlayingBar() throws Exception {
		start();
		ActivityController<WebViewActivity> controller = EntryPages.openPage(main, "Mayor's weekly podcast");
		assertTrue(AppHost.runUntil(() -> player() != null && shadowOf(player()).isPrepared(), 3000));
		tapAudioLink(controller.get());
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Drops the starts queued by main, so that starts from the notification are not mixed with
		// them.
		shadowOf(main).clearNextStartedActivities();

		// The notification's content intent is read as the intent it would send, then started as
		// the system would.
		Intent reopen = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
		FeedLaunchActivity launch = (FeedLaunchActivity) AppHost.start(reopen);
		assertTrue(AppHost.runUntil(() -> shadowOf(launch).peekNextStartedActivity() != null, 10000));
		assertTrue(launch.isFinishing());
		WebViewActivity page = (WebViewActivity) AppHost.start(EntryPages.next(launch));
		assertEquals("http://127.0.0.1:8642/news/podcast.html", page.getIntent().getStringExtra("entry_url"));
		assertEquals("http://127.0.0.1:8642/rss.xml", page.getIntent().getStringExtra("url"));
		shadowOf(Looper.getMainLooper()).idle();
		// The page shows the entry's title with its apostrophe html-escaped.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data.contains(">Mayor&#39;s weekly podcast<"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.audio_player).getVisibility());
		assertBar(page, View.GONE, View.VISIBLE);
		assertTrue(player().isPlaying());
	}

	@Test
	public void barFollowsEachCallbackAndAStreamThatFailsShowsTheAudioError() throws Exception {
		start();
		// Preparing the podcast now throws, so opening the entry shows the audio error dialog and
		// no spinner.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(PODCAST)), new IOException("unreachable"));
		WebViewActivity page = EntryPages.open(main, "Mayor's weekly podcast");
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		assertEquals("The audio could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());

		// The service's callback field holds the page's listener from binding; calling it directly
		// drives the bar as the service would.
		IPlayerCallback events = ReflectionHelpers.getField(service, "callback");
		assertBarAfter(page, events::onStarted, View.GONE, View.VISIBLE);
		assertBarAfter(page, events::onPaused, View.VISIBLE, View.GONE);
		assertBarAfter(page, events::onResumed, View.GONE, View.VISIBLE);
		assertBarAfter(page, events::onCompletion, View.VISIBLE, View.GONE);
		// Resuming first means the release is seen from the playing state and must bring back the
		// play button.
		events.onResumed();
		assertBarAfter(page, events::onReleased, View.VISIBLE, View.GONE);

		SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_progress);
		events.onBufferingUpdate(0.25f);
		events.onProgress(0.5f);
		shadowOf(Looper.getMainLooper()).idle();
		// Fractions map to the bar's 0 to 100 scale: 0.25 buffered gives 25 and 0.5 played gives
		// 50.
		assertEquals(25, seek.getSecondaryProgress());
		assertEquals(50, seek.getProgress());
		// While the user is seeking, progress callbacks leave the bar alone, so 0.9 keeps it at
		// 50.
		page.seeking = true;
		events.onProgress(0.9f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, seek.getProgress());
	}
}
