package syvofen.pla.cz.mainapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.pla.syvofen.R;
import syvofen.pla.cz.mainapp.organizace.OrgJednotka;
import syvofen.pla.cz.mainapp.organizace.OrgStrukExpandableListAdapter;

@RunWith(RobolectricTestRunner.class)
public class OrgStructureTabTest {

    /** Each shown unit row as "level name". */
    private static List<String> rows(ListView tree) {
        ListAdapter adapter = tree.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, tree);
            rows.add(((TextView) row.findViewById(R.id.demo_list_item_level)).getText() + " "
                    + ((TextView) row.findViewById(R.id.demo_list_item_description)).getText());
        }
        return rows;
    }

    private static void tap(ListView tree, String unit) {
        int position = 0;
        while (!rows(tree).get(position).endsWith(" " + unit)) {
            position++;
        }
        tree.performItemClick(tree.getAdapter().getView(position, null, tree), position, position);
    }

    @Test
    public void unitTreeCollapsesExpandsAndShowsAUnitsPeople() throws Exception {
        final MainActivity main = Steps.main();
        main.mViewPager.setCurrentItem(1);
        Steps.waitFor(() -> main.findViewById(R.id.mainTreeView) != null);
        ListView tree = main.findViewById(R.id.mainTreeView);

        List<String> all = Arrays.asList("0 Podnik", "1 Ředitelství", "2 Informatika", "3 Helpdesk",
                "2 Kancelář generálního ředitele", "1 Technický úsek", "2 Vodohospodářský dispečink",
                "2 Správa majetku", "1 Ekonomický úsek", "2 Finanční odbor", "2 Interní audit");
        assertEquals(all, rows(tree));

        tap(tree, "Ředitelství");
        assertEquals(Arrays.asList("0 Podnik", "1 Ředitelství", "1 Technický úsek",
                "2 Vodohospodářský dispečink", "2 Správa majetku", "1 Ekonomický úsek", "2 Finanční odbor",
                "2 Interní audit"), rows(tree));
        tap(tree, "Správa majetku");
        assertEquals(8, rows(tree).size());
        tap(tree, "Ředitelství");
        assertEquals(all, rows(tree));

        tree.getAdapter().getView(2, null, tree).findViewById(R.id.demo_list_imagebutton).performClick();
        assertEquals(0, main.mViewPager.getCurrentItem());
        List<String> people = new ArrayList<String>();
        android.widget.ExpandableListView list = Steps.list(main);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            people.add(list.getExpandableListAdapter().getGroup(i).toString());
        }
        assertEquals(Arrays.asList("1xxx Novák Jan Ing.", "0xxx Dvořák Karel "), people);

        // the expandable unit list gives each child at its own position
        ArrayList<OrgJednotka> units = main.getTree().getRoot().children;
        OrgStrukExpandableListAdapter adapter = new OrgStrukExpandableListAdapter(
                new ArrayList<OrgJednotka>(Arrays.asList(main.getTree().getRoot())), units);
        assertEquals(units.get(2), adapter.getChild(0, 2));
    }
}
