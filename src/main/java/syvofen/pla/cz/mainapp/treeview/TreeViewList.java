/*
 * Passes row taps on to the tree adapter. It keeps the collapsible choice so the choice reaches
 * whichever adapter is set, whether before or after the call.
 */
package syvofen.pla.cz.mainapp.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list that shows a tree: a tapped row goes to the tree adapter's handleItemClick.
 */
public class TreeViewList extends ListView {
    private AbstractTreeViewAdapter<?> treeAdapter;
    private boolean collapsible = true;

    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the list position into the node id through the adapter's current visible
                // list.
                treeAdapter.handleItemClick(view, treeAdapter.getTreeId(position));
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that is not an AbstractTreeViewAdapter fails this cast with a
        // ClassCastException.
        treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
        treeAdapter.setCollapsible(collapsible);
        super.setAdapter(adapter);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        if (treeAdapter != null) {
            treeAdapter.setCollapsible(collapsible);
        }
    }
}
