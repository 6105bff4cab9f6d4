/*
 * Plays the video at the intent's "url" extra full-screen in landscape, with a seek bar,
 * play/pause and back controls that fade in and out. onCreate wires listener classes that each
 * receive this activity and reach back into its package-visible fields and the static helpers
 * markPrepared and hideControls. A daemon Timer runs a VideoProgressTask 5000 ms after the latest
 * scheduleHide, which replaces any pending task. onDestroy cancels the timer, stops the progress
 * poller and playback, and unbinds the audio service client.
 */
package com.cyvotia.app244832.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.media.audio.AudioServiceClient;
import com.cyvotia.app244832.media.video.VideoProgressPoller;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

	VideoView videoView;
	/**
	 * Not assigned in the methods here; onDestroy stops its polling when it is set.
	 */
	VideoProgressPoller mediaHelper;
	private VideoProgressTask hideTask;
	AudioServiceClient audioPlayer;

	final NumberFormat decimalFormat = new DecimalFormat("#0");
	/**
	 * Starts true because the layout shows the controls. showControls and hideControls act only on
	 * a real change, so repeated calls don't restart the fades.
	 */
	boolean controlsVisible = true;
	/**
	 * Daemon timer shared by every hide task; once cancelled in onDestroy, it accepts no more
	 * tasks.
	 */
	private final Timer timer = new Timer(true);

	/**
	 * Milliseconds from the latest scheduleHide until the hide task runs.
	 */
	private final int hideDelay = 5000;

	/**
	 * Becomes true through markPrepared and false again in onDestroy.
	 */
	boolean prepared = false;
	
	float bufferPercent = 0f;

	ImageButton playButton = null;

	/**
	 * Static so listener classes can flag readiness; it always returns true.
	 */
	static boolean markPrepared(VideoViewActivityNew activity) {
		activity.prepared = true;
		return true;
	}

	// Fades out the control bars if they are currently shown
	static void hideControls(VideoViewActivityNew activity) {
		// Both bars start fading together, and the flag flips at once, before the animations end.
		if (activity.controlsVisible) {
			View controlsView = activity.findViewById(R.id.video_controls);
			View navigationView = activity.findViewById(R.id.video_navigation);

			activity.fadeOut(controlsView);
			activity.fadeOut(navigationView);

			activity.controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);     
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
		
		setContentView(R.layout.videoview);
		
		audioPlayer = new AudioServiceClient();
		
	    // The audio service client gets only the init listener; the other four arguments are null.
	    audioPlayer.init(VideoViewActivityNew.this, null, null, null, null, new VideoInitListener(VideoViewActivityNew.this));

		// Read from configuration each time the activity is created.
		bufferPercent = SystemManager.getInstance().getConfigComponent().getConfigManager().getFloat("video.buffer.percent"); 
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// set window properties
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		SeekBar vidProgress = (SeekBar) VideoViewActivityNew.this
				.findViewById(R.id.video_progress);
		playButton = (ImageButton) VideoViewActivityNew.this
				.findViewById(R.id.btn_video_play);
		final Button closeButton = (Button) VideoViewActivityNew.this
				.findViewById(R.id.btn_video_back);

		// The url extra is required; without it, onCreate cannot complete.
		final Uri vidUri = Uri.parse(getIntent().getExtras().getString("url"));

		// The dialog is indeterminate and cancelable by the user; the error and prepared listeners
		// receive it so they can react to it.
		final ProgressDialog progressDialog = ProgressDialog.show(VideoViewActivityNew.this, "", "Loading...", true, true);
		progressDialog.setOnCancelListener(new VideoCancelListener(this));

		videoView = (VideoView) this.findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);

		videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));   

		playButton.setOnClickListener(new PlayPauseClickListener(this));
		closeButton.setOnClickListener(new BackClickListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this, vidProgress, progressDialog));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));

		// The URI is set only after all listeners are attached, so no prepare, error or completion
		// callback is missed.
		videoView.setVideoURI(vidUri);

		vidProgress.setOnSeekBarChangeListener(new SeekBarListener(VideoViewActivityNew.this));
	}

	@Override
	protected void onDestroy() {
		// The null checks let teardown run whatever setup stage was reached.
		if (mediaHelper != null) {
			mediaHelper.stopPolling();
		}
		
		// Ends the timer thread and drops its pending hide task.
		timer.cancel();
		
		if (videoView != null) {
			videoView.stopPlayback();
		}
		
		if (audioPlayer != null) {
			audioPlayer.unbind();
		}
		
		prepared = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			// The button switches to the play icon so it matches the paused video when the user
			// returns.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();		
	}

	@Override
	protected void onResume() {
		// Each resume shows the controls and restarts the 5000 ms hide countdown.
		showControls();
		scheduleHide();
		super.onResume();
	}

	final void cancelHideTask() {
		if (hideTask != null) {
			hideTask.cancel();
		}
	}

	final void scheduleHide() {
		// Cancelling first keeps at most one pending hide task; a TimerTask cannot be scheduled
		// twice, so a new one is built each time.
		cancelHideTask();
		hideTask = new VideoProgressTask(VideoViewActivityNew.this);
		timer.schedule(hideTask, hideDelay);
	}

	final void showControls() {
		if (!controlsVisible) {
			final View controlsView = findViewById(R.id.video_controls);
			final View navigationView = findViewById(R.id.video_navigation);

			fadeIn(controlsView);
			fadeIn(navigationView);

			controlsVisible = true;
		}
	}

	private final void fadeIn(final View view) {
		// Raising the view to the front before fading in keeps the bar above its siblings, such as
		// the video surface.
		view.getParent().bringChildToFront(view);

		final Animation fadeIn = AnimationUtils.loadAnimation(VideoViewActivityNew.this, android.R.anim.fade_in);

		fadeIn.reset();
		fadeIn.setAnimationListener(new FadeInAnimationListener(VideoViewActivityNew.this, view));
		// setFillAfter keeps the final opacity, so a faded-out bar stays invisible and a faded-in
		// one stays opaque after the animation.
		fadeIn.setFillAfter(true);
		view.startAnimation(fadeIn);
	}

	final void fadeOut(final View view) {
		final Animation fadeOut = AnimationUtils.loadAnimation(VideoViewActivityNew.this,
			android.R.anim.fade_out);

		fadeOut.reset();
		fadeOut.setAnimationListener(new FadeOutListener(VideoViewActivityNew.this, view));
		fadeOut.setFillAfter(true);
		view.startAnimation(fadeOut);
	}

}
