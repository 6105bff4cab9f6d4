package com.cyvotia.app244832.activity;

import com.cyvotia.app244832.media.audio.PlaybackCallback;

/**
 * Audio player callback of the video screen: once the audio service is connected, audio that is
 * playing is paused so the video is heard. No other event concerns the video screen.
 */
final class VideoInitListener implements PlaybackCallback {
	
	/**
	 * Gives access to the screen's audio player once onReady arrives.
	 */
	private VideoViewActivityNew activity;
	
	VideoInitListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onReady() {
		// Checked first, so audio that is paused or stopped gets no pause call.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
		}
	}

	@Override
	public final void onError(String message) {
	}

	@Override
	public final void onBuffering(float percentage) {
	}

	@Override
	public final void onProgress(float percentage) {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onSeekComplete() {
	}
}
