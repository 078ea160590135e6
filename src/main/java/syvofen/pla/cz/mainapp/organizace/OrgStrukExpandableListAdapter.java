/*
 * Feeds an ExpandableListView with organisational units. Each group is drawn as a checkable text
 * row, and each child as a row that holds its own nested ExpandableListView. Every child row
 * builds a fresh adapter of this class, with that child as its only group and the child's children
 * list as its children, so the tree is shown by recursion, one level per row. setInflater must be
 * called before any view is requested, because both view methods inflate through it.
 */
package syvofen.pla.cz.mainapp.organizace;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import cz.pla.syvofen.R;

import java.util.ArrayList;

import syvofen.pla.cz.mainapp.utils.AppRegistry;

public class OrgStrukExpandableListAdapter extends BaseExpandableListAdapter {

    private ArrayList<OrgJednotka> parentItems;
    private ArrayList<OrgJednotka> childItems;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Both lists are kept by reference, and the children list is shared by every group.
     */
    public OrgStrukExpandableListAdapter(ArrayList<OrgJednotka> parents, ArrayList<OrgJednotka> children) {

        this.parentItems = parents;
        this.childItems = children;
    }

    public void setInflater(LayoutInflater inflater, Activity context) {

        this.inflater = inflater;
        this.activity = context;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group id and child id is 0, and hasStableIds returns false, so the list does not
        // rely on these ids.
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The root view of R.layout.row is cast straight to CheckedTextView below, so that
            // layout must have a CheckedTextView as its root.
            convertView = inflater.inflate(R.layout.row, null);
        }

        CheckedTextView tv = (CheckedTextView) convertView;
        tv.setText(parentItems.get(groupPosition).getStreNazev());
        // The check mark mirrors whether the group is expanded.
        tv.setChecked(isExpanded);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Ignores groupPosition, so every group reports the full childItems list; this matches the
        // nested use, where each adapter has a single group.
        return childItems.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment2_main, parent, false);
        }

        // R.layout.fragment2_main must contain expandable_list_view_data, and a reused convertView
        // gets a new nested adapter each time it is bound.
        ExpandableListView expV = (ExpandableListView) convertView.findViewById(R.id.expandable_list_view_data);

        if(childItems.size()>0) {

            try {
                // nested list showing the child and its own children
                ArrayList<OrgJednotka> parents = new ArrayList<OrgJednotka>();
                parents.add(childItems.get(childPosition));

                OrgStrukExpandableListAdapter adapter = new OrgStrukExpandableListAdapter(
                        parents, childItems.get(childPosition).children);

                // The nested inflater comes from AppRegistry.getMain(), not from this adapter's activity, so
                // AppRegistry.getMain() must be non-null while rows are drawn.
                adapter.setInflater((LayoutInflater) AppRegistry.getMain()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE), AppRegistry.getMain());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                expV.setLayoutParams(lp);
                expV.setAdapter(adapter);
            } catch (Exception ex){
                // Any failure while building the nested list is printed, and the row is returned
                // without a new adapter.
                ex.printStackTrace();
            }

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
