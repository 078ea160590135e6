/*
 * Unchecked exception carrying a caller-supplied message about an invalid tree configuration.
 */
package syvofen.pla.cz.mainapp.treeview;

public class TreeConfigurationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TreeConfigurationException(String message) {
        super(message);
    }
}
