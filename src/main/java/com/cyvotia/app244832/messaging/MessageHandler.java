/*
 * Callback contract for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app244832.messaging;

import android.os.Message;

import com.cyvotia.app244832.activity.BaseActivity;

public interface MessageHandler {

	public void handleMessage(BaseActivity activity, Message msg);
}
