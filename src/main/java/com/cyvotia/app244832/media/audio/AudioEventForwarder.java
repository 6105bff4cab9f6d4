/*
 * Relays player callbacks to the AudioServiceClient's listener, skipping each one when no listener
 * is set. Pause, stop, completion and release all reach the listener as onResume, while preparing
 * and buffering are ignored. Progress and errors pass straight through. Buffer progress is passed
 * on too, and also raises the highest value stored on the client.
 */
package com.cyvotia.app244832.media.audio;

import com.cyvotia.player.PlayerListener;

final class AudioEventForwarder extends PlayerListener {
	private AudioServiceClient player;

	AudioEventForwarder(AudioServiceClient player) {
		this.player = player;
	}

	@Override
	public final void onStarted() {
		// The listener is read from the client on every event, so it may be set or cleared there
		// at any time.
		if (this.player.listener != null) {
			this.player.listener.onStart();
		}
	}

	@Override
	public final void onPrepared() {
	}

	@Override
	public final void onPaused() {
		// The listener's onResume is its reaction that shows the play button again.
		if (this.player.listener != null) {
			this.player.listener.onResume();
		}
	}

	@Override
	public final void onBuffering() {

	}

	@Override
	public final void onProgress(float progress) {
		if (this.player.listener != null) {
			this.player.listener.onProgress(progress);
		}
	}

	/**
	 * Stopping reports onResume, the same as completion and release.
	 */
	@Override
	public final void onStopped() {
		if (this.player.listener != null) {
			this.player.listener.onResume();
		}

	}

	@Override
	public final void onCompleted() {
		if (this.player.listener != null) {
			this.player.listener.onResume();
		}
	}

	@Override
	public final void onError(String error) {
		if (this.player.listener != null) {
			this.player.listener.onError(error);
		}
	}

	@Override
	public final void onReleased() {
		if (this.player.listener != null) {
			this.player.listener.onResume();
		}
	}

	@Override
	public final void onBufferProgress(float progress) {
		// keep the highest buffer progress seen so far
		if (progress > this.player.bufferProgress)
			this.player.bufferProgress = progress;
		// A value lower than the stored highest leaves bufferProgress alone but is still forwarded
		// to the listener.
		if (this.player.listener != null) {
			this.player.listener.onBuffering(progress);
		}
	}
}
