/*
 * Follows a playvideo link from an entry page into VideoViewActivityNew and plays the part of the
 * media host by hand, because the shadow VideoView drives no player. The first test writes prepare
 * and buffer figures into VideoView's private fields, then checks the loading text, start of
 * playback, seeking, controls that hide when idle and return on touch, the error alert, and that
 * the mediaHelper thread ends after destroy. The second test calls VideoBufferCallback directly to
 * pin down the buffer threshold. That includes the case where bufferPercent is zero.
 */
package com.cyvotia.app244832.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class VideoScreenTest extends AppTest {

	@Test
	public void videoLinkPlaysWithControlsThatFadeAndComeBack() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		WebViewActivity page = EntryPages.open(main, "Concert in the park");
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href='playvideo://this-does-not-matter'"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
		ActivityController<VideoViewActivityNew> screen = Robolectric.buildActivity(VideoViewActivityNew.class, EntryPages.next(page)).setup();
		VideoViewActivityNew video = screen.get();
		VideoView surface = (VideoView) video.findViewById(R.id.video_surface);
		ShadowVideoView player = shadowOf(surface);
		assertEquals("http://127.0.0.1:8642/media/concert.mp4", player.getVideoURIString());
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());

		// the host: the view's player is prepared, then buffers 5 and 40 percent
		MediaPlayer mp = new MediaPlayer();
		player.setDuration(60000);
		// VideoView reads the buffer from its private mCurrentBufferPercentage and needs
		// mMediaPlayer set, so the test writes both as a prepared player would.
		ReflectionHelpers.setField(surface, "mMediaPlayer", mp);
		player.getOnPreparedListener().onPrepared(mp);
		ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 5);
		// The dialog shows buffer as a share of the threshold: 5 against a threshold of 10 reads
		// as 50%, and the 40 written next passes it, which starts playback and closes the dialog.
		assertTrue(AppHost.runUntil(() -> "Buffering... 50%".equals(shadowOf(loading).getMessage().toString()), 3000));
		ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 40);
		assertTrue(AppHost.runUntil(() -> !loading.isShowing(), 3000));
		assertTrue(surface.isPlaying());
		SeekBar bar = (SeekBar) video.findViewById(R.id.video_progress);
		// The seek bar's secondary progress mirrors the raw buffer percentage, here 40.
		assertEquals(40, bar.getSecondaryProgress());

		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(25);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Progress 25 on a 60000 ms video seeks to 60000 × 25 / 100 = 15000 ms.
		assertEquals(15000, surface.getCurrentPosition());

		View controls = video.findViewById(R.id.video_controls);
		// The flag drops before the fade ends, so the looper runs one more second before the
		// view's visibility is checked.
		assertTrue(AppHost.runUntil(() -> !video.controlsVisible, 9000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, controls.getVisibility());
		// Pressing play while the controls are hidden leaves the video playing; the press after a
		// touch has brought them back pauses it.
		video.findViewById(R.id.btn_video_play).performClick();
		assertTrue(surface.isPlaying());
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());
		video.findViewById(R.id.btn_video_play).performClick();
		assertFalse(surface.isPlaying());

		// A player error raises an alert with a fixed message.
		player.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("The video could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
		// The activity is taken through pause, stop and destroy, after which its mediaHelper
		// thread has to end within 3 seconds.
		screen.pause().stop().destroy();
		video.mediaHelper.join(3000);
		assertFalse(video.mediaHelper.isAlive());
	}

	@Test
	public void bufferThresholdStartsPlaybackOnceAboveTenPercent() throws Exception {
		// Starts the config component itself, since this test launches no MainActivity.
		SystemManager.getInstance().getConfigComponent().start(RuntimeEnvironment.getApplication());
		VideoViewActivityNew video = Robolectric.buildActivity(VideoViewActivityNew.class,
				new Intent().putExtra("url", "http://127.0.0.1:8642/media/concert.mp4")).setup().get();
		VideoView surface = (VideoView) video.findViewById(R.id.video_surface);
		SeekBar bar = (SeekBar) video.findViewById(R.id.video_progress);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The callback is built by hand so the test chooses every buffer value it reports.
		VideoBufferCallback poller = new VideoBufferCallback(new VideoPreparedListener(video, bar, loading), surface);

		// A buffer of exactly 10 shows 100% but does not start playback; the start needs a value
		// above the threshold.
		poller.onBufferUpdate(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Buffering... 100%", shadowOf(loading).getMessage().toString());
		assertFalse(video.prepared || surface.isPlaying());
		assertEquals(10, bar.getSecondaryProgress());

		// At 11 the threshold is passed: the activity counts as prepared, the video plays and the
		// dialog closes.
		poller.onBufferUpdate(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.prepared && surface.isPlaying() && !loading.isShowing());

		// once prepared, more buffer never restarts a video the user paused
		surface.pause();
		// After preparation, 60 only moves the secondary progress; the message stays at 100%, and
		// the paused video is not restarted.
		poller.onBufferUpdate(60);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(surface.isPlaying());
		assertEquals(60, bar.getSecondaryProgress());
		assertEquals("Buffering... 100%", shadowOf(loading).getMessage().toString());

		// with no buffer threshold set, the first update starts playback
		VideoViewActivityNew unbuffered = Robolectric.buildActivity(VideoViewActivityNew.class,
				new Intent().putExtra("url", "http://127.0.0.1:8642/media/concert.mp4")).setup().get();
		// With the threshold set to 0, an update reporting 0 is enough to start playback.
		unbuffered.bufferPercent = 0;
		VideoView other = (VideoView) unbuffered.findViewById(R.id.video_surface);
		new VideoBufferCallback(new VideoPreparedListener(unbuffered, bar, (ProgressDialog) ShadowDialog.getLatestDialog()), other).onBufferUpdate(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isPlaying());
	}
}
