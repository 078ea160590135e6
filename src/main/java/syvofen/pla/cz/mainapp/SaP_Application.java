/*
 * Holds string keys for intent extras and a logging tag, plus a static getter that returns the
 * Context kept in sContext; the class has no instance state.
 */
package syvofen.pla.cz.mainapp;

import android.content.Context;

public class SaP_Application {
    public static final String EXTRAS_PARAM_STATION = "STATION";
    public static final String EXTRAS_PARAM_STATION_ID = "STATION_ID";
    public static final String EXTRAS_PARAM_STATUS_ID = "STATUS_ID";
    public static final String EXTRAS_PARAM_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String EXTRAS_PARAM_DOCS_PUB_AREA = "DOCS_PUB_AREA";
    public static final String EXTRAS_PARAM_NEW_PASSCODE = "NEW_PASSCODE";
    private static final String TAG = SaP_Application.class.getName();
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
