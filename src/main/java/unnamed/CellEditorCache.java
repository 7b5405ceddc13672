package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellEditor;

/**
 * Caches remapping wrappers for table cell editors.
 */
class CellEditorCache {
  private final ItemTablePanel owner;
  private Map editorCache;
  private ColumnSpec first;
  private ColumnSpec second;
  
  
  /**
   * Assembles a property set capable of remapping individual editors.
   * @param first First column indexing scheme.
   * @param second Second column indexing scheme.
   */
  public CellEditorCache(ItemTablePanel owner, 
      ColumnSpec first, ColumnSpec second) {
    super();
    this.owner = owner;
    editorCache = new HashMap();
    this.first = first;
    this.second = second;
  }

  
  //
  // SUPPORT METHODS.
  //
  
  
  /**
   * Wraps a TableCellEditor in a RemappingCellEditor.
   * <p>
   * Wrappers are cached by source editor; if the source is known,
   * the previous remapped version is returned.
   * 
   * @param raw Source editor.
   * 
   * @return Editor constructed or recalled from the previously remapped cache.
   */
  public TableCellEditor wrapEditor(TableCellEditor raw) {
    TableCellEditor cached = null;
    // Wrappers are keyed by the raw editor's own equality, so the same editor always gets the same
    // wrapper, and the cache never shrinks.
    if (editorCache.containsKey(raw)) {
      cached = (TableCellEditor) editorCache.get(raw);
    } else {
      cached = new RemappingCellEditor(owner, raw, first, second);
      editorCache.put(raw, cached);
    }
    return cached;
  }
}
