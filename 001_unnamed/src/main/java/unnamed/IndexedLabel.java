package unnamed;

/**
 * Delegates entirely to InterfaceStatusParser with the same label, index and text.
 */
public class IndexedLabel extends InterfaceStatusParser {

    public IndexedLabel(String label, int index, String text) {
        super(label, index, text);
    }
}
