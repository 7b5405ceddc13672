package unnamed;

/**
 * A document that can be printed and previewed: the object the CMS print menu items act on.
 */
public interface PrintableDocument {

    /**
     * Shows a print preview of the document.
     */
    void printPreview();

    /**
     * Prints the document.
     */
    void print();
}
