package com.cyvotia.app244832;

import android.app.TabActivity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for screens that hold activities (TabActivity, ActivityGroup): Robolectric's own
 * TabHost and TabActivity stand-ins never start a tab's activity, and its process lacks what
 * LocalActivityManager needs to start one. A test that runs such a screen names the three shadows
 * below in @Config(shadows = ...), so that the framework's own TabHost and TabActivity run, and
 * calls enable() first.
 */
public final class LocalActivities {

	/** Lets the framework's TabHost run. */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	/** Lets the framework's tab specs keep their indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	/** Lets the framework's TabActivity find the TabHost of its layout. */
	@Implements(TabActivity.class)
	public static class FrameworkTabActivity extends ShadowActivityGroup {
	}

	/**
	 * Gives the process the system context that ActivityThread.startActivityNow reads, with a
	 * package manager that answers the SDK sandbox's name.
	 */
	public static void enable() throws Exception {
		Object thread = RuntimeEnvironment.getActivityThread();
		Context base = RuntimeEnvironment.getApplication().getBaseContext();
		Field system = thread.getClass().getDeclaredField("mSystemContext");
		system.setAccessible(true);
		// The field is found by name on the runtime's ActivityThread class; if the name is absent
		// it throws NoSuchFieldException.
		system.set(thread, base);

		PackageManager manager = base.getPackageManager();
		Field remote = Class.forName("android.app.ApplicationPackageManager").getDeclaredField("mPM");
		remote.setAccessible(true);
		// The remote interface is kept before it is replaced; otherwise the proxy would call
		// itself.
		Object original = remote.get(manager);
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		// Only getSdkSandboxPackageName is answered here. Every other call goes to the original
		// interface.
		remote.set(manager, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("getSdkSandboxPackageName")) return "com.android.sdksandbox";
			try {
				return method.invoke(original, args);
			} catch (InvocationTargetException e) {
				// Unwrapped so callers see the target's own exception, as from a direct call.
				throw e.getCause();
			}
		}));
	}
}
