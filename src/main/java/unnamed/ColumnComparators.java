/*
 * Supplies a comparator per table column: getComparator looks up the column's boxed index in the
 * comparators map and falls back to the default comparator for columns without an entry.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

class ColumnComparators {
   private final ItemTablePanel owner;

   Map comparators;

   Comparator defaultComparator;

   public ColumnComparators(ItemTablePanel owner) {
      super();
      this.owner = owner;
      comparators = new HashMap();
      defaultComparator = null;

      // Created once per instance, so every unmapped column shares this comparator and its
      // per-call state.
      defaultComparator = new NaturalOrderComparator(this);
   }

   public Comparator getComparator(int column) {
      Comparator result = null;

      Integer key = new Integer(column);
      if (comparators.containsKey(key)) {
         result = (Comparator) comparators.get(key);
      } else {
         result = defaultComparator;
      }

      return result;
   }
}
