/*
 * Moves the app between sections and keeps a back-stack of the ones visited. open pushes each
 * target onto a History, records it as the current item, then shows it. openLast pops an entry and
 * reopens it without pushing, so going back does not add it again. doOpen picks the route from the
 * id: feed and album ids go to FeedManager with the push flag, and any other id except -100
 * switches the view flipper. init must run first, because history is created there.
 */
package com.cyvotia.app244832.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.feed.FeedManager;
import com.cyvotia.app244832.history.History;
import com.cyvotia.app244832.history.HistoryEntry;
import com.cyvotia.app244832.phonegap.PhoneGapTabActivity;

public final class ActivityNavigator extends Component {

	private History history;
	
	private HistoryEntry currentItem;

	@Override
	protected final boolean init(Context context) {
		this.history = new History();
		
		return true;
	}

	/**
	 * Returns false when history is not yet created or is empty; otherwise the popped entry
	 * becomes current and is shown again.
	 */
	public final boolean openLast(BaseActivity activity) {
		boolean openedLast = false;
		
		if (this.history != null)
		{
			HistoryEntry entry = this.history.pop();
			
			if (entry == null)
			{
				return false;
			}

			currentItem = entry;
			
			doOpen(activity, entry.name, entry.url, entry.index, false);

			openedLast = true;
		}
		
		return openedLast;
	}
	
	/**
	 * Does the same pop as openLast but only updates the current item, leaving the screen
	 * unchanged.
	 */
	public final boolean popLast() {
		boolean openedLast = false;
		
		if (this.history != null)
		{
			HistoryEntry entry = this.history.pop();
			
			if (entry == null)
			{
				return false;
			}

			currentItem = entry;

			openedLast = true;
		}
		
		return openedLast;
	}
	
	public final void open(BaseActivity activity, HistoryEntry entry) {
		open(activity, entry.name, entry.url, entry.index);
	}
	
	public final void open(BaseActivity activity, String section, String url, int id) {
		doOpen(activity, section, url, id, true);
	}
	
	private final void doOpen(BaseActivity activity, String section, String url, int id, boolean pushHistory) {
		if (pushHistory)
		{
			currentItem = this.history.push(section, url, id);
		}

		switch(id) {
			case R.id.feedview:
				FeedManager.getInstance().loadFeed(activity, section, url, pushHistory);
				break;
			case R.id.albumview:
				FeedManager.loadAlbum(activity, section, url, pushHistory);
				break;
			// html sections open in PhoneGapTabActivity
			case -100: {
				Intent intent = new Intent(activity, PhoneGapTabActivity.class);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				Bundle extras = new Bundle();
				// The section extra carries the url, not the section name.
				extras.putString("section", url);
				intent.putExtras(extras);
				
				activity.startActivityForResult(intent, 9001);

				break;
			}
			default:
				SystemManager.getInstance().getViewFlipperController().showView(id);
				break;
		}
	}

	public final HistoryEntry getCurrentItem() {
		return this.currentItem;
	}

}
