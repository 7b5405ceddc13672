package unnamed;

/**
 * Delegates entirely to CiscoCatalyst1912Device with the same label, index and text.
 */
public class IndexedLabel extends CiscoCatalyst1912Device {

    public IndexedLabel(String label, int index, String text) {
        super(label, index, text);
    }
}
