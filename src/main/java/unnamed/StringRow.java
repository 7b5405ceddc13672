/*
 * A fixed-size row of String cells built on ValueArray: getString and setString cast to and from
 * the cells, and first and second are cells 0 and 1.
 */
package unnamed;

class StringRow extends ValueArray {
    private final WizardPanel owner;

    public StringRow(WizardPanel stpPanel, int size) {
        super(new String[size], new int[1]);
        this.owner = stpPanel;
    }

    public String getFirst() {
        return getString(0);
    }

    public String getSecond() {
        return getString(1);
    }

    public String getString(int index) {
        return (String) getCell(index);
    }

    public void setSecond(String s) {
        setString(1, s);
    }

    public void setString(int index, String value) {
        setCell(index, value);
    }
}
