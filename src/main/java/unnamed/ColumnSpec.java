package unnamed;

/**
 * Maps a row or column index of a table view to the index in its model.
 */
interface ColumnSpec {
  /**
   * Takes a view index and returns the model index, for example after sorting or hiding columns.
   */
  int map(int index);
}
