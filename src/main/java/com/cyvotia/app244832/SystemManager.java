/*
 * Builds one instance on first use, registering fourteen components under ids 1 to 14. Because the
 * map sorts by id, start walks the registration order and stop walks it backwards, and
 * BaseActivity's lifecycle loops see the same order through getServices. The typed getters scan
 * for the first component of a class and answer null when none matches.
 */
package com.cyvotia.app244832;

import android.content.Context;

import com.cyvotia.app244832.component.ActivityNavigator;
import com.cyvotia.app244832.component.AdManager;
import com.cyvotia.app244832.component.CacheDirectoryComponent;
import com.cyvotia.app244832.component.Component;
import com.cyvotia.app244832.component.ConfigComponent;
import com.cyvotia.app244832.component.ConnectivityComponent;
import com.cyvotia.app244832.component.DatabaseComponent;
import com.cyvotia.app244832.component.DisplayState;
import com.cyvotia.app244832.component.FeedComponent;
import com.cyvotia.app244832.component.FlurryComponent;
import com.cyvotia.app244832.component.ImageComponent;
import com.cyvotia.app244832.component.MessageDispatcher;
import com.cyvotia.app244832.component.SessionComponent;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.component.ViewFlipperController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Process-wide holder of the app's components, kept by id in start order.
 */
public final class SystemManager {

	/**
	 * The first id: register adds it to the map size, so StatsComponent, registered first, gets 1.
	 */
	public static final int statsId = 1;

	private static SystemManager instance;

	/**
	 * A TreeMap yields its values by ascending id, which equals registration order; start, stop
	 * and getServices all depend on that.
	 */
	private final Map<Integer, Component> services = new TreeMap<Integer, Component>();

	/**
	 * The order here is the start order, and stop runs it backwards.
	 */
	private SystemManager() {
		register(new StatsComponent());
		register(new ConfigComponent());
		register(new ConnectivityComponent());
		register(new DisplayState());
		register(new CacheDirectoryComponent());
		register(new DatabaseComponent());
		register(new FeedComponent());
		register(new ImageComponent());
		register(new AdManager());
		register(new FlurryComponent());
		register(new SessionComponent());
		register(new MessageDispatcher());
		register(new ViewFlipperController());
		register(new ActivityNavigator());
	}

	/**
	 * Synchronized so that two threads arriving first at the same time cannot each build a manager
	 * with its own set of components.
	 */
	public static final synchronized SystemManager getInstance() {
		if (instance == null)
		{
			instance = new SystemManager();
		}

		return instance;
	}

	private final void register(Component component) {
		// Example: with three components held, the fourth is put under 3 + 1 = 4; since nothing
		// here removes entries, ids run from 1 to n without gaps.
		services.put(services.size() + statsId, component);
	}

	/**
	 * Starts every enabled component in order; components already started are left as they are.
	 */
	public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		// The first exception ends the loop and propagates, so components after the failing one
		// stay unstarted.
		for (Component component : services.values())
		{
			if (component.isEnabled())
			{
				component.start(context);
			}
		}
	}

	/**
	 * Stops every component, the last started first.
	 */
	public final void stop(Context context) throws IOException {
		// Copied into a list because Collections.reverse needs a List and the map's values view is
		// not one; there is no isEnabled check, so disabled components are stopped too.
		List<Component> components = new ArrayList<Component>(services.values());
		Collections.reverse(components);

		for (Component component : components)
		{
			component.stop(context);
		}
	}

	/**
	 * Null for any id outside 1 to 14.
	 */
	public final Component getService(int id) {
		return services.get(id);
	}

	/**
	 * The map's live values view in id order, not a copy.
	 */
	public final Collection<Component> getServices() {
		return services.values();
	}

	/**
	 * Linear scan in id order; isInstance also matches subclasses, so the first component of the
	 * type or a subtype wins, and null comes back when none matches.
	 */
	private final <T extends Component> T find(Class<T> type) {
		for (Component component : services.values())
		{
			if (type.isInstance(component))
			{
				return type.cast(component);
			}
		}

		return null;
	}

	public final ConfigComponent getConfigComponent() {
		return find(ConfigComponent.class);
	}

	public final ActivityNavigator getActivityNavigator() {
		return find(ActivityNavigator.class);
	}

	public final DatabaseComponent getDatabaseComponent() {
		return find(DatabaseComponent.class);
	}

	public final ViewFlipperController getViewFlipperController() {
		return find(ViewFlipperController.class);
	}

	public final FeedComponent getFeedComponent() {
		return find(FeedComponent.class);
	}

	public final ConnectivityComponent getConnectivityComponent() {
		return find(ConnectivityComponent.class);
	}

	public final ImageComponent getImageComponent() {
		return find(ImageComponent.class);
	}

	public final CacheDirectoryComponent getCacheDirectoryComponent() {
		return find(CacheDirectoryComponent.class);
	}

	public final DisplayState getDisplayState() {
		return find(DisplayState.class);
	}

	public final AdManager getAdManager() {
		return find(AdManager.class);
	}

	public final FlurryComponent getErrorLogger() {
		return find(FlurryComponent.class);
	}

	public final MessageDispatcher getMessageDispatcher() {
		return find(MessageDispatcher.class);
	}
}
