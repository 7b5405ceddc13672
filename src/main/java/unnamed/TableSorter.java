package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Table model that shows the wrapped model's rows in sorted order through viewToModel, where
 * viewToModel[viewRow] is the model row. It also remembers the previous mapping so a resort can
 * restore it.
 */
public class TableSorter extends DelegatingTableModel implements ColumnSpec {

   //~ Instance/static variables .............................................................

   private final ItemTablePanel owner;
   // Updated whenever the model changes, or the sort is repeated
   int[] viewToModel;
   /**
    * Holds the mapping from before the last reallocation, or the current array the first time
    * round. resort(column, true) reuses it when the row count has not changed.
    */
   int[] previousIndexes;

   // Internal representation of state
   int sortColumn;
   boolean[] ascending;
   /**
    * Direction used by the sort that ran last, saved before ascending[column] is flipped.
    */
   boolean lastAscending;

   int comparisons;

   //~ Constructors ..........................................................................

   public TableSorter(ItemTablePanel owner) {
    super(owner);
     this.owner = owner;
      sortColumn = -1;
      lastAscending = true;
      viewToModel = new int[0];
      ascending = new boolean[0];
   }

   public TableSorter(ItemTablePanel owner, TableModel tableModel) {
    super(owner);
     this.owner = owner;
      sortColumn = -1;
      lastAscending = true;
      setModel(tableModel);
   }

   //~ Methods ...............................................................................

   static ItemTablePanel ownerOf(TableSorter sorter) {
      return sorter.owner;
   }

   static void resort(TableSorter sorter, int column, boolean fOp) {
      sorter.resort(column, fOp);
   }

   public void installHeaderListener() {
     TableSorter sorter = this;
      JTable table = ItemTablePanel.tableOf(owner);
    TableSorter sorter2 = this;
    table.setColumnSelectionAllowed(false);
      ColumnHeaderClickListener listener = new ColumnHeaderClickListener(table, this);
    table.getTableHeader().addMouseListener(listener);
   }
   
   public void checkModelChanged() {
     // A length mismatch means rows were added or removed without tableChanged reaching this
     // sorter. The message is only printed, so the indexing that follows can still go out of
     // bounds.
     if (viewToModel.length != model.getRowCount()) {
         System.err.println("Sorter not informed of a change in model.");
     }
   }


    /**
     * Only sortColumn is compared, with no tie-breaker. Equal rows keep their earlier order
     * because mergeSort is stable.
     */
    public int compareRows(int row1, int row2) {
       comparisons++;

      int compResult = 0;

      // compResult is the relative order of the object at row1
      // with respect to the object at row2.

      compResult = compareValues(row1, row2, sortColumn);

      if (compResult != 0) {
      // If descending, reverse the sort order.
      return ascending[sortColumn] ? compResult : -compResult;
      }

      return compResult;
   }

   public int compareValues(int row1, int row2, int col) {
     return ItemTablePanel.helperOf(owner).getComparator(col).compare(
      model.getValueAt(row1, col), model.getValueAt(row2, col));
   }

   public Object getValueAt(int aRow, int aColumn) {
      checkModelChanged();

      // Modify aRow to be the corresponding row index
      // of the sorted model.
      return model.getValueAt(viewToModel[aRow], aColumn);
   }

   private void resort(int column, boolean fOp) {
     JTable table = ItemTablePanel.tableOf(owner);
    ListSelectionModel selectionModel = table.getSelectionModel();
    int[] selected = null;
    boolean wasEmpty = selectionModel.isSelectionEmpty();
    if (!wasEmpty) {
        selected = ItemTablePanel.tableOf(owner).getSelectedRows();
    }

      int[] oldViewToModel;
      // fOp with an unchanged row count puts back the mapping from before reallocateIndexes ran,
      // so the order survives a model event. Otherwise the column is sorted again; a model event
      // keeps the last direction, a header click flips it.
      if (fOp && (previousIndexes.length == viewToModel.length)) {
         viewToModel = previousIndexes;
         oldViewToModel = previousIndexes;
      }
      else {
         oldViewToModel = viewToModel.clone();
         if (fOp) {
            ascending[column] = lastAscending;
         }
         try {
            toggleSortColumn(column);
         } catch (CloneNotSupportedException e) {
            // Rethrows the checked exception unchanged
            throw sneakyThrow(e);
         }
      }

    ItemTablePanel.tableOf(owner).tableChanged(new TableModelEvent(this));

    // Selected view rows are converted to model rows through the old mapping, then found again in
    // the new mapping. For example, view row 2 mapped to model 7, and model 7 now sits at view 0,
    // so view 0 becomes selected.
    if (!wasEmpty) {
        selectionModel.clearSelection();
        for (int i = 0; i < selected.length; i++) {
            int oldRow = selected[i];
            int newRow = oldViewToModel[oldRow];
            for (int j = 0; j < viewToModel.length; j++) {
                if (newRow == viewToModel[j]) {
                    selectionModel.addSelectionInterval(j, j);
                    break;
                }
            }
        }
    }
    ItemTablePanel.tableOf(owner).repaint();
   }

   /**
    * This method allocates new storage for the indexes of the
    * row data.
    */
   public void reallocateIndexes() {
      int rowCount = model.getRowCount();
     int columnCount = model.getColumnCount();

      // Set up a new array of indexes with the right number of elements
      // for the new data model.
      previousIndexes = viewToModel;
      viewToModel = new int[rowCount];
    if (previousIndexes == null) {
        previousIndexes = viewToModel;
    }

      // Initialise with the identity mapping.
      for (int row = 0; row < rowCount; row++) {
         viewToModel[row] = row;
      }

      // Direction flags are rebuilt only when the column count changes. Every column starts
      // ascending.
      if ((ascending == null) || (columnCount != ascending.length)) {
         ascending = new boolean[columnCount];
         for (int i = 0; i < columnCount; i++) {
            ascending[i] = true;
         }
      }
   }

   public void setModel(TableModel tableModel) {
      super.setModel(tableModel);
      reallocateIndexes();
   }

   /**
    * Modifies theRow to be the corresponding row index of the sorted model.
    *
    * @param aValue 
    * @param aRow 
    * @param aColumn 
    */
   public void setValueAt(Object aValue, int aRow, int aColumn) {
     checkModelChanged();
      model.setValueAt(aValue, viewToModel[aRow], aColumn);
   }

   /**
    * A merge sort. It requires twice the space of an in-place algorithm and makes NlogN
    * assigments shuttling the values between the two arrays. Unlike qsort, it is stable.
    */
   public void mergeSort(int[] D, int[] x, int first, int last) {
      // Entry: x[first : last-1] is in the original order.
      // Aim: to rearrange x so that it is in order and
      // set D[first : last-1] to be the same
      if (last - first < 2) {
         return;
      }
      // Split into two and sort each part
      int n = (first + last) / 2;
      mergeSort(x, D, first, n);
      mergeSort(x, D, n, last);

      // Merge the two halves
      int left = first;
      int right = n;

      // When the two halves are already in order (last of the left half <= first of the right
      // half), the copy loop below is used instead of a merge. Ranges under four elements always
      // take the merge path.
      if ((last - first < 4) || (compareRows(D[n - 1], D[n]) > 0)) {
         for (int i = first; i < last; i++) {
            // Ties take the left element, which keeps the sort stable.
            if ((right >= last) || ((left < n) && (compareRows(D[left], D[right]) <= 0))) {
               x[i] = D[left++];
            }
            else {
               x[i] = D[right++];
            }
         }
      }
      else {
         for (int i = first; i < last; i++) {
            x[i] = D[i];
         }
      }
      // Exit: x[first : last-1] is now sorted.
      return;
   }

   public void sortAll(Object unused)
                throws CloneNotSupportedException {
      checkModelChanged();
      comparisons = 0;

      // Initial order is in viewToModel
      mergeSort( viewToModel.clone(), viewToModel, 0, viewToModel.length);
   }

   public void toggleSortColumn(int column)
                         throws CloneNotSupportedException {
      // Set up the new sort column
      lastAscending = ascending[column];
      sortColumn = column;

      sortAll(this);
      ascending[column] = !lastAscending;
   }

    public void tableChanged(TableModelEvent e) {
       int currentLen = viewToModel.length;
       // The old and new lengths are read but not used. Any event rebuilds the mapping as the
       // identity before the preserved order is put back.
       reallocateIndexes();
       int newLen = viewToModel.length;

      super.tableChanged(e);

      if (sortColumn != -1) {
      // Preserve existing sort order
      resort(sortColumn, true);
      }
   }

   public int map(int aRow) {
      return viewToModel[aRow];
   }

   /**
    * Rethrows a checked exception without declaring it, using erasure of the unchecked cast to T.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
