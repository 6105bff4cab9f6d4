/*
 * Routes handler messages to MessageHandler objects by the message's what value. init builds one
 * feed renderer and one album renderer. Each renderer is wrapped by a loaded handler tied to its
 * view id and by a refresh handler, plus three error handlers that need no renderer. dispatch
 * reports whether a handler ran, so callers can fall back for codes not in the table.
 */
package com.cyvotia.app244832.component;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.album.ThumbnailAdapter;
import com.cyvotia.app244832.album.callback.ContextMessageCallback;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.feed.FeedEntryRenderer;
import com.cyvotia.app244832.feed.handlers.AdapterRefreshHandler;
import com.cyvotia.app244832.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app244832.feed.handlers.NoInternetHandler;
import com.cyvotia.app244832.feed.handlers.SnapErrorHandler;
import com.cyvotia.app244832.feed.handlers.ToastErrorHandler;
import com.cyvotia.app244832.image.listener.ActivityImageCallback;
import com.cyvotia.app244832.messaging.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatcher extends Component {

	/**
	 * Maps Integer message codes to handlers and is created in init, so dispatch before start
	 * meets a null map.
	 */
	private Map handlers;
	
	@Override
	protected final boolean init(Context context) {
        this.handlers = new TreeMap();
        
        ActivityImageCallback imageCallback = new ActivityImageCallback(context);
        ContextMessageCallback callback = new ContextMessageCallback(context);

        FeedEntryRenderer feedRenderer = new FeedEntryRenderer(context, imageCallback);
        ThumbnailAdapter albumRenderer = new ThumbnailAdapter(context, callback);
        
        // handlers keyed by Message.what
        handlers.put(10001, new FeedLoadedHandler(feedRenderer, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(albumRenderer, R.id.albumview));
        handlers.put(10004, new AdapterRefreshHandler(feedRenderer));
        handlers.put(10005, new AdapterRefreshHandler(albumRenderer));
        handlers.put(10006, new SnapErrorHandler());
        handlers.put(10007, new ToastErrorHandler());
        handlers.put(10008, new NoInternetHandler());

        return true;
	}

	public final boolean dispatch(BaseActivity activity, Message msg) {
		// The int code is boxed to Integer to match the keys stored in init; an unlisted code
		// returns null and leaves handled false.
		MessageHandler handler = (MessageHandler) handlers.get(msg.what);
		
		boolean handled = false;

		if (handler != null)
		{
			handler.handleMessage(activity, msg);
			
			handled = true;
		}
		
		return handled;
	}

}
