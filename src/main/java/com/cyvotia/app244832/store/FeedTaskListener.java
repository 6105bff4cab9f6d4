/*
 * Forwards FeedManager download messages to the owning FeedFetchTask's listener and stores errors
 * on the task; success and progress calls are ignored.
 */
package com.cyvotia.app244832.store;

import com.cyvotia.app244832.callback.DownloadCallback;

final class FeedTaskListener implements DownloadCallback {
	
	private FeedFetchTask task;
	
	FeedTaskListener(FeedFetchTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(Object data, Integer resultCode) {}
	
	@Override
	public void onProgress(Object data, Integer result) {}

	@Override
	public void onMessage(String message) {
		// The task only hands this listener to FeedManager when it has a listener of its own, so
		// that listener is not null here.
		task.listener.onMessage(message);
	}

	@Override
	public void onError(Exception e, Integer result) {
		task.error = e;
	}

}
