/*
 * Keeps the tree as linked Node objects under a hidden top node, with a map from id to node for
 * lookups. Every change of the structure or of an expanded flag calls each registered observer.
 * The observers run from inside the synchronized method, so they run while the manager's lock is
 * held.
 */
package syvofen.pla.cz.mainapp.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree state kept in memory; every node starts expanded.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

    private class Node {
        final T id;
        final Node parent;
        final int level;
        final List<Node> children = new ArrayList<Node>();
        boolean expanded = true;

        Node(T id, Node parent) {
            this.id = id;
            this.parent = parent;
            // The hidden top node has level -1, so its children, the top nodes, are at level 0.
            this.level = parent == null ? -1 : parent.level + 1;
        }
    }

    private final Node top = new Node(null, null);
    private final Map<T, Node> nodes = new HashMap<T, Node>();
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    private Node getNode(T id) {
        Node node = nodes.get(id);
        if (node == null) {
            throw new NodeNotInTreeException(String.valueOf(id));
        }
        return node;
    }

    @Override
    public synchronized void addChild(T parent, T newChild) {
        // The duplicate check comes first, so a repeated id fails even when its parent is missing;
        // the error says where the id already sits.
        Node old = nodes.get(newChild);
        if (old != null) {
            throw new NodeAlreadyInTreeException(String.valueOf(newChild), getHierarchyDescription(old.id));
        }
        Node parentNode = parent == null ? top : getNode(parent);
        Node node = new Node(newChild, parentNode);
        parentNode.children.add(node);
        nodes.put(newChild, node);
        changed();
    }

    @Override
    public synchronized TreeNodeInfo<T> getNodeInfo(T id) {
        Node node = getNode(id);
        return new TreeNodeInfo<T>(id, node.level, !node.children.isEmpty(), node.expanded);
    }

    @Override
    public synchronized String getHierarchyDescription(T id) {
        Node node = getNode(id);
        String description = "";
        // Climbs up to the hidden top node, putting each place among siblings in front; for
        // example, the second child of the first top node gives "1.2".
        while (node.parent != null) {
            String place = Integer.toString(node.parent.children.indexOf(node) + 1);
            description = description.length() == 0 ? place : place + "." + description;
            node = node.parent;
        }
        return description;
    }

    @Override
    public synchronized List<T> getVisibleList() {
        List<T> visible = new ArrayList<T>();
        addVisible(top, visible);
        return visible;
    }

    private void addVisible(Node node, List<T> visible) {
        for (Node child : node.children) {
            visible.add(child.id);
            // A collapsed node is listed itself but its subtree is not; flags below it are kept,
            // so expanding it again restores how its subtree was opened.
            if (child.expanded) {
                addVisible(child, visible);
            }
        }
    }

    @Override
    public synchronized void collapseChildren(T id) {
        // Only this node's own flag changes, and observers are told even when the node was already
        // collapsed.
        getNode(id).expanded = false;
        changed();
    }

    @Override
    public synchronized void expandDirectChildren(T id) {
        getNode(id).expanded = true;
        changed();
    }

    @Override
    public synchronized void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    private void changed() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
