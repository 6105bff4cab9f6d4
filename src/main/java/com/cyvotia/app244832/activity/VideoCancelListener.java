/*
 * Finishes the video activity whenever the dialog this listener is set on gets cancelled.
 */
package com.cyvotia.app244832.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class VideoCancelListener implements OnCancelListener
{

	private VideoViewActivityNew activity;
	
	VideoCancelListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}

}
