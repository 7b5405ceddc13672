/*
 * A switch table row with one value slot per visible column plus one; its column lookups go to the
 * owner's visible-index mapping.
 */
package unnamed;

public class PortConfigRow extends SwitchTableRow {
  public PortConfigRow(Device device, PortColumns columns ) {
    super(null, device, columns );
    rowIndex = 1+columns.getVisibleIndexes().length;
    setValues(new String[ rowIndex ] );
    setIndexes(SwitchTableRow.columnIndexCache);
  }

  public int findColumnIndex( int i ) {
    return owner.findVisibleIndex( i );
  }
}
