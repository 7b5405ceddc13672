/*
 * Wraps table cell renderers in ConvertingCellRenderer, creating at most one wrapper per wrapped
 * renderer and handing each wrapper this cache. Static accessors expose the cache's two column
 * specs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

class RendererCache {
   private final ItemTablePanel owner;

   private ColumnSpec firstAxis;
   private ColumnSpec secondAxis;

   private Map rendererMap;

   public RendererCache(ItemTablePanel owner, ColumnSpec first, ColumnSpec second) {
      super();
      this.owner = owner;
      rendererMap = new HashMap();
      firstAxis = first;
      secondAxis = second;
   }

   static ColumnSpec getFirstAxis(RendererCache rc) {
      return rc.firstAxis;
   }

   static ColumnSpec getSecondAxis(RendererCache rc) {
      return rc.secondAxis;
   }

   /**
    * Repeated calls with the same renderer return the same wrapper; the lookup uses the renderer's
    * equals and hashCode through HashMap, and entries are never removed.
    */
   public TableCellRenderer wrapRenderer(TableCellRenderer toWrap) {
      TableCellRenderer result = null;
      if (rendererMap.containsKey(toWrap)) {
         result = (TableCellRenderer) rendererMap.get(toWrap);
      } else {
         result = new ConvertingCellRenderer(toWrap, this);
         rendererMap.put(toWrap, result);
      }

      return result;
   }
}
