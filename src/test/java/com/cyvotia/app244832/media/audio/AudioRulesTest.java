/*
 * Robolectric tests of AudioService through its AudioBinder, and of AudioEventForwarder's mapping
 * of service events onto a PlaybackCallback. The first test releases the service's MediaPlayer
 * behind its back before each binder call. It checks that a new prepared player is built on the
 * same data source, with an error reported only for calls that act on playback. After
 * binder.release no player is built at all. The second test feeds the forwarder each event and
 * checks the recorded callbacks and the buffer value kept in the client.
 */
package com.cyvotia.app244832.media.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

	/**
	 * ShadowMediaPlayer finds the media info registered for this data source, so playback can be
	 * prepared in the test.
	 */
	private static final String PODCAST = "http://127.0.0.1:8642/media/podcast.mp3";

	/** Notes each event a screen would get. */
	private static AudioServiceClient recordingClient(List<String> events) {
		// The listener field is set directly, and every callback appends its own event name.
		AudioServiceClient client = new AudioServiceClient();
		client.listener = new PlaybackCallback() {
			public void onError(String s) { events.add("error " + s); }
			public void onBuffering(float f) { events.add("buffering " + f); }
			public void onProgress(float f) { events.add("progress " + f); }
			public void onReady() { events.add("ready"); }
			public void onStart() { events.add("start"); }
			public void onPause() { events.add("pause"); }
			public void onResume() { events.add("resume"); }
			public void onStop() { events.add("stop"); }
			public void onSeekComplete() { events.add("seekComplete"); }
		};
		return client;
	}

	@Test
	public void brokenPlayerIsRebuiltOnTheSameStreamAndAReleasedOneDropped() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DataSource stream = DataSource.toDataSource(app, Uri.parse(PODCAST));
		// MediaInfo takes the duration and the preparation delay in milliseconds: 120000 and 0
		// here.
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(120000, 0));
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		AudioBinder binder = (AudioBinder) service.onBind(null);
		List<String> events = new ArrayList<String>();
		// Registering the client's callback with the binder routes the service's events into the
		// list.
		binder.registerCallback(recordingClient(events).callback);
		binder.init("http://127.0.0.1:8642/rss.xml", PODCAST, "Podcast", "http://127.0.0.1:8642/news/podcast.html");
		binder.prepare();

		String[] calls = { "isPlaying", "getDuration", "seekTo", "play", "resume" };
		for (String call : calls) {
			// Idling the main looper runs posted work, such as preparation, before the current
			// player is taken.
			shadowOf(Looper.getMainLooper()).idle();
			MediaPlayer broken = service.mediaPlayer;
			// the host: the player was released under the service, and now throws as a real one does
			shadowOf(broken).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			broken.release();
			// The list is cleared so only this call's events count toward the error check.
			events.clear();
			if (call.equals("isPlaying")) assertFalse(binder.isPlaying());
			if (call.equals("getDuration")) assertEquals(0, binder.getDuration());
			if (call.equals("seekTo")) binder.seekTo(1000);
			if (call.equals("play")) binder.play();
			if (call.equals("resume")) binder.resume();
			shadowOf(Looper.getMainLooper()).idle();
			// The call name is the assertion message, so a failure names the call that broke.
			assertNotSame(call, broken, service.mediaPlayer);
			assertEquals(call, stream, shadowOf(service.mediaPlayer).getDataSource());
			assertTrue(call, shadowOf(service.mediaPlayer).isPrepared());
			// Only seekTo, play and resume report an error. isPlaying and getDuration rebuild the
			// player without one.
			assertEquals(call, call.equals("seekTo") || call.equals("play") || call.equals("resume"), events.stream().anyMatch(e -> e.startsWith("error ")));
		}

		// A released player is dropped: later calls find no player and build none.
		shadowOf(service.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		binder.release();
		assertFalse(binder.isPlaying());
		assertEquals(0, binder.getDuration());
		binder.play();
		// play after release leaves mediaPlayer null and builds no new player.
		assertNull(service.mediaPlayer);
	}

	@Test
	public void forwarderMapsServiceEventsAndKeepsTheHighestBuffer() throws Exception {
		List<String> events = new ArrayList<String>();
		AudioServiceClient client = recordingClient(events);
		// The client's callback is the forwarder, which passes events on to the recording
		// listener.
		AudioEventForwarder forwarder = (AudioEventForwarder) client.callback;
		forwarder.onStarted();
		forwarder.onResumed();
		forwarder.onPaused();
		forwarder.onStopped();
		forwarder.onCompletion();
		forwarder.onReleased();
		forwarder.onSeekComplete();
		forwarder.onPrepared();
		forwarder.onBufferingUpdate(0.5f);
		forwarder.onBufferingUpdate(0.3f);
		forwarder.onProgress(0.2f);
		forwarder.onError("gone");
		// The eight state calls give six callback events. Both buffering updates are passed on,
		// even though the second is lower.
		assertEquals(List.of("start", "start", "resume", "resume", "resume", "resume", "buffering 0.5", "buffering 0.3",
				"progress 0.2", "error gone"), events);
		// bufferProgress keeps 0.5, the highest value, although 0.3 arrived later.
		assertEquals(0.5f, client.bufferProgress, 0f);
	}
}
