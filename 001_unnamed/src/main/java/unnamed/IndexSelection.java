package unnamed;

import java.util.List;

class IndexSelection {
  private int index;
  private int limit;
  private List items;
  private int[] indices;

  IndexSelection(EmptyHolder ignored, List products, 
      int ceiling) {
    this(products, ceiling);
  }

  IndexSelection(EmptyHolder ignored, List products, 
      int initial, int low, int high, int ceiling) {
    this(products, initial, low, high, ceiling);
  }

  IndexSelection(EmptyHolder ignored, List products, 
      int initial, int[] range, int ceiling) {
    this(products, initial, range, ceiling);
  }
  
  private IndexSelection(List products, int initialIndex, 
      int start, int end, int cap) {
    items = products;
    index = initialIndex;
    limit = cap;
    int counter = start;
    // The range is inclusive at both ends; for example, start 3 and end 5 gives the indices 3, 4
    // and 5.
    indices = new int[(end - start) + 1];
    for (int iterator = 0; iterator < indices.length; iterator++) {
      indices[iterator] = counter;
      counter++;
    }
  }

  private IndexSelection(List products, int firstIndex, int[] rows,
                        int maxItems) {
    items = products;
    index = firstIndex;
    limit = maxItems;
    indices = rows;
  }

  /**
   * topIndex becomes the limit, not the index; the index starts at 0 and no index list is kept.
   */
  private IndexSelection(List products, int topIndex) {
    items = products;
    index = 0;
    limit = topIndex;
    indices = null;
  }

  static int getIndex(IndexSelection list) {
    return list.index;
  }

  static List getItems(IndexSelection list) {
    return list.items;
  }

  static int[] getIndices(IndexSelection list) {
    return list.indices;
  }

  static int getLimit(IndexSelection list) {
    return list.limit;
  }
}
