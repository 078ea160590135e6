package syvofen.pla.cz.mainapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cz.pla.syvofen.R;
import syvofen.pla.cz.mainapp.utils.AppRegistry;

/** Steps the tests and the start share: waiting on the app, starting its screens. */
final class Steps {
    private Steps() {
    }

    /** Runs the main looper and its clock until the condition holds (20 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The device reports no network. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Sends connections of the scheme (all when null) to a closed port; returns the selector to put back. */
    static ProxySelector cutOff(final String scheme) {
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(scheme != null && !scheme.equals(uri.getScheme()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return before;
    }

    /** The login screen as the launcher opens it, or with the given intent. */
    static SaP_LoginActivity login(Intent intent) {
        if (intent == null) {
            SaP_SplashActivity splash = Robolectric.setupActivity(SaP_SplashActivity.class);
            intent = shadowOf(splash).getNextStartedActivity();
        }
        return Robolectric.buildActivity(SaP_LoginActivity.class, intent).setup().get();
    }

    /** The main screen, as login opens it, once its phone list shows. */
    static MainActivity main() throws Exception {
        AppRegistry.registerApp(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> main.getFragment() != null && listed(main) > 0 && !main.progressDialog.isShowing());
        // the spinner restores the last unit 100 ms after the list is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    /** Types the passcode, taps login; the screen it opens, or null when the form shows again. */
    static Intent signIn(final SaP_LoginActivity login, String passcode, boolean remember) throws Exception {
        login.mPasscodeView.setText(passcode);
        login.mRememberCodeView.setChecked(remember);
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || login.mLoginFormView.getVisibility() == View.VISIBLE);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The phone list of the main screen. */
    static ExpandableListView list(MainActivity main) {
        return main.findViewById(R.id.expandable_list_view_data);
    }

    static int listed(MainActivity main) {
        ExpandableListView list = list(main);
        return list == null || list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
