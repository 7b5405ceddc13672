/*
 * A blank row with one cell more than the reduced port columns, so 4 reduced indexes give 5 cells.
 * Its column lookups go through the owner's reduced-index map.
 */
package unnamed;

public class PortListModel extends SwitchTableRow {

    public PortListModel(Device device,PortColumns portColumns) {
        super(null, device,portColumns);
        rowIndex=(1+(portColumns.getReducedIndexes()).length);
        String[] cells = new String[rowIndex];
        setValues(cells);
        setIndexes(columnIndexCache);
    }

    public int findColumnIndex(int columnIndex) {
        return owner.findReducedIndex(columnIndex);
    }

}
