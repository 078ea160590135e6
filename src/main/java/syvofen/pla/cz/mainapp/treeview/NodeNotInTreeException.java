/*
 * Unchecked exception for a node id that the tree does not hold; the message names that id.
 */
package syvofen.pla.cz.mainapp.treeview;

public class NodeNotInTreeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NodeNotInTreeException(String id) {
        super("The tree does not contain the node specified: " + id);
    }
}
