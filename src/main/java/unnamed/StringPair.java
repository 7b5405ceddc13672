/*
 * Holds the key in cell 0 and the value in cell 1 of a ValueArray; after construction, only the
 * value can change.
 */
package unnamed;

/**
 * A key and a value, both strings.
 */
public final class StringPair extends ValueArray {
    /**
     * The tag argument is ignored.
     */
    StringPair(PlaceholderOne tag, String key,
               String value) {
        this(key, value);
    }

    private StringPair(String key, String value) {
        super(new Object[] {key, value }, new int[1]);
    }

    public String getValue(){
        return (String) getCell(1);
    }

    public String getKey() {
        return (String) getCell(0);
    }

    public void setValue(String value) {
        setCell(1, value);
    }
}
