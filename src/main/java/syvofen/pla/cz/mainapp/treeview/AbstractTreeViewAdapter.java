/*
 * Turns the visible nodes of a TreeStateManager into ListView rows and toggles nodes when rows are
 * tapped. The manager is the only source of rows: the count and the items are read from its
 * visible list on every call. The constructor subscribes to the manager, so any change of the tree
 * triggers notifyDataSetChanged. Subclasses build and refresh the content view through
 * getNewChildView and updateView. The adapter wraps that view in a row with the mark image and the
 * indentation.
 */
package syvofen.pla.cz.mainapp.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cz.pla.syvofen.R;

/**
 * List adapter over the visible nodes of a tree. Each row holds the expanded / collapsed mark and
 * the subclass's view, indented by the node's level.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
    /**
     * Indent per level in dp; getView scales it by the screen density.
     */
    private static final int INDENT_DP = 24;

    private final Activity activity;
    private final TreeStateManager<T> treeStateManager;
    /**
     * Nodes deeper than this level get no more indent than a node at this level.
     */
    private final int numberOfLevels;
    private boolean collapsible = true;

    public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager,
                                   int numberOfLevels) {
        this.activity = activity;
        this.treeStateManager = treeStateManager;
        this.numberOfLevels = numberOfLevels;
        treeStateManager.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

    protected Activity getActivity() {
        return activity;
    }

    protected TreeStateManager<T> getManager() {
        return treeStateManager;
    }

    void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    /**
     * The visible list is rebuilt on each call, so positions always match the manager's current
     * state.
     */
    public T getTreeId(int position) {
        return treeStateManager.getVisibleList().get(position);
    }

    @Override
    public int getCount() {
        return treeStateManager.getVisibleList().size();
    }

    @Override
    public Object getItem(int position) {
        return getTreeId(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows above it expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNodeInfo<T> info = treeStateManager.getNodeInfo(getTreeId(position));
        LinearLayout row;
        View child;
        // A row is reused only if this adapter built it: it is a LinearLayout with the node id as
        // its tag, child 0 is the mark and child 1 is the subclass's view.
        if (convertView instanceof LinearLayout && convertView.getTag() != null) {
            row = (LinearLayout) convertView;
            child = updateView(row.getChildAt(1), info);
        } else {
            row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new ImageView(activity));
            child = getNewChildView(info);
            row.addView(child, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageView mark = (ImageView) row.getChildAt(0);
        if (info.isWithChildren()) {
            mark.setImageResource(info.isExpanded() ? R.drawable.tree_expanded : R.drawable.tree_collapsed);
        } else {
            mark.setImageDrawable(null);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Example: a node at level 2 on a density 2.0 screen gets 24 × 2.0 × 2 = 96 px of left
        // padding; top nodes are at level 0 and get none.
        row.setPadding((int) (INDENT_DP * density * Math.min(info.getLevel(), numberOfLevels)), 0, 0, 0);
        row.setTag(info.getId());
        return row;
    }

    /**
     * Expands a collapsed node or collapses an expanded one (when nodes may collapse).
     */
    @SuppressWarnings("unchecked")
    public void handleItemClick(View view, Object id) {
        T treeId = (T) id;
        TreeNodeInfo<T> info = treeStateManager.getNodeInfo(treeId);
        // Tapping a leaf does nothing; an expanded node stays open when collapsing is switched
        // off.
        if (!info.isWithChildren()) {
            return;
        }
        if (!info.isExpanded()) {
            treeStateManager.expandDirectChildren(treeId);
        } else if (collapsible) {
            treeStateManager.collapseChildren(treeId);
        }
    }
}
