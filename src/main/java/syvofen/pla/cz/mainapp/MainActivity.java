/*
 * Hosts a two-page phone directory: a filterable people list and an organisation tree. loadData
 * shows a progress dialog, then after a 350 ms delay on the shared single-thread worker fetches
 * the people list and the org structure as JSON, stores them in lidi, struktura and tree, and
 * attaches SectionsPagerAdapter to the pager. The fragments reach this data through
 * AppRegistry.getMain(), so onCreate registers the activity before any load starts. Search, the
 * spinner and the buttons all lead into PlaceholderFragment.fillExpandableListView, which picks
 * one of the getLidi filters and rebuilds the list adapter from getJmena and getPolozky.
 */
package syvofen.pla.cz.mainapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cz.pla.syvofen.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import syvofen.pla.cz.mainapp.clovek.Clovek;
import syvofen.pla.cz.mainapp.clovek.ClovekExpendableListAdapter;
import syvofen.pla.cz.mainapp.http.WebserviceCall;
import syvofen.pla.cz.mainapp.organizace.OrgJednotka;
import syvofen.pla.cz.mainapp.organizace.OrgStrukExpandableListAdapter;
import syvofen.pla.cz.mainapp.organizace.OrgTree;
import syvofen.pla.cz.mainapp.settings.Loc;
import syvofen.pla.cz.mainapp.settings.Settings;
import syvofen.pla.cz.mainapp.treeview.InMemoryTreeStateManager;
import syvofen.pla.cz.mainapp.treeview.SimpleStandardAdapter;
import syvofen.pla.cz.mainapp.treeview.TreeBuilder;
import syvofen.pla.cz.mainapp.treeview.TreeStateManager;
import syvofen.pla.cz.mainapp.treeview.TreeViewList;
import syvofen.pla.cz.mainapp.utils.AppRegistry;
import syvofen.pla.cz.mainapp.utils.Const;

public class MainActivity extends AppCompatActivity {
    /**
     * People from the last successful parse; each getLidi variant returns a new list filtered from
     * it, so callers can reorder or remove entries without changing this one.
     */
    private ArrayList<Clovek> lidi = new ArrayList<Clovek>();
    private ArrayList<OrgJednotka> struktura = new ArrayList<OrgJednotka>();
    /**
     * Static, so one background thread is shared by every instance of the activity and scheduled
     * loads run one after another.
     */
    private static final ScheduledExecutorService worker =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * Public; the search listener switches it to page 0. It is assigned on the worker thread
     * inside loadData.
     */
    public ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private boolean mIsInit = true;
    /**
     * Both fragments are created once by SectionsPagerAdapter.getItem and kept here, so search
     * callbacks and refresh reach the same instances.
     */
    private PlaceholderFragment mFragment;
    private PlaceholderFragment2 mFragment2;
    /**
     * True for two seconds after a first back press; see onBackPressed.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Shown again at the start of every loadData call.
     */
    public ProgressDialog progressDialog;

    /**
     * Rebuilt from struktura on each load; PlaceholderFragment2 walks it to build the tree view.
     */
    private OrgTree tree;

    public PlaceholderFragment getFragment() {
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRegistry.registerMain(this);

        // Online always loads; offline loading goes ahead only when both cached files, for people
        // and for structure, exist in the app files dir.
        if (isOnline()) {
            loadData(true);
        } else if (isOfflineModePosible(Const.CONST_LIDI) && isOfflineModePosible(Const.CONST_STRUCT) ) {
            loadData(true);
        } else {
            Toast.makeText(this, "Zřejmě nemáte připojení k internetu.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks for a file named the given key plus ".txt" in the app files dir; only its existence
     * is tested, not its content.
     */
    private boolean isOfflineModePosible(String file) {
        String filePath = AppRegistry.getMain().getFilesDir() + File.separator + file + ".txt";
        File tmp = new File(filePath);

        return tmp.exists();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(searchItem);

        sv.setQueryHint("Jméno nebo klapka");
        // Both callbacks filter page 0; returning false lets the SearchView carry out its default
        // action as well.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mFragment != null) {
                    // A non-empty query takes priority in fillExpandableListView, so the utvar 0
                    // and orgId -1 passed here are ignored.
                    mFragment.fillExpandableListView(0, false, query, -1);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0, true);
                }

                if (mFragment != null) {
                    // When the text is cleared the empty query falls through to utvar 0, the
                    // catch-all entry, so every person is listed again.
                    mFragment.fillExpandableListView(0, false, newText, -1);
                }

                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_about) {
            createAboutDialog();

            return true;
        } else if (id == R.id.action_refresh) {
            // Loading with false keeps the existing pager adapter, when there is one, and refreshes
            // the shown fragment instead.
            mIsInit = true;
            loadData(false);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    private void createAboutDialog() {
        final AlertDialog.Builder alert;

        alert = new AlertDialog.Builder(AppRegistry.getMain());

        LayoutInflater inflater = LayoutInflater.from(AppRegistry.getMain());
        View newView = inflater.inflate(R.layout.layout_about, null);

        CharSequence email = "support@telbook.example";
        SpannableString ss1 = new SpannableString(email);

        // Turns the address in the span into a tappable link; the LinkMovementMethod set below is
        // what makes taps on it respond.
        Linkify.addLinks(ss1, Linkify.EMAIL_ADDRESSES);
        TextView myTextView1 = (TextView) newView.findViewById(R.id.text2);
        myTextView1.setText(ss1);
        myTextView1.setMovementMethod(LinkMovementMethod.getInstance());

        // Shows the stored passcode after its localized label; with nothing stored the default
        // empty string leaves just the label and a space.
        String txt = Loc.get(R.string.label_login_form_password)
                + " " + Settings.getPrefString(Settings.KEY_PASSCODE, "");
        TextView myTextView2 = (TextView) newView.findViewById(R.id.text3);
        myTextView2.setText(txt);
        alert.setView(newView);

        // The empty listener means the button only dismisses the dialog, which AlertDialog does on
        // its own.
        alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    private void loadData(boolean init) {
        // A refresh that finds no adapter yet is treated as a first load, so the pager still ends
        // up with an adapter.
        final boolean firstInstantiation = init || mSectionsPagerAdapter == null;

        // Indeterminate, and can be cancelled by tapping outside it.
        progressDialog = ProgressDialog.show(this, "Info", "Načítám seznam", true);
        progressDialog.setCanceledOnTouchOutside(true);
        if (firstInstantiation) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        }

        // Runs on the worker thread: both fetches block here, then the pager is set up.
        final Runnable service = new Runnable() {
            @Override
            public void run() {
                initLidi();
                initOrgStructure();

                // The adapter is set through post, so that step runs on the UI thread.
                if (firstInstantiation || mViewPager == null) {
                    mViewPager = (ViewPager) findViewById(R.id.container);
                    PagerTabStrip pagerTab =
                            (PagerTabStrip) findViewById(R.id.pagerTitle);
                    pagerTab.setVerticalFadingEdgeEnabled(true);
                    mViewPager.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mViewPager.setAdapter(mSectionsPagerAdapter);
                        }
                    });
                }

                // On refresh the first-page fragment is detached and reattached, which recreates
                // its view through onCreateView and so refills its list from the new data.
                if(!firstInstantiation) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.detach(mFragment);
                    ft.attach(mFragment);
                    ft.commit();
                }
            }
        };
        // The task runs on the static worker after 350 ms, not on the UI thread.
        worker.schedule(service, 350, TimeUnit.MILLISECONDS);
    }

    public OrgTree getTree() {
        return tree;
    }

    /**
     * Parses the text returned by getList("GetList") as a JSON array. Returns true only when
     * parsing succeeds; on a JSONException lidi keeps its previous contents.
     */
    private boolean initLidi() {
        WebserviceCall callGetList = new WebserviceCall();
        String result = callGetList.getList("GetList");

        try {
            JSONArray jsonListaLidi = new JSONArray(result);
            lidi = Clovek.parseLidiJSON(jsonListaLidi);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * On a parse error struktura keeps its previous list, and tree is still rebuilt from it.
     */
    private void initOrgStructure() {
        WebserviceCall callGetOrgStructure = new WebserviceCall();
        String result = callGetOrgStructure.getList("GetOrgStructure");

        try {
            JSONArray jsonStruktura = new JSONArray(result);
            struktura = OrgJednotka.parseOrgJSON(jsonStruktura);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tree = new OrgTree(struktura);
    }

    /**
     * Shallow copy: a new list holding the same Clovek objects.
     */
    public ArrayList<Clovek> getLidi() {
        ArrayList<Clovek> list = new ArrayList<Clovek>();

        for (int i = 0; i < lidi.size(); i++) {
            list.add(lidi.get(i));
        }

        return list;
    }

    /**
     * Case-insensitive match on getOrgJednotka; when utvar equals the first getUtvary entry every
     * person is returned. Example: "inf" matches people whose unit is "INF".
     */
    public ArrayList<Clovek> getLidi(String utvar) {
        ArrayList<Clovek> list = new ArrayList<Clovek>();

        for (int i = 0; i < lidi.size(); i++) {
            if (utvar.equalsIgnoreCase(getUtvary()[0])
                    || utvar.equalsIgnoreCase(lidi.get(i).getOrgJednotka())) {
                list.add(lidi.get(i));
            }
        }

        return list;
    }

    /**
     * Linear search on getID, whatever the parameter name; returns the first match or null.
     */
    public Clovek getClovek(int orgId) {
        for (int i = 0; i < lidi.size(); i++) {
            if (lidi.get(i).getID() == orgId) {
                return lidi.get(i);
            }
        }

        return null;
    }

    /**
     * Case-insensitive substring search over first and last name; klapka and linka are compared
     * with the lowercased filter without being lowered themselves. An empty filter matches
     * everyone, since every string contains the empty string. Example: filter "12" matches a
     * klapka "4123".
     */
    public ArrayList<Clovek> getLidi2(String filter) {
        ArrayList<Clovek> list = new ArrayList<Clovek>();

        for (int i = 0; i < lidi.size(); i++) {
            boolean isOk = lidi.get(i).getJmeno().toLowerCase().contains(filter.toLowerCase())
                    || lidi.get(i).getPrijmeni().toLowerCase().contains(filter.toLowerCase())
                    || lidi.get(i).getKlapka().contains(filter.toLowerCase())
                    || lidi.get(i).getLinka().contains(filter.toLowerCase());

            if (isOk) {
                list.add(lidi.get(i));
            }
        }

        return list;
    }

    /**
     * Matches getOrgid exactly; fillExpandableListView uses id 0 as its fallback list.
     */
    public ArrayList<Clovek> getLidi(int i) {
        ArrayList<Clovek> list = new ArrayList<Clovek>();

        for (int j = 0; j < lidi.size(); j++) {
            if (lidi.get(j).getOrgid() == i) {
                list.add(lidi.get(j));
            }
        }

        return list;
    }

    /**
     * Built anew on each call; spinner positions index into it, and index 0 is the catch-all entry
     * that getLidi(String) treats as every person.
     */
    public String[] getUtvary() {
        return new String[] {"-vše-", "IČ", "INF", "KGŘ", "MAJ",
                "PPM", "PVZ", "RED", "TPČ", "ÚD", "FIN", "VHD", "VHL",
                "VS", "VZD", "Z1", "Z2", "Z3"};
    }

    /**
     * One group label per person, in list order. Example: status "1" gives "1xxx Surname Name
     * Title", so the part before xxx carries the status, and an empty title leaves a trailing
     * space.
     */
    private ArrayList<String> getJmena(ArrayList<Clovek> list) {
        ArrayList<String> text = new ArrayList<String>();
        Clovek clovek;

        for (int i = 0; i < list.size(); i++) {
            clovek = list.get(i);
            text.add(clovek.getStatus() + "xxx " + clovek.getPrijmeni()
                    + " " + clovek.getJmeno()+ " " + clovek.getTitul());
        }

        return text;
    }

    /**
     * Builds the child rows that match getJmena index by index: one list of lines per person. Each
     * non-empty field becomes a line tagged with a code and xxx, e.g. klapka "123" gives "3xxx
     * 123". Null or empty fields are skipped, so row counts differ between people. Codes 10 and 11
     * both come from getJmenoZK; 11 is the lowercased value made into a mail address.
     */
    private ArrayList<Object> getPolozky(ArrayList<Clovek> list) {
        ArrayList<Object> polozka = new ArrayList<Object>();
        Clovek c;

        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> radky = new ArrayList<String>();
            String pom = "";
            c = list.get(i);

            if (c.getStatusInfo() != null && c.getStatusInfo().length() != 0) {
                pom = "1xxx " + c.getStatusInfo();
                radky.add(pom);
            }

            if (c.getCisloKancelare() != null && c.getCisloKancelare().length() != 0) {
                pom = "2xxx " + c.getCisloKancelare();
                radky.add(pom);
            }

            if (c.getKlapka() != null && c.getKlapka().length() != 0) {
                pom = "3xxx " + c.getKlapka();
                radky.add(pom);
            }

            if (c.getTelefonPla() != null && c.getTelefonPla().length() != 0) {
                pom = "4xxx " + c.getTelefonPla();
                radky.add(pom);
            }

            if (c.getTelefonSoukr() != null && c.getTelefonSoukr().length() != 0) {
                pom = "5xxx " + c.getTelefonSoukr();
                radky.add(pom);
            }

            if (c.getFax() != null && c.getFax().length() != 0) {
                pom = "6xxx " + c.getFax();
                radky.add(pom);
            }

            if (c.getOrgJednotka() != null && c.getOrgJednotka().length() != 0) {
                pom = "7xxx " + c.getOrgJednotka();
                radky.add(pom);
            }

            if (c.getLinka() != null && c.getLinka().length() != 0) {
                pom = "9xxx " + c.getLinka();
                radky.add(pom);
            }

            if (c.getJmenoZK() != null && c.getJmenoZK().length() != 0) {
                pom = "10xxx " + c.getJmenoZK();
                radky.add(pom);
            }

            if (c.getJmenoZK() != null && c.getJmenoZK().length() != 0) {
                pom = "11xxx " + c.getJmenoZK().toLowerCase() + "@telbook.example";
                radky.add(pom);
            }

            polozka.add(radky);
        }

        return polozka;
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        private Spinner spinner;
        private ExpandableListView expandableListView;
        private ArrayAdapter<String> adapter;
        /**
         * The list shown last; when utvar is -1 and neither a query nor an orgId is given, it is
         * kept and only filtered again.
         */
        private ArrayList<Clovek> actLidi;

        /**
         * Compares surnames with String.compareTo, so the order follows UTF-16 code values, not
         * Czech collation: a surname starting with Č sorts after one starting with Z.
         */
        public class NameComparator implements Comparator<Clovek> {
            public int compare(Clovek actLidi1, Clovek actLidi2) {
                return actLidi1.getPrijmeni().compareTo(actLidi2.getPrijmeni());
            }
        }

        public class OnlineComparator implements Comparator<Clovek> {
            public int compare(Clovek actLidi1, Clovek actLidi2) {
                return actLidi1.getStatus().equals("1") ? -1 : 1;
            }
        }

        /**
         * Wires up the list view, the two buttons and the spinner; the spinner adapter is built
         * from getUtvary, so spinner positions match its indices.
         */
        private void initLayout(View rootView) {
            Button button1, button2;

            spinner = (Spinner) rootView.findViewById(R.id.spinner_top);
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_view_data);
            expandableListView.setDividerHeight(1);
            expandableListView.setClickable(true);
            expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.img_empty));

            button1 = (Button) rootView.findViewById(R.id.button1);
            button2 = (Button) rootView.findViewById(R.id.button2);
            button1.setText("HelpDesk");
            button2.setText("V práci");

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 2 of getUtvary with getAll set: that unit's people, reduced to
                    // those with status "1" and sorted by surname.
                    fillExpandableListView(2, true, null, -1);
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 keeps the current list and reduces it to status "1" people sorted by
                    // surname; if that leaves nothing, the people with org id 0 are shown.
                    fillExpandableListView(-1, true, null, -1);
                }
            });

            String[] utvary = AppRegistry.getMain().getUtvary();
            adapter = new ArrayAdapter<String>(AppRegistry.getMain(), android.R.layout.simple_spinner_item, utvary);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selView, int position, long id) {
                    // Each selection refills the list and saves the position for the next start.
                    fillExpandableListView(position, false, null, -1);
                    Settings.setPrefInt(Settings.KEY_LAST_SPINNER_POSITION, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            spinner.setAdapter(adapter);

            // The saved spinner position is read now, before the first selection event saves 0,
            // and restored 100 ms later, after the adapter is attached.
            // The selection listener then fills the list and saves the position again.
            final int lastPosition = Settings.getPrefInt(Settings.KEY_LAST_SPINNER_POSITION, Settings.DEFAULT_LAST_SPINNER_POSITION);
            final Handler handlerInitSpinner = new Handler();
            handlerInitSpinner.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Restore the last saved position of the spinner on start
                    spinner.setSelection(lastPosition, true);
                }
            }, 100);
        }

        /**
         * Chooses the source list in this order: a non-empty query, then orgId when it is not -1,
         * then utvar when it is not -1; otherwise actLidi stays as it was. getAll then keeps only
         * status "1" entries, sorted by surname. A new adapter is built on every call.
         */
        public void fillExpandableListView(int utvar, boolean getAll,
                                           String query, int orgId) {
            if (query != null && !query.equals("")) {
                actLidi = AppRegistry.getMain().getLidi2(query);
            } else if (orgId != -1) {
                actLidi = AppRegistry.getMain().getLidi(orgId);
            } else if (utvar != -1){
                String u = AppRegistry.getMain().getUtvary()[utvar];
                actLidi = AppRegistry.getMain().getLidi(u);
            }

            if (getAll) {
                actLidi = sort(actLidi);
            }

            //pokud po filtraci vznikne prázdný seznam a nejde o vyhledávání, zobrazme lidi s org. id 0
            if (actLidi.size() == 0 && getAll
                    && query == null && orgId == -1) {
                actLidi = AppRegistry.getMain().getLidi(0);
            }

            ArrayList<String> jmena = AppRegistry.getMain().getJmena(actLidi);
            ArrayList<Object> polozky = AppRegistry.getMain().getPolozky(actLidi);

            if (actLidi != null) {
                ClovekExpendableListAdapter adapt = new ClovekExpendableListAdapter(jmena, polozky);
                LayoutInflater inflater = (LayoutInflater) AppRegistry.getMain().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                adapt.setInflater(inflater, AppRegistry.getMain());

                try {
                    expandableListView.setAdapter(adapt);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adapt.notifyDataSetChanged();
            }
        }

        /**
         * Works in place on the given list, so actLidi itself shrinks. After each removal i is set
         * to -1, so the loop's increment restarts the scan at index 0. Example: statuses [1,0,0]
         * lose index 1, the scan restarts, the new index 1 goes too, and one entry is left.
         */
        private ArrayList<Clovek> sort(ArrayList<Clovek> list) {
            //prvně pryč se všemi neonlajn
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getStatus().equals("1")) {
                    list.remove(i);
                    i = -1;
                }
            }

            // Sorting after the filter means only the remaining people are compared.
            Collections.sort(list, new NameComparator());
            return list;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);

            initLayout(rootView);

            return rootView;
        }
    }

    public static class PlaceholderFragment2 extends Fragment {
        /**
         * Takes the activity's class name, so log lines from this fragment appear under
         * MainActivity.
         */
        private static final String TAG = MainActivity.class.getSimpleName();
        /**
         * Depth passed to SimpleStandardAdapter; it matches the five nested loops in initLayout,
         * with the root at level 0.
         */
        private static final int LEVEL_NUMBER = 5;
        private static final int[] DEMO_NODES = new int[] {
                0, 0, 1, 1, 1, 2, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 3, 4, 1, 0, 1, 2, 0, 1, 2, 0, 1
        };

        private enum TreeType implements Serializable {
            SIMPLE, FANCY
        }

        /**
         * Ids of selected tree nodes, shared with SimpleStandardAdapter.
         */
        private final Set<Long> selected = new HashSet<Long>();

        private TreeViewList treeView;
        private TreeStateManager<Long> manager = null;
        private SimpleStandardAdapter simpleAdapter;

        private boolean collapsible;
        private TreeType treeType;

        /**
         * Reads MainActivity.tree directly, so the org tree must already be loaded when the view
         * is created.
         */
        private void initLayout(View rootView) {
            manager = new InMemoryTreeStateManager<Long>();
            final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);

            // Nodes are numbered sequentially; the level is the depth in the org tree
            int cislo = 0;
            // Sequential adding needs nodes in depth-first pre-order: root 0, its first child 1,
            // that child's first child 2, and the next sibling goes on with the count.
            treeBuilder.sequentiallyAddNextNode(Long.valueOf(cislo), 0);

            // Units more than five levels below the root are not added.
            for (OrgJednotka org : AppRegistry.getMain().tree.getRoot().children ) {
                cislo++;
                treeBuilder.sequentiallyAddNextNode(Long.valueOf(cislo), 1);

                for (OrgJednotka org2 : org.children ) {
                    cislo++;
                    treeBuilder.sequentiallyAddNextNode(Long.valueOf(cislo), 2);

                    for (OrgJednotka org3 : org2.children ) {
                        cislo++;
                        treeBuilder.sequentiallyAddNextNode(Long.valueOf(cislo), 3);

                        for (OrgJednotka org4 : org3.children ) {
                            cislo++;
                            treeBuilder.sequentiallyAddNextNode(Long.valueOf(cislo), 4);

                            for (OrgJednotka org5 : org4.children ) {
                                cislo++;
                                treeBuilder.sequentiallyAddNextNode(Long.valueOf(cislo), 5);
                            }
                        }
                    }
                }
            }

            Log.d(TAG, manager.toString());

            treeView = (TreeViewList)rootView.findViewById(R.id.mainTreeView);

            // LEVEL_NUMBER tells the adapter how many levels to expect.
            simpleAdapter = new SimpleStandardAdapter(AppRegistry.getMain(), selected, manager, LEVEL_NUMBER);

            setTreeAdapter(TreeType.SIMPLE);

            setCollapsible(true);

            registerForContextMenu(treeView);
        }

        /**
         * FANCY only records the type and leaves the current adapter in place; SIMPLE and any
         * other value use simpleAdapter.
         */
        protected final void setTreeAdapter(TreeType type) {
            treeType = type;

            switch (type) {
                case SIMPLE:
                    treeView.setAdapter(simpleAdapter);
                    break;
                case FANCY:
                    break;
                default:
                    treeView.setAdapter(simpleAdapter);
            }
        }

        /**
         * Stores the flag and passes it on to the tree view.
         */
        protected final void setCollapsible(boolean isCollapsible) {
            collapsible = isCollapsible;
            treeView.setCollapsible(collapsible);
        }

        /**
         * Builds an org-structure adapter with the root as the only group and the root's children
         * as its items, then invalidates it.
         */
        public void fillExpandableListView() {
            ArrayList<OrgJednotka> rootOrgList = new ArrayList<OrgJednotka>();
            rootOrgList.add(AppRegistry.getMain().tree.getRoot());
            OrgStrukExpandableListAdapter adapt = new OrgStrukExpandableListAdapter(rootOrgList,
                    AppRegistry.getMain().tree.getRoot().children);

            LayoutInflater inflater = (LayoutInflater) AppRegistry.getMain().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            adapt.setInflater(inflater, AppRegistry.getMain());
            adapt.notifyDataSetInvalidated();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                View rootView = inflater.inflate(R.layout.main_demo, container, false);

                initLayout(rootView);

            return rootView;
        }

        public class NameComparator implements Comparator<Clovek> {
            public int compare(Clovek actLidi1, Clovek actLidi2) {
                return actLidi1.getPrijmeni().compareTo(actLidi2.getPrijmeni());
            }
        }

        public class OnlineComparator implements Comparator<Clovek> {
            public int compare(Clovek actLidi1, Clovek actLidi2) {
                return actLidi1.getStatus().equals("1") ? -1 : 1;
            }
        }

        /**
         * The same in-place filter and surname sort as PlaceholderFragment.sort.
         */
        private ArrayList<Clovek> sort(ArrayList<Clovek> list) {
            //prvně pryč se všemi neonlajn
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getStatus().equals("1")) {
                    list.remove(i);
                    i = -1;
                }
            }

            Collections.sort(list, new NameComparator());
            return list;
        }

        public PlaceholderFragment2() {
        }
    }

    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is made once and cached in the activity, so later calls return
            // the same instance.
            if(position == 0) {
                if(mFragment == null) {
                    mFragment = new PlaceholderFragment();
                }

                return mFragment;
            }
            else {
                if (mFragment2 == null) {
                    mFragment2 = new PlaceholderFragment2();
                }

                return mFragment2;
            }

        }

        @Override
        public int getCount() {
            // Two pages: the people list and the org tree.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Tel. seznam";
                case 1:
                    return "Org. struktura";
            }
            // Title used for any position other than 0 and 1.
            return "Tel.seznam";
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the two-second window exits: it clears the app registration, lets
        // the activity finish and removes the pager's views.
        if (doubleBackToExitPressedOnce) {
            saveLastState();
            AppRegistry.registerApp(null);

            super.onBackPressed();

            try {
                if (mViewPager != null) {
                    mViewPager.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        // A first press only sets the flag; the handler below clears it after 2000 ms.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Pro ukončení opakujte zpět.", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Set to true when a refresh starts; nothing in this class sets it back to false.
     */
    public boolean isInit() {
        return mIsInit;
    }

    public void setInit(boolean isInit) {
        mIsInit = isInit;
    }

    private void saveLastState() {
    }
}
