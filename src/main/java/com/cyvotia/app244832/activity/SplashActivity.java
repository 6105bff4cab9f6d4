/*
 * Starts the app's shared components, then either goes straight to MainActivity or shows a splash
 * layout while the main feed is fetched. When a splash URL is configured, onCreate starts the feed
 * fetch with a SplashActivityListener. It also starts a daemon SplashDelayThread bounded by
 * "splash.max.ms". A message with what 10001 reaching handleMessage pads the wait up to
 * "splash.min.ms", measured from startTime, before leaving. goToMain is the single exit, and its
 * body runs at most once however many paths call it.
 */
package com.cyvotia.app244832.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.history.HistoryEntry;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.StringUtils;

public class SplashActivity extends BaseActivity {

	boolean minDelayElapsed = false;
	/**
	 * Wall-clock time when the splash layout appeared, the base for the minimum-delay check.
	 */
	long startTime;
	/** Set by the first goToMain, so the delay thread and the handler never both go on. */
	private boolean leaving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		minDelayElapsed = false;
		
		try {
			// Components start in this order, configuration and database first; an exception from
			// any of them or from later setup is logged and the splash is skipped.
			SystemManager.getInstance().getConfigComponent().start(this);
			SystemManager.getInstance().getDatabaseComponent().start(this);
			SystemManager.getInstance().getActivityNavigator().start(this);
			SystemManager.getInstance().getConnectivityComponent().start(this);
			SystemManager.getInstance().getCacheDirectoryComponent().start(this);
			SystemManager.getInstance().getDisplayState().start(this);
			SystemManager.getInstance().getFeedComponent().start(this);
			StatsComponent.getLogger().info("Splash Activity Starting");
			// Don't use any animations on this window.
			this.getWindow().setWindowAnimations(0);
						
			// A blank or null splash URL means no splash screen at all.
			if (!StringUtils.isBlankOrNull(SystemManager.getInstance().getConfigComponent().getConfig().getSplashUrl())) {
	
				// Load the splash screen layout
				setContentView(R.layout.splash_screen);
	
				// This is the minimum amount of time that the splash screen
				// will be shown, regardless of when the data is done loading
				
				startTime = System.currentTimeMillis();
				
				// Upper bound handed to the delay thread, 5000 ms unless configured.
				int maxDelay = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("splash.max.ms", 5 * 1000);;
	
				String defaultMediaLib = null;
				
				HistoryEntry pushConfigFeedEntry = SystemManager.getInstance().getActivityNavigator().getCurrentItem();

				// The feed to preload is the navigator's current entry if there is one, otherwise
				// the configured main module URL.
				if (pushConfigFeedEntry != null) {
					defaultMediaLib = pushConfigFeedEntry.name;
				} else {
					defaultMediaLib = SystemManager.getInstance().getConfigComponent().getConfig().getMainModule().getUrl();
				}
											
				SplashActivityListener listener = new SplashActivityListener(this);
				
				SystemManager.getInstance().getFeedComponent().getFeedStore().fetch(defaultMediaLib, listener);					
				
				// Kick off the delay thread
				
				SplashDelayThread delayThread = new SplashDelayThread(this, maxDelay, listener);
				// As a daemon, the delay thread cannot keep the process alive on its own.
				delayThread.setDaemon(true);
				delayThread.start();
			} else {
	            goToMain();
			}
			
		} catch (Exception e) {
			ErrorLogger.logException(e);
			goToMain();
		}
	}

	final void goToMain() {
		// The check-and-set is synchronized because goToMain can be reached from the handler, the
		// exception path and the no-splash branch; only the first caller goes on.
		synchronized (this) {
			if (leaving) {
				return;
			}
			leaving = true;
		}
		StatsComponent.getLogger().info("Splash screen going to main...");
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
		// Called right after finish so that neither this screen's exit nor MainActivity's entry
		// animates.
		overridePendingTransition(0,0);
	}
	
	@Override
	protected final void handleMessage(Message message) {
		if (message.what == 10001) {			
			try {
				minDelayElapsed = true;
				
				int minDelay = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("splash.min.ms", 3 * 1000);			
	
				long currentTime = System.currentTimeMillis();
	
				long elapsed = currentTime - startTime;
				
				// For example, with the 3000 ms default and 1200 ms elapsed, the handler sleeps
				// 1800 ms before leaving; past the minimum, it leaves at once.
				if (elapsed < minDelay) {
					try {
						Thread.sleep(minDelay - elapsed);
					} catch (InterruptedException e) {}
				}			
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} finally {
				// Placed in finally so a configuration error or an interrupted sleep still moves
				// on to MainActivity.
				goToMain();				
			}
		}
	}	
	
	
}
