package com.cyvotia.app244832.ui;

public interface CustomImageView$OnLayoutListener {

	/**
	 * Called when the view has performed layout.
	 */
	public void onLayoutChanged();
}
