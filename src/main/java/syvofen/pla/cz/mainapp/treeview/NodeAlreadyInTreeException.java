/*
 * Unchecked exception for adding a node whose id is already in the tree; the message names both
 * ids.
 */
package syvofen.pla.cz.mainapp.treeview;

public class NodeAlreadyInTreeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NodeAlreadyInTreeException(String id, String parentId) {
        super("The node has already been added to the tree: " + id + ". Old node is:" + parentId);
    }
}
