/*
 * Starts the component set, builds an intent for WebViewActivity that carries all of this intent's
 * extras, and has FeedManager download the feed named by the "url" extra, handing the prepared
 * intent to FeedLaunchListener.
 */
package com.cyvotia.app244832.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.FeedManager;

/**
 * Opened from the audio notification: loads the entry's feed, then shows the entry.
 */
public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseComponent().start(this);

			Intent entryIntent = new Intent(this, WebViewActivity.class);
			entryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			entryIntent.putExtras(getIntent().getExtras());

			FeedManager.getInstance().downloadFeed(this, getIntent().getStringExtra("url"),
					new FeedLaunchListener(this, entryIntent));
		} catch (Exception e) {
			// Any failure in these steps is logged and the screen finishes without showing
			// anything.
			ErrorLogger.logException(e);
			finish();
		}
	}
}
