/*
 * Swing table field that shows ItemTableRow values through a sorting view and tracks edits against
 * a saved baseline. Some changes update model, items and change tracker right away on the calling
 * thread. Others are packaged as TableChange values, handed to runLater, and later dispatched by
 * applyChange. Commit callbacks copy confirmed rows into savedItems or flag a failing cell in the
 * tracker. updateModified then recomputes the changed flag by comparing items with savedItems.
 * Work that must touch Swing state from another thread is pushed onto the event thread by the
 * small task classes.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table field that keeps three row lists in step by index: the displayed model rows, the working
 * items and the saved items. Changes arrive as TableChange values through submitValue and are
 * applied in applyChange.
 */
public class ItemTablePanel extends ValidatedField implements ListSelectionListener {
   private JScrollPane scrollPane;
   private JLabel titleLabel;
   private JTable table;
   private Border border;
   /**
    * Only stored and exposed through enabledFlagsOf; setData resets it to null.
    */
   private boolean[] enabledFlags;
   /**
    * Built with the field initializers, so it exists before the sorter on the following lines
    * wraps it.
    */
   private RowTableModel model = new RowTableModel(this, null);
   private SortHeaderRenderer headerRenderer;
   /**
    * Field initializers run in textual order, so model must be declared above this line or the
    * sorter would receive null.
    */
   private TableSorter rowSorter = new TableSorter(this, model);
   private ColumnComparators helper;
   /**
    * Recomputed by updateModified; replaceAll forces it to false when it rebuilds from a list
    * other than items.
    */
   private boolean modified;
   /**
    * setItems stores the caller's list here by reference. Commits, clears and removals therefore
    * change that caller's list directly.
    */
   private List savedItems;
   private List items;
   /**
    * One MessageField instance serves as the binding for every column in setDefaultColumns.
    */
   private MessageField defaultColumn;
   private TableRowManager changeTracker;

   public ItemTablePanel() {
      this((String)null, (Object[])null, (List)null);
   }

   public ItemTablePanel(String title, Object[] columns) {
      this(title, columns, (List)null);
   }

   public ItemTablePanel(String title, Object[] columns, List rows) {
      // The table shows the sorter, not the model directly, so view row numbers must go through
      // map before they are used as list indices.
      this.table = new JTable(this.rowSorter);
      this.rowSorter.installHeaderListener();
      this.helper = new ColumnComparators(this);
      this.scrollPane = new JScrollPane(this.table);
      this.defaultColumn = new MessageField("");
      this.changeTracker = new TableRowManager(this);
      this.headerRenderer = new SortHeaderRenderer(this);
      // setData uses changeTracker, headerRenderer and defaultColumn, so they must be built first.
      // It runs while items is still null, so its clearing step skips that list.
      this.setData(columns);
      if(title != null && !title.equals("")) {
         this.titleLabel = new JLabel(title);
      } else {
         this.titleLabel = null;
      }

      this.setPreferredSize(550, 250);
      this.table.setRowHeight(24);
      this.table.getSelectionModel().addListSelectionListener(this);
      this.table.addFocusListener(this);
      this.table.addMouseListener(new DoubleClickListener(this));
      // With rows given, setItems makes that list the saved baseline; otherwise an empty Vector is
      // used.
      this.items = new Vector();
      if(rows != null) {
         this.setItems(rows);
      } else {
         this.savedItems = new Vector();
      }

      // The scroll pane's own border is captured before updateBorder runs, and getBaseBorder
      // returns it later.
      this.border = this.scrollPane.getBorder();
      this.updateBorder();
   }

   public ItemTablePanel(Object[] columns) {
      this((String)null, columns, (List)null);
   }

   public ItemTablePanel(Object[] columns, List rows) {
      this((String)null, columns, rows);
   }

   /**
    * Static accessors give the helper classes in this package, such as SelectRowsTask, access to
    * private state.
    */
   static List itemsOf(ItemTablePanel panel) {
      return panel.items;
   }

   static JTable tableOf(ItemTablePanel panel) {
      return panel.table;
   }

   static boolean[] enabledFlagsOf(ItemTablePanel panel) {
      return panel.enabledFlags;
   }

   static TableSorter rowSorterOf(ItemTablePanel panel) {
      return panel.rowSorter;
   }

   static RowTableModel modelOf(ItemTablePanel panel) {
      return panel.model;
   }

   static ColumnComparators helperOf(ItemTablePanel panel) {
      return panel.helper;
   }

   static TableRowManager changeTrackerOf(ItemTablePanel panel) {
      return panel.changeTracker;
   }

   static List savedItemsOf(ItemTablePanel panel) {
      return panel.savedItems;
   }

   static ItemTableRow findEqual(ItemTablePanel panel, ItemTableRow row, List list) {
      return panel.findIn(row, list);
   }

   static int indexOfEqual(ItemTablePanel panel, ItemTableRow row, List list) {
      return panel.indexOf(row, list);
   }

   /**
    * Matches by ItemTableRow.matches, not equals. A new row is stored as a clone in the model and by
    * reference in items; a matching row has its contents copied into both places.
    */
   public void addOrUpdateItem(ItemTableRow row) {
      if(row != null) {
         // The search runs over the model rows rather than items. Both lists share indices, so a
         // hit applies to both.
         int index = this.indexOf(row, RowTableModel.getRows(this.model));
         if(index < 0) {
            // Taken before the add, so it equals the new row's index: with 3 rows, the row lands
            // at 3 and rows 3 to 3 are reported inserted.
            int rowCount = this.model.getRowCount();
            RowTableModel.addRow(this.model, (ItemTableRow)row.clone());
            this.items.add(row);
            TableRowManager.addNewRow(this.changeTracker);
            this.model.fireTableRowsInserted(rowCount, rowCount);
         } else {
            RowTableModel.getRow(this.model, index).copyFrom(row);
            ((ItemTableRow)this.items.get(index)).copyFrom(row);
            TableRowManager.refreshRow(this.changeTracker, row);
            this.model.fireTableRowsUpdated(index, index);
         }

         // The modified flag and the commit both follow every add or update.
         this.updateModified();
         this.commitEdit();
      }
   }

   public void selectRowsLater(int column, List values) {
      // Deferred with invokeLater, so the selection happens on the event thread after any change
      // already queued there.
      SwingUtilities.invokeLater(new SelectRowsTask(column, values, this));
   }

   public void addToSaved(ItemTableRow row) {
      this.addOrUpdateIn(row, this.savedItems);
   }

   public void addToItems(ItemTableRow row) {
      this.addOrUpdateIn(row, this.items);
   }

   /**
    * Changes the given list directly, then submits a selection with kind 1 so that applyChange brings
    * the model and items in line. For a new row, start and end are both the appended index.
    */
   private void addOrUpdateIn(ItemTableRow row, List list) {
      if(row != null) {
         int index = this.indexOf(row, list);
         int end;
         int operation;
         // operation 2 appends a new row, 3 updates an existing one
         if(index < 0) {
            index = list.size();
            end = index;
            operation = 2;
            list.add(row);
         } else {
            end = index;
            operation = 3;
            ((ItemTableRow)list.get(index)).copyFrom(row);
         }

         this.runLater(new TableChange((EmptyHolder)null, list, 1, index, end, operation));
      }
   }

   /**
    * Appends only the entries of list beyond the current model size, assuming the first rowCount
    * entries are already shown. With 3 model rows and a 5-element list, indices 3 and 4 are added
    * and rows 3 to 4 are reported inserted.
    */
   private void appendRows(List list) {
      int rowCount = this.model.getRowCount();
      int last = list.size() - 1;

      for(int i = rowCount; i <= last; ++i) {
         ItemTableRow row = (ItemTableRow)list.get(i);
         RowTableModel.addRow(this.model, (ItemTableRow)row.clone());
         // When list is items, the row is already in items because addOrUpdateIn put it there, so
         // only the model and tracker grow. For any other list, a clone is added to items as well.
         if(list != this.items) {
            this.items.add(row.clone());
            TableRowManager.addBlankRow(this.changeTracker);
         } else {
            TableRowManager.addNewRow(this.changeTracker);
         }
      }

      this.model.fireTableRowsInserted(rowCount, last);
      // Only changes that came from items can make the field differ from its baseline, so only
      // they refresh modified and commit.
      if(list == this.items) {
         this.updateModified();
         this.commitEdit();
      }

   }

   /**
    * Each row goes through addToItems separately, so each becomes its own deferred change; a null
    * list is ignored.
    */
   public void addItems(List rows) {
      if(rows != null) {
         Iterator iterator = rows.iterator();

         while(iterator.hasNext()) {
            ItemTableRow row = (ItemTableRow)iterator.next();
            this.addToItems(row);
         }
      }

   }

   void relayout(FormSection section) {
      // Without a title only the scroll pane is placed; with one, the label is added before the
      // pane.
      if(this.titleLabel == null) {
         section.addComponent(this.scrollPane, 10, 1, 1);
      } else {
         section.addComponent(this.titleLabel, 18, 2, 0);
         section.addComponent(this.scrollPane, 18, 1, 1);
      }

   }

   protected void syncValue() {
   }

   public void updateRange(int from, int to) {
      // Bounds are ordered first, so (5, 2) becomes (2, 5). The change is built over savedItems
      // with kind 2 and operation 3.
      if(from > to) {
         int swap = from;
         from = to;
         to = swap;
      }

      this.runLater(new TableChange((EmptyHolder)null, this.savedItems, 2, from, to, 3));
   }

   public void commitAdd(ItemTableRow row, boolean success, int column, String message) {
      // A clone is stored so that later edits to the working row do not alter the baseline.
      if(success) {
         this.savedItems.add(row.clone());
         TableRowManager.resetEntry(this.changeTracker, row);
      } else {
         // Looks the row up with equals rather than matches, and marks the given column of that
         // items row as failed with the message.
         int index = this.items.indexOf(row);
         this.changeTracker.setCellError(index, column, true, message);
      }

   }

   public void commitAdd(ItemTableRow row, boolean success, String message) {
      // Errors from this overload are reported on column 0.
      this.commitAdd(row, success, 0, message);
   }

   public void undoAdd(ItemTableRow row, boolean success, String message) {
      // Removes the row from the baseline by equals; a failed result leaves savedItems untouched.
      if(success) {
         this.savedItems.remove(row);
      }

   }

   public void commitReplace(ValuePair pair, boolean success, int column, String message) {
      int index;
      if(success) {
         ItemTableRow copy = (ItemTableRow) pair.second.clone();
         // pair.first must be an element of savedItems by equals, as getChangedItems supplies it.
         // The clone is put back at the same position, so the baseline keeps its order for
         // List.equals in updateModified.
         index = this.savedItems.indexOf(pair.first);
         this.savedItems.remove(index);
         this.savedItems.add(index, copy);
         TableRowManager.resetEntry(this.changeTracker, pair.second);
      } else {
         index = this.items.indexOf(pair.second);
         this.changeTracker.setCellError(index, column, true, message);
      }

   }

   public void commitReplace(ValuePair pair, boolean success, String message) {
      // Errors from this overload are reported on column 0.
      this.commitReplace(pair, success, 0, message);
   }

   public void finishEdit(boolean success, String message) {
      // modified is refreshed before the superclass completes the edit, so that step sees the
      // current state.
      this.updateModified();
      super.finishEdit(success, message);
   }

   public void commitAll(boolean success, String message) {
      // Removals are applied first, then additions, then changes. Each list is computed against
      // savedItems as it stands after the previous loop. On failure only finishEdit runs.
      if(success) {
         Iterator iterator = this.getRemovedItems().iterator();

         while(iterator.hasNext()) {
            ItemTableRow removed = (ItemTableRow)iterator.next();
            this.undoAdd(removed, success, message);
         }

         iterator = this.getAddedItems().iterator();

         while(iterator.hasNext()) {
            ItemTableRow added = (ItemTableRow)iterator.next();
            this.commitAdd(added, success, message);
         }

         iterator = this.getChangedItems().iterator();

         while(iterator.hasNext()) {
            ValuePair changed = (ValuePair)iterator.next();
            this.commitReplace(changed, success, message);
         }
      }

      this.finishEdit(success, message);
   }

   /**
    * Uses the same matches-based lookup as findIn, over the working items.
    */
   public ItemTableRow findItem(ItemTableRow row) {
      return this.findIn(row, this.items);
   }

   /**
    * Returns the first candidate for which candidate.matches(row) is true, or null when none does,
    * including for an empty list.
    */
   private ItemTableRow findIn(ItemTableRow row, List list) {
      ItemTableRow found = null;
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ItemTableRow candidate = (ItemTableRow)iterator.next();
         if(candidate.matches(row)) {
            found = candidate;
            break;
         }
      }

      return found;
   }

   /**
    * Rows in items with no match in savedItems. With items {A, B} and saved {A}, the result is
    * {B}.
    */
   public List getAddedItems() {
      Vector result = new Vector();
      List saved = this.getSavedItems();
      Iterator iterator = this.getItems().iterator();

      while(iterator.hasNext()) {
         ItemTableRow row = (ItemTableRow)iterator.next();
         if(this.findIn(row, saved) == null) {
            result.add(row);
         }
      }

      return result;
   }

   JComponent getComponent() {
      return this.scrollPane;
   }

   /**
    * The reverse of getAddedItems: baseline rows with no match in items. With saved {A, C} and
    * items {A}, the result is {C}.
    */
   public List getRemovedItems() {
      Vector result = new Vector();
      Iterator iterator = this.getSavedItems().iterator();
      List current = this.getItems();

      while(iterator.hasNext()) {
         ItemTableRow row = (ItemTableRow)iterator.next();
         if(this.findIn(row, current) == null) {
            result.add(row);
         }
      }

      return result;
   }

   public List getSavedItems() {
      return this.savedItems;
   }

   public List getItems() {
      return this.items;
   }

   Border getBaseBorder() {
      return this.border;
   }

   /**
    * Converts view rows to model indices through the sorter. The result follows view order, not
    * model order.
    */
   private int[] getSelectedIndices() {
      int[] selectedRows = this.table.getSelectedRows();
      int[] indices = new int[selectedRows.length];

      for(int i = 0; i < selectedRows.length; ++i) {
         indices[i] = this.rowSorter.map(selectedRows[i]);
      }

      return indices;
   }

   /**
    * A row counts as changed when matches finds a baseline row that is not equals to it. Each such
    * row yields a pair of (saved, current).
    */
   public List getChangedItems() {
      Vector result = new Vector();
      List saved = this.getSavedItems();
      Iterator iterator = this.getItems().iterator();

      while(iterator.hasNext()) {
         ItemTableRow current = (ItemTableRow)iterator.next();
         ItemTableRow original = this.findIn(current, saved);
         if(original != null && !original.equals(current)) {
            result.add(new ValuePair(original, current));
         }
      }

      return result;
   }

   protected Object getValueObject() {
      // The field's value is the saved baseline, not the working items.
      return this.savedItems;
   }

   public List getSelectedItems() {
      int[] indices = this.getSelectedIndices();
      int count = indices.length;
      Vector result = new Vector(count);

      for(int i = 0; i < count; ++i) {
         // Model indices address items directly because items is kept in step with the model.
         result.add(this.items.get(indices[i]));
      }

      return result;
   }

   public void markRangeChanged(int from, int to) {
      // Like updateRange, but the change is built over items, so applying it can alter modified
      // and commit.
      if(from > to) {
         int swap = from;
         from = to;
         to = swap;
      }

      this.runLater(new TableChange((EmptyHolder)null, this.items, 1, from, to, 3));
   }

   /**
    * Position of the first row matching row, or -1 when there is none.
    */
   private int indexOf(ItemTableRow row, List list) {
      int found = -1;
      int index = 0;
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ItemTableRow candidate = (ItemTableRow)iterator.next();
         if(candidate.matches(row)) {
            found = index;
            break;
         }

         ++index;
      }

      return found;
   }

   public boolean isChanged() {
      return this.modified;
   }

   public boolean isEmpty() {
      return this.items.isEmpty();
   }

   public boolean hasChanges() {
      // Independent of modified: true while a cell editor is open or the tracker reports invalid
      // cells.
      return this.table.isEditing() || this.changeTracker.hasInvalidCells();
   }

   public boolean isSelectionEmpty() {
      return this.table.getSelectionModel().isSelectionEmpty();
   }

   public void removeItem(ItemTableRow row) {
      if(row != null) {
         // The row is removed at the same index from model, items and tracker. savedItems is left
         // alone, so getRemovedItems will report it.
         int index = this.indexOf(row, RowTableModel.getRows(this.model));
         if(index >= 0) {
            RowTableModel.removeRow(this.model, index);
            this.items.remove(index);
            TableRowManager.removeRowAt(this.changeTracker, index);
            this.model.fireTableRowsDeleted(index, index);
            this.updateModified();
            this.commitEdit();
            this.listener.onSectionDeactivated(this);
         }
      }
   }

   public void clearAll() {
      int rowCount = this.model.getRowCount();
      // An empty table is left untouched, so no events or commit fire. savedItems survives the
      // clear.
      if(rowCount != 0) {
         RowTableModel.clearRows(this.model);
         this.items.clear();
         this.model.fireTableRowsDeleted(0, rowCount - 1);
         TableRowManager.clearTable(this.changeTracker);
         this.updateModified();
         this.commitEdit();
         this.listener.onSectionDeactivated(this);
      }
   }

   void detachInto(FormSection section) {
      if(this.titleLabel != null) {
         section.removeComponent(this.titleLabel);
      }

      section.removeComponent(this.scrollPane);
   }

   /**
    * getSelectedRows returns view rows in ascending order, but map can produce any order.
    * The shift by i is only correct when the model indices are ascending.
    */
   public void removeSelected() {
      int[] indices = this.getSelectedIndices();
      Arrays.sort(indices);

      for(int i = 0; i < indices.length; ++i) {
         // every earlier removal moves the following rows up by one
         int index = indices[i] - i;
         RowTableModel.removeRow(this.model, index);
         this.items.remove(index);
         TableRowManager.removeRowAt(this.changeTracker, index);
         this.model.fireTableRowsDeleted(index, index);
      }

      // modified and the commit are refreshed once, after all rows are gone.
      this.updateModified();
      this.commitEdit();
      this.listener.onSectionDeactivated(this);
   }

   public void selectAll() {
      this.table.selectAll();
   }

   /**
    * Shows the selected rows again with the values now in their items; no row is removed.
    */
   public void deleteSelectedRows() {
      int[] indices = this.getSelectedIndices();
      this.runLater(new TableChange((EmptyHolder)null, this.items, 1, indices, 3));
   }

   /**
    * Every column gets the shared default binding. setData calls this after installing the new
    * columns.
    */
   private void setDefaultColumns() {
      int columnCount = this.model.getColumnCount();
      CellEditorSource[] bindings = new CellEditorSource[columnCount];

      for(int i = 0; i < columnCount; ++i) {
         bindings[i] = this.defaultColumn;
      }

      this.setColumns(bindings);
   }

   public void setColumns(CellEditorSource[] bindings) {
      if(bindings != null) {
         // Off the event thread this blocks until a ColumnSetTask has rerun the call there.
         // Exceptions are only printed, never rethrown.
         if(!SwingUtilities.isEventDispatchThread()) {
            try {
               SwingUtilities.invokeAndWait(new ColumnSetTask(bindings, this));
            } catch (Exception e) {
               e.printStackTrace();
            }

         } else {
            TableColumnModel columnModel = this.table.getColumnModel();
            RendererCache rendererCache = new RendererCache(this, this.rowSorter, new ColumnIndexMapper(this, columnModel));
            CellEditorCache editorCache = new CellEditorCache(this, this.rowSorter, new ColumnIndexMapper(this, columnModel));

            // Binding i is applied to column i of the column model. A null entry leaves that
            // column's editor and renderer as they were.
            for(int i = 0; i < bindings.length; ++i) {
               if(bindings[i] != null) {
                  bindings[i].setValidating(true);
                  // Each binding is switched to validating and attached to the tracker before its
                  // editor and renderer are wrapped.
                  bindings[i].attach(this.changeTracker);
                  TableColumn column = columnModel.getColumn(i);
                  DefaultCellEditor editor = bindings[i].getCellEditor(this);
                  if(editor != null) {
                     column.setCellEditor(editorCache.wrapEditor(editor));
                  }

                  // The binding's getValue result is used as the column renderer; a null result
                  // leaves the current renderer in place.
                  TableCellRenderer renderer = (TableCellRenderer)bindings[i].getValue(this);
                  if(renderer != null) {
                     column.setCellRenderer(rendererCache.wrapRenderer(renderer));
                  }
               }
            }

         }
      }
   }

   public void setItems(List rows) {
      // The given list becomes the baseline by reference, and a change over it is submitted with
      // kind 1.
      this.savedItems = rows;
      this.runLater(new TableChange((EmptyHolder)null, this.savedItems, 1));
   }

   public void setEnabledFlags(boolean[] flags) {
      // Uses the same event-thread handoff as setColumns, through SetFlagsTask.
      if(!SwingUtilities.isEventDispatchThread()) {
         try {
            SwingUtilities.invokeAndWait(new SetFlagsTask(flags, this));
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else {
         this.enabledFlags = flags;
      }
   }

   protected void updateEnabled() {
      this.table.setEnabled(this.canEdit());
   }

   private void setHeaderRenderers() {
      // One shared header renderer instance is installed on every column.
      TableColumnModel columnModel = this.table.getColumnModel();
      int columnCount = columnModel.getColumnCount();

      for(int i = 0; i < columnCount; ++i) {
         columnModel.getColumn(i).setHeaderRenderer(this.headerRenderer);
      }

   }

   public void setData(Object[] columns) {
      // Uses the same event-thread handoff, through SetDataTask. On the event thread it empties
      // items, savedItems (possibly the caller's list), tracker and model before installing the
      // new columns and default bindings.
      if(!SwingUtilities.isEventDispatchThread()) {
         try {
            SwingUtilities.invokeAndWait(new SetDataTask(columns, this));
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else {
         this.enabledFlags = null;
         if(this.items != null) {
            this.items.clear();
         }

         if(this.savedItems != null) {
            this.savedItems.clear();
         }

         if(this.changeTracker != null) {
            TableRowManager.clearTable(this.changeTracker);
         }

         if(this.model != null) {
            int rowCount = this.model.getRowCount();
            if(rowCount > 0) {
               RowTableModel.clearRows(this.model);
               this.model.fireTableRowsDeleted(0, rowCount - 1);
            }
         }

         RowTableModel.setColumns(this.model, columns);
         this.setHeaderRenderers();
         TableRowManager.setColumns(this.changeTracker, columns);
         this.setDefaultColumns();
         this.table.sizeColumnsToFit(-1);
         this.listener.onSectionDeactivated(this);
      }
   }

   public void setPreferredSize(int width, int height) {
      // Sizes the scroll pane, not this field; the constructor's default is 550 by 250.
      this.scrollPane.setPreferredSize(new Dimension(width, height));
   }

   public void addItemLater(ItemTableRow row) {
      // Deferred with invokeLater to a RowSelector, so it runs on the event thread.
      SwingUtilities.invokeLater(new RowSelector(row, this));
   }

   public void setSelectionMode(int mode) {
      // Values 0 to 2 are passed straight to JTable.setSelectionMode. Any value other than 0 to 3
      // turns row selection off.
      switch(mode) {
      case 0:
         this.table.setRowSelectionAllowed(true);
         this.table.setSelectionMode(0);
         break;
      case 1:
         this.table.setRowSelectionAllowed(true);
         this.table.setSelectionMode(1);
         break;
      case 2:
         this.table.setRowSelectionAllowed(true);
         this.table.setSelectionMode(2);
         break;
      case 3:
         this.table.setRowSelectionAllowed(true);
         this.table.setSelectionModel(new SelectableRowsModel(this));
         // The new selection model has no listeners yet, so the panel registers itself again.
         this.table.getSelectionModel().addListSelectionListener(this);
         break;
      default:
         this.table.setRowSelectionAllowed(false);
      }

   }

   /**
    * Rebuilds model and tracker from list. When list is items, items is kept and iterated;
    * otherwise items is cleared and refilled with clones. modified is recomputed only for items.
    * Otherwise it is set to false, since items now mirrors list.
    */
   private void replaceAll(List list) {
      RowTableModel.clearRows(this.model);
      TableRowManager.clearTable(this.changeTracker);
      if(list != this.items) {
         this.items.clear();
      }

      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ItemTableRow row = (ItemTableRow)iterator.next();
         RowTableModel.addRow(this.model, (ItemTableRow)row.clone());
         if(list != this.items) {
            this.items.add(row.clone());
            TableRowManager.addBlankRow(this.changeTracker);
         } else {
            TableRowManager.addNewRow(this.changeTracker);
         }
      }

      this.model.fireTableDataChanged();
      if(list == this.items) {
         this.updateModified();
      } else {
         this.modified = false;
      }

      this.commitEdit();
      this.listener.onSectionDeactivated(this);
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * For each row index, copies the given columns from source into the model row. For a foreign
    * source the items row is updated too and the cell is marked unchanged. For items itself, the
    * cell is marked changed when the value differs from savedItems at the same index. model, items
    * and savedItems must each hold at least list.size() rows.
    */
   private void updateCells(List list, int[] columns) {
      int size = list.size();

      for(int i = 0; i < size; ++i) {
         ItemTableRow source = (ItemTableRow)list.get(i);
         ItemTableRow displayed = RowTableModel.getRow(this.model, i);
         ItemTableRow saved = (ItemTableRow)this.savedItems.get(i);
         ItemTableRow current = (ItemTableRow)this.items.get(i);

         for(int j = 0; j < columns.length; ++j) {
            int column = columns[j];
            Object value = source.getCell(column);
            displayed.setCell(column, value);
            if(list != this.items) {
               current.setCell(column, value);
               TableRowManager.updateCell(this.changeTracker, i, column, false);
            } else {
               TableRowManager.updateCell(this.changeTracker, i, column, !value.equals(saved.getCell(column)));
            }
         }
      }

      // The reported range runs from the first to the last entry of columns: {1, 4} reports
      // columns 1 to 4.
      RowTableModel.fireCellsChanged(this.model, columns[0], columns[columns.length - 1]);
      if(list == this.items) {
         this.updateModified();
         this.commitEdit();
      }

   }

   /**
    * Dispatch: index 0 replaces all rows and index 2 updates cells. Index 1 then checks limit: 2
    * appends, 3 updates rows. Any other combination is ignored.
    */
   public void applyChange(Object value) {
      TableChange selection = (TableChange)value;
      if(TableChange.getIndex(selection) == 0) {
         this.replaceAll(TableChange.getItems(selection));
      } else if(TableChange.getIndex(selection) == 2) {
         this.updateCells(TableChange.getItems(selection), TableChange.getIndices(selection));
      } else if(TableChange.getIndex(selection) == 1) {
         if(TableChange.getLimit(selection) == 2) {
            this.appendRows(TableChange.getItems(selection));
         } else if(TableChange.getLimit(selection) == 3) {
            this.updateRows(TableChange.getItems(selection), TableChange.getIndices(selection));
         }
      }

   }

   protected void updateModified() {
      // items is null only before the constructor assigns it.
      if(this.items == null) {
         this.modified = false;
      } else {
         // Uses List.equals, so this depends on ItemTableRow.equals and on the order of the rows.
         this.modified = !this.items.equals(this.savedItems);
      }

   }

   public void onAttach() {
   }

   /**
    * Copies each listed row into the model row at the same index, and into items when the list is
    * not items itself. The update event spans the first to the last listed index.
    */
   private void updateRows(List list, int[] indices) {
      for(int i = 0; i < indices.length; ++i) {
         ItemTableRow row = (ItemTableRow)list.get(indices[i]);
         RowTableModel.getRow(this.model, indices[i]).copyFrom(row);
         if(list != this.items) {
            ((ItemTableRow)this.items.get(indices[i])).copyFrom(row);
         }

         TableRowManager.refreshRow(this.changeTracker, row);
      }

      this.model.fireTableRowsUpdated(indices[0], indices[indices.length - 1]);
      if(list == this.items) {
         this.updateModified();
         this.commitEdit();
      }
   }

   public void onDetach() {
   }

   public void valueChanged(ListSelectionEvent event) {
      // Adjusting events are skipped, so the listener hears once per finished selection change.
      if(!event.getValueIsAdjusting()) {
         this.listener.onSectionDeactivated(this);
      }
   }
}
