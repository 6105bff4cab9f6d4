/*
 * Switches the main screen between child views of the activity's ViewFlipper and maps section
 * names to view ids. init succeeds only when given an Activity whose layout contains the flipper,
 * and it sets fade animations on it. showView retries the lookup if the flipper was missing.
 * Showing a view finds the child by id, tags it with any arguments and makes its index the
 * displayed child.
 */
package com.cyvotia.app244832.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app244832.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewFlipperController extends Component {
	
	private static final Map viewIds = new TreeMap();
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		// -100 marks html sections, which open in their own activity
		viewIds.put("html", -100);
	}

	private ViewFlipper flipper;
	
	private Activity activity;

	@Override
	protected final boolean init(Context context) {
		boolean ready = false;

		if (context instanceof Activity)
		{
			this.activity = (Activity) context;

			this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			
			if (this.flipper != null)
			{
				this.flipper.setInAnimation(context, android.R.anim.fade_in);
				
				this.flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			ready = this.flipper != null;
		}
		
		return ready;
	}

	
	public final View showView(int id) {
		// Passing null makes args null, so the view's tag is left unchanged.
		return showView(id, null);
	}
	
	public final View showView(int id, Object... args) {
		ensureFlipper();
		
		View view = this.flipper.findViewById(id);

		if (args != null)
		{
			view.setTag(args);
		}
		
		int index = this.flipper.indexOfChild(view);

		StatsComponent.getLogger().info("Showing view " + id + " at index " + index);
		
		this.flipper.setDisplayedChild(index);
		
		return view;
	}
	
	/**
	 * A null or unknown section falls back to the feed view: "album" gives albumview, while
	 * "video" gives feedview.
	 */
	public static int getViewId(String section) {
		int id = R.id.feedview;
		
		if (section != null && viewIds.containsKey(section))
		{
			id = ((Integer) viewIds.get(section)).intValue();
		}
		
		return id;
	}
	
	private final void ensureFlipper() {
		if (this.flipper == null)
		{
			if (this.activity != null)
			{
				this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
			}
		}
	}
}
