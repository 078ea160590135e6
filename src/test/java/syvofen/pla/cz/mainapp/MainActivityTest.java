/*
 * Exercises the main activity under Robolectric. It covers loading and keeping the people list,
 * falling back to kept files offline, and filtering by unit, by buttons and by search. It also
 * covers the detail rows and what tapping them starts, the menu, and leaving with back. The
 * helpers read the expandable list through its adapter, building group and child views afresh with
 * no convertView, so they see what the adapter would draw now. Tests that cut the network restore
 * the default ProxySelector in a finally block so later tests are not affected.
 */
package syvofen.pla.cz.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.pla.syvofen.R;
import syvofen.pla.cz.mainapp.clovek.ClovekExpendableListAdapter;
import syvofen.pla.cz.mainapp.settings.Settings;
import syvofen.pla.cz.mainapp.utils.AppRegistry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The names on the shown person rows. */
    private static List<String> names(MainActivity main) {
        ExpandableListView list = Steps.list(main);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Group rows are TextViews; the text is trimmed so blanks around the name do not break
            // the comparisons.
            names.add(((TextView) adapter.getGroupView(i, false, null, list)).getText().toString().trim());
        }
        return names;
    }

    /** The detail rows of the first person whose row starts with the name. */
    private static List<View> details(MainActivity main, String name) {
        ExpandableListView list = Steps.list(main);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = 0;
        // Takes the first group whose name starts with the prefix; a prefix that matches nothing
        // runs past the end and throws IndexOutOfBoundsException.
        while (!names(main).get(group).startsWith(name)) {
            group++;
        }
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            rows.add(adapter.getChildView(group, i, false, null, list));
        }
        return rows;
    }

    private static View detail(MainActivity main, String name, String text) {
        for (View row : details(main, name)) {
            if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals(text)) {
                return row;
            }
        }
        // A failure here names the missing detail text in the test report.
        throw new AssertionError("no row " + text);
    }

    private static int iconOf(Drawable drawable) {
        // Reads back the drawable resource that Robolectric recorded the drawable as created from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void select(final MainActivity main, String unit) throws Exception {
        // indexOf gives -1 for a unit that is not in the array.
        final int position = Arrays.asList(main.getUtvary()).indexOf(unit);
        ((Spinner) main.getFragment().getView().findViewById(R.id.spinner_top)).setSelection(position);
        // The test reads the list only once the stored spinner position matches, which means the
        // selection has been handled.
        Steps.waitFor(() -> Settings.getPrefInt(Settings.KEY_LAST_SPINNER_POSITION, -1) == position);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Searches depth-first in child order and returns the first view of the type, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loadingKeepsTheDataAndFallsBackToIt() throws Exception {
        // the service is reached over https alone
        ProxySelector proxies = Steps.cutOff("http");
        try {
            MainActivity main = Steps.main();
            // With plain http cut off, the full list of 12 still loads and both data files are
            // written with content.
            assertEquals(12, names(main).size());
            assertTrue(new File(main.getFilesDir(), "lidi.txt").length() > 0);
            assertTrue(new File(main.getFilesDir(), "struct.txt").length() > 0);
        } finally {
            ProxySelector.setDefault(proxies);
        }

        // The second start must fall back to the files the first start wrote, showing the same 12
        // people and the fallback toast.
        proxies = Steps.cutOff(null);
        try {
            MainActivity offline = Steps.main();
            assertEquals(12, names(offline).size());
            assertEquals("Žádné nebo nekvalitní internetové připojení, načtou se poslední známá data.",
                    ShadowToast.getTextOfLatestToast());
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void offlineStartWithoutKeptDataSearchesAndLoadsOnRefresh() throws Exception {
        Steps.goOffline();
        // The activity is started without Steps.main, so the application is registered with
        // AppRegistry by hand first.
        AppRegistry.registerApp(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Zřejmě nemáte připojení k internetu.", ShadowToast.getTextOfLatestToast());
        // Searching while no data is loaded must not fail; true submits the query.
        find(main.getWindow().getDecorView(), SearchView.class).setQuery("Novák", true);

        // refresh does not check the network; it goes straight to the service
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // Loading ends asynchronously, so the wait lasts until rows exist and the progress dialog
        // has closed.
        Steps.waitFor(() -> Steps.listed(main) > 0 && !main.progressDialog.isShowing());
        // Refresh fills the list even though the start found no network.
        assertEquals(12, names(main).size());
    }

    @Test
    public void unitFilterShowsTheUnitAndComesBack() throws Exception {
        MainActivity main = Steps.main();
        select(main, "INF");

        // Only the people of the selected unit stay, in list order.
        assertEquals(Arrays.asList("Novák Jan Ing.", "Svobodová Petra Mgr.", "Dvořák Karel"), names(main));

        // A fresh activity restores the stored unit, but the filtering can lag, so the test waits
        // for the 3 rows.
        final MainActivity again = Steps.main();
        Steps.waitFor(() -> names(again).size() == 3);
        assertEquals("INF", ((Spinner) again.findViewById(R.id.spinner_top)).getSelectedItem());

        // Choosing the '-vše-' entry lifts the filter again.
        select(again, "-vše-");
        assertEquals(12, names(again).size());
    }

    @Test
    public void personRowsShowStatusAndDetails() throws Exception {
        MainActivity main = Steps.main();
        ExpandableListView list = Steps.list(main);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Three people in different states get the green, yellow and red person icons in that
        // order.
        int[] icons = new int[3];
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) adapter.getGroupView(names(main).indexOf(
                    new String[] {"Novák Jan Ing.", "Procházka Tomáš", "Dvořák Karel"}[i]), false, null, list);
            icons[i] = iconOf(row.getCompoundDrawables()[0]);
        }
        assertEquals(R.drawable.ic_action_person_green, icons[0]);
        assertEquals(R.drawable.ic_action_person_yellow, icons[1]);
        assertEquals(R.drawable.ic_action_person_red, icons[2]);

        List<String> texts = new ArrayList<String>();
        for (View row : details(main, "Novák")) {
            texts.add(((TextView) row.findViewById(R.id.textView1)).getText().toString());
        }
        // Detail rows keep the order of the person's data; the row at index 2 carries the klapka
        // icon.
        assertEquals(Arrays.asList("V kanceláři", "A101", "1111", "221401111", "INF", "501", "NovakJ",
                "novakj@telbook.example"), texts);
        ImageView icon = details(main, "Novák").get(2).findViewById(R.id.imageView1);
        assertEquals(R.drawable.ic_action_klapka, iconOf(icon.getDrawable()));

        // a detail with nothing after its type still gets a row, and a reused row loses its old text
        ClovekExpendableListAdapter bare = new ClovekExpendableListAdapter(new ArrayList<String>(Arrays.asList("1xxx A")),
                new ArrayList<Object>(Arrays.asList(new ArrayList<String>(Arrays.asList("3xxx ")))));
        bare.setInflater(LayoutInflater.from(main), main);
        View row = bare.getChildView(0, 0, false, details(main, "Novák").get(2), list);
        assertEquals("", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void tappingANumberCallsItOnceAllowed() throws Exception {
        MainActivity main = Steps.main();

        // Without CALL_PHONE granted, the tap shows a toast and asks for the permission; whatever
        // activity it starts is not a call.
        detail(main, "Novák", "1111").performClick();
        assertEquals("Povolte vytáčení v zabazpečení aplikace", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the tap dials the tapped number directly with
        // ACTION_CALL.
        detail(main, "Novák", "501").performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:501", call.getDataString());
    }

    @Test
    public void tappingTheMailOffersMailApps() throws Exception {
        MainActivity main = Steps.main();
        detail(main, "Novák", "novakj@telbook.example").performClick();

        // The address goes to a chooser wrapping ACTION_SEND, with the address first in
        // EXTRA_EMAIL.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("novakj@telbook.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingTheShortNameShowsThePhotoByPermission() throws Exception {
        // NATIVE graphics mode makes decoded bitmaps hold real pixels, so the photo colour can be
        // tested.
        MainActivity main = Steps.main();
        // the photos come over https alone
        ProxySelector proxies = Steps.cutOff("http");
        try {
            // With this permission string the photo is reddish at pixel (5,5); with the all-zero
            // one it is bluish, so the two strings give different photos.
            Settings.setPrefString(Settings.KEY_USER_PERMISSION, "10000");
            detail(main, "Novák", "NovakJ").performClick();
            // The download has finished within the click, since the progress dialog is already
            // closed when the click returns.
            assertFalse(main.progressDialog.isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            Bitmap photo = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
            assertTrue(Color.red(photo.getPixel(5, 5)) > 150);

            Settings.setPrefString(Settings.KEY_USER_PERMISSION, "00000");
            detail(main, "Novák", "NovakJ").performClick();
            photo = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView2))
                    .getDrawable()).getBitmap();
            assertTrue(Color.blue(photo.getPixel(5, 5)) > 150);

            detail(main, "Dvořák", "DvorakK").performClick();
            // A person without a photo gets a toast, and the progress dialog is closed here too.
            assertEquals("Profil neobsahuje foto", ShadowToast.getTextOfLatestToast());
            assertFalse(main.progressDialog.isShowing());
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void helpDeskAndInWorkKeepTheOnlinePeople() throws Exception {
        MainActivity main = Steps.main();
        // button1 narrows the 12 people down to two.
        main.findViewById(R.id.button1).performClick();
        assertEquals(Arrays.asList("Novák Jan Ing.", "Svobodová Petra Mgr."), names(main));

        select(main, "VHD");
        // After the VHD unit is chosen the list has 2 people, and button2 narrows them to one.
        assertEquals(2, names(main).size());
        main.findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("Kučerová Lucie Ing."), names(main));
    }

    @Test
    public void searchFindsByNameOrNumberOnThePhoneList() throws Exception {
        MainActivity main = Steps.main();
        main.mViewPager.setCurrentItem(1);
        SearchView search = find(main.getWindow().getDecorView(), SearchView.class);

        // A numeric query switches the pager back to the first page and filters by number; false
        // types the query without submitting it.
        search.setQuery("1502", false);
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertEquals(Arrays.asList("Němec Pavel"), names(main));

        // Name matching ignores case, as the upper-case query matches two surnames.
        search.setQuery("KOVÁ", false);
        assertEquals(Arrays.asList("Horáková Jana Ing.", "Marková Alena Bc."), names(main));
    }

    @Test
    public void menuShowsAboutAndRefreshes() throws Exception {
        final MainActivity main = Steps.main();
        Settings.setPrefString(Settings.KEY_PASSCODE, "1234");

        // The about dialog shows the support address and the stored passcode.
        shadowOf(main).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("support@telbook.example", ((TextView) about.findViewById(R.id.text2)).getText().toString());
        assertEquals("Přístupový kód: 1234", ((TextView) about.findViewById(R.id.text3)).getText().toString());

        final ExpandableListView before = Steps.list(main);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // The refresh shows the progress dialog at once and later replaces the list view with a
        // new one that has an adapter, which is what the wait checks.
        assertTrue(main.progressDialog.isShowing());
        Steps.waitFor(() -> !main.progressDialog.isShowing() && Steps.list(main) != before
                && Steps.list(main).getExpandableListAdapter() != null);
        assertNotSame(before, Steps.list(main));
        assertEquals(12, names(main).size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = Steps.main();
        // The first back press only warns with a toast.
        main.onBackPressed();
        assertEquals("Pro ukončení opakujte zpět.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // After 2.1 s the earlier press has expired, so this press counts as a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // A second press within two seconds finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
