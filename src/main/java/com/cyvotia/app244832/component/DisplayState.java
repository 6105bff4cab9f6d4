/*
 * Captures the default display's metrics and the context's Resources once, at start, for other
 * code to read. The metrics are a snapshot, so later rotation or size changes are not reflected
 * until the component is started again.
 */
package com.cyvotia.app244832.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayState extends Component {
	
	private DisplayMetrics displayMetrics;
	
	private Resources resources;


	@Override
	protected final boolean init(Context context) {
		this.displayMetrics = new DisplayMetrics();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		Display display = wm.getDefaultDisplay();

		display.getMetrics(displayMetrics);

		resources = context.getResources();

		return true;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}

}
