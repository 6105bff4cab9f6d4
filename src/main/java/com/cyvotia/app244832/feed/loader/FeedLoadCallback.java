package com.cyvotia.app244832.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.cache.ErrorMessages;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.util.StringUtils;

/**
 * Create a Callback which will be called when the Feed is loaded to update the Display with the UI
 * 
 */
public final class FeedLoadCallback implements DownloadCallback {

	private BaseActivity activity;

	private String section;

	private String url;

	/**
	 * The View Id that the data goes to.
	 */
	private int view;
	
	/**
	 * The sections view holder
	 */
	private int sectionView;
	
	/**
	 * The message to fire on success
	 */
	private int successWhat;
	
	/**
	 * The message to fire on failure
	 */
	private int failWhat;
	
	private boolean reportErrors;
	
	private boolean cancelled = false;

	/**
	 * Create a new Callback specific to the section it will update
	 * 
	 * @param activity the BaseActivity that is being run
	 * @param url the Feed url to load
	 * @param section the Name of the section
	 * @param viewHolderId The Id of the View that will be updated with the data
	 */
	public FeedLoadCallback(final BaseActivity activity, final String url, final String section, 
			final int viewHolderId, int successWhat, int failWhat, boolean reportErrors) {
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.view = viewHolderId;
		this.sectionView = R.id.slider;
		
		this.successWhat = successWhat;
		this.failWhat = failWhat;
		this.reportErrors = reportErrors;
	}
	
	/**
	 * Only stops later handler messages; the load itself keeps running.
	 */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void onSuccess(Object data, Integer resultCode) {}
	
	@Override
	public void onProgress(Object dataObj, Integer result) {
		Feed feed = (Feed) dataObj;
		if (!cancelled) {
			// Default message code for a failed load; a result exactly equal to the no-network
			// code sent by FeedFetchTask uses its own code instead.
			int what = 10006;
			if (result.intValue() == 268439824) {
				what = 10008;
			}
			
			// Success means bit 0x01000000 is set and bit 0x10000000 is clear, e.g. 16777216
			// passes but 268435457 and 268439824 do not.
			if ((result & 0x11000000) == 16777216) {
				what = successWhat;
			} else {
				StatsComponent.getLogger().error("Feed load failed with error [" + 
						ErrorMessages.getMessage(result) + "]");
				// On a failed load with reportErrors set, the navigator steps back to its last
				// history item as well as the error being logged.
				if (reportErrors){
					SystemManager.getInstance().getActivityNavigator().popLast();
				}
			}
			
			// The handler gets url, section, view ids and the raw result so it can tell which
			// section the message belongs to.
			final Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("section", section);
			bundle.putInt("view", view);
			bundle.putInt("section_view", sectionView);
			bundle.putInt("result", result.intValue());
			Message msg =  new Message();
			msg.setData(bundle);
			msg.what = what;
			activity.getHandler().sendMessage(msg);
			
			if ((result & 0x11000000) == 16777216) {
				Bundle tabTextData = new Bundle();
				// A blank section name falls back to the feed's own title; feed is only non-null
				// on the success path here.
				String tabText = StringUtils.isBlank(section) ? feed.getTitle() : section;
				tabTextData.putString("text", tabText);
				Message tabTextMsg =  new Message();
				tabTextMsg.setData(tabTextData);
				tabTextMsg.what = 10099;
				activity.getHandler().sendMessage(tabTextMsg);
			}
		}
	}
	
	@Override
	public void onMessage(String message) {	
		if (!cancelled) {
			Bundle bundle = new Bundle();
			bundle.putString("text", message);
			Message msg =  new Message();
			msg.setData(bundle);
			msg.what = 10099;
			activity.getHandler().sendMessage(msg);
		}
	} 

	@Override
	public void onError(Exception exception, Integer resultCode) {
		// Unlike the other callbacks, errors are reported even after cancel(); onMessage itself
		// still checks the flag.
		onMessage("Error");
		ErrorLogger.logException(exception);
		Message msg =  new Message();
		msg.what = failWhat;
		Bundle bundle = new Bundle();
		bundle.putString("text", ErrorMessages.getMessage(activity, resultCode));
		bundle.putInt("result", resultCode);
		msg.setData(bundle);
		activity.getHandler().sendMessage(msg);
	}

}
