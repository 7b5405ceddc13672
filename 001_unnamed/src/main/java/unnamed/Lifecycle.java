package unnamed;

/**
 * A document that can be printed and previewed: the object the CMS print menu items act on.
 */
public interface Lifecycle {

    /**
     * Shows a print preview of the document.
     */
    void reset();

    /**
     * Prints the document.
     */
    void refresh2();
}
