package unnamed;

/**
 * Interface that provides access to a row in the table. 
 */
public interface ItemTableRow extends Copyable {
  /**
   * Column indexes start at 0; each implementation decides what an out-of-range index does.
   */
  Object getCell(int col);
  boolean isEmpty();
  void setCell(int col, Object val);
}
