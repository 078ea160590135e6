/*
 * Passes error messages straight to the Android log at error level.
 */
package syvofen.pla.cz.mainapp.utils;

import android.util.Log;

/**
 * Zapis chyb do systemoveho logu.
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
