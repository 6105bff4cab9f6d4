/*
 * Handler that forwards every message it receives to the activity's handleMessage, on the looper
 * of the thread that created it.
 */
package com.cyvotia.app244832.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
	
	private BaseActivity activity;
	
	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
