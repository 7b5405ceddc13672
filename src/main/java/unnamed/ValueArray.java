package unnamed;

/**
 * A convenience array of objects that implements the ItemTableRow
 * interface. Each element in the array corresponds
 * to a value in a table cell.
 */
public class ValueArray implements ItemTableRow {
    /** This array contains the value for each cell in a row.
     */
    private Object[] values;
    /** Indexes of the cells that need to match
     */
    private int[] indexes;

    /** Construct a row holding the given values
     */
    public ValueArray(Object[] values) {
        // Without key indexes, matches() falls back to full equality of every cell.
        this(values, null);
    }

    /** Construct a row holding the given values and key cell indexes
     */
    public ValueArray(Object[] values, int[] indexes) {
        this.values = values;
        this.indexes = indexes;
    }

  /*--------------------------------------------------------------
   * Java overrides
   *--------------------------------------------------------------*/

    /** Clone this object.
     */
    public Object clone() {
        // Stays null only if super.clone() throws, so callers can get null back.
        ValueArray entry = null;
        try {
            entry = (ValueArray) super.clone();
            // must copy the data array
            entry.values = values.clone();
        } catch (CloneNotSupportedException ex) {
            // shouldn't happen
            ex.printStackTrace();
        }
        return entry;
    }

    /** Copy the data from another copyable object.
     */
    public void copyFrom(Copyable copyFromThis) {
        // Only the value array is copied; the key indexes of this row are kept as they are.
        ValueArray fromEntry = (ValueArray) copyFromThis;
        values = fromEntry.values.clone();
    }

    /** Tests the equality of this object with another object.
     */
    public boolean equals(Object thatEntry) {
        // Rows match only when both are exactly the same class, hold arrays of the same length and
        // have pairwise equal cells, with two nulls counting as equal.
        if (thatEntry == null)
            return false;
        // must be of the same class
        if (!this.getClass().equals(thatEntry.getClass()))
            return false;
        // lengths must match
        ValueArray that = (ValueArray) thatEntry;
        if (values.length != that.values.length)
            return false;
        // all values must match
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                if (that.values[i] != null)
                    return false;
            } else if (!values[i].equals(that.values[i]))
                return false;
        }
        return true;
    }

    /** The cells' text, as a table's status line shows its saved rows.
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++)
            text.append(i == 0 ? "" : " ").append(values[i]);
        return text.toString();
    }

  /*--------------------------------------------------------------
   * Public interface
   *--------------------------------------------------------------*/

    /** Get the value for a particular cell.
     */
    public Object getCell(int index) {
        // An index out of range yields null, the same as a cell that holds null.
        if (index >= 0 && index < values.length)
            return values[index];
        return null;
    }

    /** Are there cells of another ItemTableRow matching this one?
     */
    public boolean matches(Copyable matchToThisRow) {
        // A null index array means every cell is a key cell.
        if (indexes == null)
            return equals(matchToThisRow);

        // Each key index must be valid for both arrays; two null cells count as equal.
        ValueArray other = (ValueArray) matchToThisRow;
        for (int i = 0; i < indexes.length; i++) {
            int index = indexes[i];
            if (values[index] == null ? other.values[index] != null
                    : !values[index].equals(other.values[index]))
                return false;
        }
        return true;
    }

    /** Does this row have no significant data (no key cells)?
     */
    public boolean isEmpty() {
        // Returns true for every row, whatever its values hold.
        return true;
    }

    /** Set the value for a particular cell.
     */
    public void setCell(int index, Object value) {
        // Writes out of range are silently ignored.
        if (index >= 0 && index < values.length)
            values[index] = value;
    }

    /** Set the array of indexes identifying the key cells.
     */
    public void setIndexes(int[] newIndexes) {
        indexes = newIndexes;
    }

    /** Replace the row's data array.
     */
    public void setValues(Object[] newValues) {
        values = newValues;
    }
}
