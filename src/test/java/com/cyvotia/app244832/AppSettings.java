package com.cyvotia.app244832;

import com.cyvotia.app244832.title.ConfigStore;

import java.lang.reflect.Field;
import java.util.Properties;

import org.robolectric.RuntimeEnvironment;

/**
 * Switches settings of app.conf as the app reads them through ConfigStore, which keeps them for the
 * whole test run: call restore() in @After.
 */
public final class AppSettings {

	private static Properties saved;

	private static Properties properties() throws Exception {
		// The Properties object is changed in place, so the app sees a new value without reading
		// app.conf again.
		ConfigStore.getInstance().load(RuntimeEnvironment.getApplication());
		Field field = ConfigStore.class.getDeclaredField("properties");
		field.setAccessible(true);
		return (Properties) field.get(ConfigStore.getInstance());
	}

	public static void set(String key, String value) throws Exception {
		Properties properties = properties();
		// The snapshot is taken only at the first set, so restore returns to the settings before
		// the first change.
		if (saved == null) {
			saved = new Properties();
			saved.putAll(properties);
		}
		properties.setProperty(key, value);
	}

	public static void restore() throws Exception {
		if (saved != null) {
			Properties properties = properties();
			properties.clear();
			properties.putAll(saved);
			// Cleared so the next test takes its own snapshot.
			saved = null;
		}
	}
}
