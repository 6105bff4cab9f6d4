package com.cyvotia.app244832;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvotia.app244832.cache.loader.CacheLoader;
import com.cyvotia.app244832.cache.loader.TaskQueue;

import feedsite.FeedSite;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: the stub feed site, the launcher intent, following each
 * started activity, and running the loopers and background tasks.
 */
public final class AppHost {

	public static File siteRoot;

	/** Starts the feed site on a fresh copy of its files, which a test may change. */
	public static FeedSite startSite() throws Exception {
		Path copy = Files.createTempDirectory("feedsite");
		Path from = new File(FeedSite.HOME, "www").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// The first path is from itself. It relativizes to the empty path, so to is copy,
				// which already exists, and createDirectories accepts that.
				Path to = copy.resolve(from.relativize(p).toString());
				// Files.copy fails on an existing target, but the copy is a fresh temporary
				// directory.
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		siteRoot = copy.toFile();
		return new FeedSite(siteRoot);
	}

	/** Runs the main looper and waits for background work until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// The looper is idled before each check, so results posted by background work are
			// applied before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			// An interrupt ends the wait with false, the same as a timeout.
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
		return false;
	}

	/** Starts the activity of an intent, as the system does. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name its component; an intent without one throws here. setup() drives
		// the activity through create, start and resume until it is visible.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher intent of the manifest. */
	public static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Launches the manifest's launcher and follows each started activity until one of the type shows. */
	public static <T extends Activity> T launch(Class<T> until) throws Exception {
		// An array so the lambda below can read the current activity; a captured local must be
		// effectively final.
		Activity[] current = { start(launcher()) };
		while (!until.isInstance(current[0])) {
			// peek leaves the intent in place, so getNextStartedActivity below takes the same one.
			if (!runUntil(() -> shadowOf(current[0]).peekNextStartedActivity() != null, 15000)) {
				throw new AssertionError(current[0].getClass().getSimpleName() + " started nothing");
			}
			current[0] = start(shadowOf(current[0]).getNextStartedActivity());
		}
		return until.cast(current[0]);
	}

	/** The text of the view with the id inside the row. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows of a list as its adapter makes them for the screen. */
	public static List<View> rows(AdapterView<?> list) {
		List<View> rows = new ArrayList<View>();
		// A list without an adapter gives no rows. Each row is newly made, with no view to reuse,
		// so it shows the adapter's current data.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private static boolean idle(Object queue) throws Exception {
		// The private fields are looked up by name, so renaming them in TaskQueue fails only at
		// run time.
		Field pending = TaskQueue.class.getDeclaredField("pending");
		Field current = TaskQueue.class.getDeclaredField("currentTask");
		pending.setAccessible(true);
		current.setAccessible(true);
		AsyncTask task = (AsyncTask) current.get(queue);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Idle means nothing is pending, the current task, if any, has finished, and the shared
		// AsyncTask pool has no active or queued work.
		return ((Queue) pending.get(queue)).isEmpty() && (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
				&& tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
	}

	/**
	 * Runs the main looper until no background task and no image load is queued or running: the
	 * results of those still running when a test ends would reach the next test's looper, which
	 * has a new SystemManager.
	 */
	public static void settle() throws Exception {
		CacheLoader cache = SystemManager.getInstance().getImageComponent().getImageCache();
		// Without an image cache there is no image work to wait for.
		if (cache == null) return;
		Field field = CacheLoader.class.getDeclaredField("taskQueue");
		field.setAccessible(true);
		Object queue = field.get(cache);
		runUntil(() -> {
			try {
				// Idle, then 100 ms more of looper time, since runUntil with a false condition
				// always runs the full time. Then idle again, so work posted in between is caught.
				return idle(queue) && !AppHost.runUntil(() -> false, 100) && idle(queue);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 15000);
	}

	/** Stops every component and drops the process-wide state, as when the process ends. */
	public static void endProcess() throws Exception {
		// Settles first, so results still in flight land while the old SystemManager exists.
		settle();
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		Field instance = SystemManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes the next getInstance build a new SystemManager.
		instance.set(null, null);
	}
}
