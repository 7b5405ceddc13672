/*
 * Carries a product list, a starting index, a limit and optional row indices. The package
 * constructors ignore their EmptyHolder argument and hand off to private ones. The static getters
 * read the fields back.
 */
package unnamed;

import java.util.List;

class TableChange {
  private int index;
  private int limit;
  private List items;
  private int[] indices;

  TableChange(EmptyHolder ignored, List products, 
      int ceiling) {
    this(products, ceiling);
  }

  TableChange(EmptyHolder ignored, List products, 
      int initial, int low, int high, int ceiling) {
    this(products, initial, low, high, ceiling);
  }

  TableChange(EmptyHolder ignored, List products, 
      int initial, int[] range, int ceiling) {
    this(products, initial, range, ceiling);
  }
  
  private TableChange(List products, int initialIndex, 
      int start, int end, int cap) {
    items = products;
    index = initialIndex;
    limit = cap;
    int counter = start;
    // Fills the indices from start to end inclusive, so start 2 and end 4 give {2, 3, 4}.
    indices = new int[(end - start) + 1];
    for (int iterator = 0; iterator < indices.length; iterator++) {
      indices[iterator] = counter;
      counter++;
    }
  }

  private TableChange(List products, int firstIndex, int[] rows,
                        int maxItems) {
    items = products;
    index = firstIndex;
    limit = maxItems;
    // The caller's array is stored as given.
    indices = rows;
  }

  /**
   * The cap becomes the limit, the index is 0 and the indices stay null.
   */
  private TableChange(List products, int topIndex) {
    items = products;
    index = 0;
    limit = topIndex;
    indices = null;
  }

  static int getIndex(TableChange list) {
    return list.index;
  }

  static List getItems(TableChange list) {
    return list.items;
  }

  static int[] getIndices(TableChange list) {
    return list.indices;
  }

  static int getLimit(TableChange list) {
    return list.limit;
  }
}
