/*
 * Posted to the UI thread by the buffer callback, it sets the loading dialog's message to
 * "Buffering... " plus the percent in the activity's decimal format.
 */
package com.cyvotia.app244832.activity;

final class BufferingMessageRunnable implements Runnable {
	
	private VideoBufferCallback owner;
	private float percent;
	
	BufferingMessageRunnable(VideoBufferCallback owner, float percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public final void run() {
		owner.owner.dialog.setMessage("Buffering... " + owner.owner.activity.decimalFormat.format(percent) + "%");
	}

}
