/*
 * Defines the tree model that the tree adapter draws from and that TreeBuilder fills. Adapters
 * read rows through getVisibleList and getNodeInfo and change them through the collapse and expand
 * calls.
 */
package syvofen.pla.cz.mainapp.treeview;

import android.database.DataSetObserver;

import java.util.List;

/**
 * Holds the nodes of a tree, which of them are expanded, and the list of the visible ones. An id
 * that is not in the tree raises NodeNotInTreeException.
 */
public interface TreeStateManager<T> {

    /**
     * Adds newChild as the last child of parent; a null parent adds a top node.
     *
     * @throws NodeAlreadyInTreeException when newChild is in the tree already
     */
    void addChild(T parent, T newChild);

    TreeNodeInfo<T> getNodeInfo(T id);

    /**
     * The node's position from the top, as "1.2.1": each number is the place among its siblings.
     */
    String getHierarchyDescription(T id);

    /**
     * The ids in pre-order, leaving out the descendants of collapsed nodes.
     */
    List<T> getVisibleList();

    /**
     * In InMemoryTreeStateManager, this and expandDirectChildren flip only the node's own flag and
     * leave its descendants' flags as they were.
     */
    void collapseChildren(T id);

    void expandDirectChildren(T id);

    /**
     * The observer is told of every change of the tree or of its visible list.
     */
    void registerDataSetObserver(DataSetObserver observer);
}
