package com.cyvotia.app244832.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.ViewFlipperController;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.FeedManager;
import com.cyvotia.app244832.feed.click.FeedItemClickListener;
import com.cyvotia.app244832.feed.loader.FeedLoadCallback;
import com.cyvotia.app244832.history.HistoryEntry;
import com.cyvotia.app244832.sections.SectionClickListener;
import com.cyvotia.app244832.sections.SectionList;
import com.cyvotia.app244832.title.AppConfig;
import com.cyvotia.app244832.title.ConfigItem;
import com.cyvotia.app244832.ui.CustomImageView;
import com.cyvotia.app244832.ui.CustomSlidingDrawer;

/**
 * The main screen: title bar, the flipper with the section views, and the section drawer whose
 * handle holds the refresh button.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		try {
			SystemManager.getInstance().start(this);
			// Started directly, as start on SystemManager skips components that are not enabled.
			SystemManager.getInstance().getDatabaseComponent().start(this);

			AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();
			config.getStyle().apply(this, config.getDisplayName());

			((ListView) findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));

			// The refresh button sits in the drawer's handle: its screen rectangle is kept up to
			// date so a touch there refreshes instead of moving the drawer.
			Rect refreshBounds = new Rect();
			CustomSlidingDrawer slider = (CustomSlidingDrawer) findViewById(R.id.slider);
			CustomImageView refresh = (CustomImageView) findViewById(R.id.slider_refresh);
			refresh.setOnLayoutListener(new ImageLayoutListener(this, refresh, refreshBounds));
			slider.setOnDrawerOpenListener(new SliderOpenListener(this, refresh, refreshBounds));
			slider.setOnDrawerCloseListener(new SliderCloseListener(this, refresh, refreshBounds));
			slider.setOnTouchListener(new RefreshTouchListener(this, refreshBounds));

			SectionList.attach(this, new SectionClickListener(this, null));

			open(config.getMainModule());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private final void open(ConfigItem section) {
		SystemManager.getInstance().getActivityNavigator().open(this, section.getUrl(), section.getName(),
				ViewFlipperController.getViewId(section.getType()));
	}

	static final void onLayoutChanged(CustomImageView view, Rect rect) {
		updateRefreshBounds(view, rect);
	}

	/**
	 * Keeps the screen rectangle of the refresh image, which moves with the drawer.
	 */
	static final void updateRefreshBounds(CustomImageView view, Rect rect) {
		// location holds x then y on screen: at (40, 900), a 48 by 48 image gives the rectangle
		// 40,900 to 88,948.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	/**
	 * Downloads the current section's feed again so that new entries show; a failed refresh keeps
	 * the list and shows the error in a dialog (10007).
	 */
	final void refresh() {
		// With no current section, as before anything is opened, there is nothing to refresh.
		HistoryEntry current = SystemManager.getInstance().getActivityNavigator().getCurrentItem();

		if (current != null)
		{
			// The progress indicator takes the refresh button's place while the download runs.
			findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
			findViewById(R.id.slider_refresh).setVisibility(View.GONE);

			// The album view is sent message 10003 when its feed is loaded, other views 10001.
			int what = current.index == R.id.albumview ? 10003 : 10001;
			FeedManager.getInstance().downloadFeed(this, current.name,
					new FeedLoadCallback(this, current.name, current.url, current.index, what, 10007, false));
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The new drawer text comes in the message data under "text".
		if (msg.what == 10099)
		{
			((TextView) findViewById(R.id.slider_text)).setText(msg.getData().getString("text"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Leaving the app's last screen ends its work: the components release what they hold,
		// and the image cache saves its index for the next start.
		if (isFinishing() && isTaskRoot())
		{
			try {
				// Errors are only logged, as the activity is being destroyed either way.
				SystemManager.getInstance().stop(this);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When openLast does not go back to an earlier section, the screen closes.
		if (!SystemManager.getInstance().getActivityNavigator().openLast(this))
		{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The HTML screen returns the position of the section picked in its list, counted from
		// RESULT_FIRST_USER; being closed, it leaves the history first, so that back does not open
		// it again. Back from it (RESULT_CANCELED) leaves the section shown before.
		if (requestCode == 9001)
		{
			SystemManager.getInstance().getActivityNavigator().popLast();
			if (resultCode >= RESULT_FIRST_USER)
			{
				// A result of RESULT_FIRST_USER + 2 opens the section at position 2.
				open(SectionList.getSection(resultCode - RESULT_FIRST_USER));
			}
		}
	}
}
