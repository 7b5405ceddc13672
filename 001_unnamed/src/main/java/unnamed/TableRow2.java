package unnamed;

/**
 * Interface that provides access to a row in the table. 
 */
public interface TableRow2 extends Copyable {
  Object getCell(int col);
  boolean isEmpty();
  void setCell(int col, Object val);
}
