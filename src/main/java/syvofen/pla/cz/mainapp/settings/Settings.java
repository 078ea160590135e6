/*
 * Wraps SharedPreferences with static typed getters and setters, and keeps a static reference to
 * the current activity. Each value is stored in a private preferences file named after its own
 * key, taken from the application held by AppRegistry. When no application is registered, getters
 * return the given default and setters do nothing. Writes use commit, so they finish synchronously
 * before the setter returns.
 */
package syvofen.pla.cz.mainapp.settings;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import syvofen.pla.cz.mainapp.utils.AppRegistry;

public class Settings {
	/**
	 * This is static, so it stays set across activities until setCurrentActivity replaces it or is
	 * passed null.
	 */
	private static Activity currentActivity;

	public static final String KEY_REMEMBER_PASSCODE = "KEY_REMEMBER_PASSCODE";
	public static final String KEY_LAST_SPINNER_POSITION = "KEY_LAST_SPINNER_POSITION";
	public static final String KEY_PASSCODE = "KEY_PASSCODE";
	public static final String KEY_USER_PERMISSION = "KEY_USER_PERMISSION";

	public static final boolean DEFAULT_REMEMBER_PASSCODE = false;

	public static final int PRIVATE_PHOTO = 0;
	public static final int DEFAULT_LAST_SPINNER_POSITION = 0;

	/****************************************************BOOLEAN**************************************************************************/
	public static boolean getPrefBoolean(String key, boolean defaultval) {
		if (AppRegistry.getApp() == null)
			return defaultval;
		// The file name and the key are the same string. Reading key K with a different typed
		// getter than the one used to write it makes SharedPreferences throw ClassCastException.
		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultval);
	}

	public static void setPrefBoolean(String key, boolean val) {
		if (AppRegistry.getApp() == null)
			return;

		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, val);

		// commit returns whether the write succeeded, but that result is discarded here, so a
		// failed write goes unreported.
		editor.commit();
	}

	/****************************************************INT**************************************************************************/
	public static int getPrefInt(String key, int defaultval) {
		if (AppRegistry.getApp() == null)
			return defaultval;
		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);
		return prefs.getInt(key, defaultval);
	}

	public static void setPrefInt(String key, int val) {
		if (AppRegistry.getApp() == null)
			return;

		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, val);

		editor.commit();
	}

	/****************************************************FLOAT**************************************************************************/
	public static float getPrefFloat(String key, float defaultval) {
		if (AppRegistry.getApp() == null)
			return defaultval;
		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);
		return prefs.getFloat(key, defaultval);
	}

	public static void setPrefFloat(String key, float val) {
		if (AppRegistry.getApp() == null)
			return;

		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, val);

		editor.commit();
	}

	/****************************************************STRING**************************************************************************/
	public static String getPrefString(String key, String defaultval) {
		if (AppRegistry.getApp() == null)
			return defaultval;
		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);
		// getString yields defaultval when the key is absent, even when defaultval is null.
		return prefs.getString(key, defaultval);
	}

	public static void setPrefString(String key, String val) {
		if (AppRegistry.getApp() == null)
			return;

		SharedPreferences prefs = AppRegistry.getApp().getSharedPreferences(key,
				Application.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);

		editor.commit();
	}

	/**
	 * Reports only an activity set through setCurrentActivity. The AppRegistry.getMain() fallback used by
	 * getCurrentActivity is not counted.
	 */
	public static boolean existCurrentActivity() {
		if (currentActivity != null)
			return true;
		else
			return false;
	}

	/**
	 * Falls back to AppRegistry.getMain(), which Loc treats as possibly null, so the result can still be
	 * null.
	 */
	public static Activity getCurrentActivity() {
		if (currentActivity == null)
			return AppRegistry.getMain();
		else
			return currentActivity;
	}

	/**
	 * Passing null makes getCurrentActivity fall back to AppRegistry.getMain() again and makes
	 * existCurrentActivity return false.
	 */
	public static void setCurrentActivity(Activity currentActivity) {
		Settings.currentActivity = currentActivity;
	}

}
