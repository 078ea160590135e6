/*
 * Turns a pre-order sequence of (id, level) pairs into addChild calls. It remembers the path of
 * ancestors down to the last node added.
 */
package syvofen.pla.cz.mainapp.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a tree from nodes given in pre-order with their levels.
 */
public class TreeBuilder<T> {
    private final TreeStateManager<T> manager;
    /**
     * The last node added at each level, up to the level of the last node.
     */
    private final List<T> lastAtLevel = new ArrayList<T>();

    public TreeBuilder(TreeStateManager<T> manager) {
        this.manager = manager;
    }

    /**
     * Adds the node under the last node one level up (level 0: a top node).
     *
     * @throws TreeConfigurationException when the level is more than one deeper than the previous
     * node's, or negative
     */
    public synchronized void sequentiallyAddNextNode(T id, int level) {
        // The list starts empty, so the first node must be at level 0.
        if (level < 0 || level > lastAtLevel.size()) {
            throw new TreeConfigurationException("Node " + id + " at level " + level
                    + " cannot attach: the previous node is at level " + (lastAtLevel.size() - 1));
        }
        // Example: A, B, C, D at levels 0, 1, 2, 1: D's parent is lastAtLevel[0] = A, and the list
        // goes from [A,B,C] to [A,D]. addChild runs before the trimming, so a rejected node leaves
        // the path unchanged.
        manager.addChild(level == 0 ? null : lastAtLevel.get(level - 1), id);
        while (lastAtLevel.size() > level) {
            lastAtLevel.remove(lastAtLevel.size() - 1);
        }
        lastAtLevel.add(id);
    }
}
