package com.cyvotia.app244832.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.Component;
import com.cyvotia.app244832.component.MessageDispatcher;

/**
 * Base of the app's screens: owns the handler that messages reach, and tells every enabled
 * component when the screen starts, stops, pauses or resumes.
 */
public abstract class BaseActivity extends Activity {

	private final Handler handler = new BaseActivityHandler(this);

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * Hands the message to the shared dispatcher; subclasses handle what it does not.
	 */
	protected void handleMessage(Message msg) {
		// Looked up on each message; with no dispatcher registered, the message is left to the
		// subclass.
		MessageDispatcher dispatcher = SystemManager.getInstance().getMessageDispatcher();

		if (dispatcher != null)
		{
			dispatcher.dispatch(this, msg);
		}
	}

	@Override
	protected void onStart() {
		// Components hear of the screen after the platform's own handling, in id order.
		super.onStart();

		// isEnabled is checked on every call, so a component switched off meanwhile is skipped.
		for (Component component : SystemManager.getInstance().getServices())
		{
			if (component.isEnabled())
			{
				component.onStart(this);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		for (Component component : SystemManager.getInstance().getServices())
		{
			if (component.isEnabled())
			{
				component.onStop(this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		for (Component component : SystemManager.getInstance().getServices())
		{
			if (component.isEnabled())
			{
				component.onPause(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		for (Component component : SystemManager.getInstance().getServices())
		{
			if (component.isEnabled())
			{
				component.onResume(this);
			}
		}
	}
}
