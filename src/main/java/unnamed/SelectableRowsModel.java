/*
 * Restricts table row selection to rows for which getRow, read at the sorter-mapped index, reports
 * isEmpty() as true. Each request is split into runs of such rows, and each run is passed to the
 * superclass. In a set request, the first run replaces the selection and later runs are added to
 * it; in an add request, every run is added. Extending the lead becomes an add from the anchor.
 */
package unnamed;

import javax.swing.DefaultListSelectionModel;

final class SelectableRowsModel extends DefaultListSelectionModel {
   private final ItemTablePanel owner;

   SelectableRowsModel(ItemTablePanel owner) {
      super();
      this.owner = owner;
   }

   public void addSelectionInterval(int startIndex, int endIndex)
   {
      applySelection(2, startIndex, endIndex);
   }

   // action 1 sets the selection, action 2 adds to it
   public void applySelection(int action, int start, int end) {
      // Swapping the bounds lets the loop always walk upward.
      if (start > end) {
         int temp = start;
         start = end;
         end = temp;
      }

      // -1 means no run is open. If no row in the range qualifies, nothing is passed on and the
      // existing selection stays, even for a set request.
      int startIndex = -1;
      int endIndex;

      // Clamps a negative start, such as an anchor of -1, to 0.
      for(int i = Math.max(0,start);  i <= end; i++) {
         // Each view index goes through the owner's row sorter before the row is read from the
         // owner's model.
         if (RowTableModel.getRow(ItemTablePanel.modelOf(owner),ItemTablePanel.rowSorterOf(owner).map(i)).isEmpty()) {
            if ( startIndex == -1) {
               startIndex = i;
            }
         } else if (startIndex != -1) {
            endIndex = i - 1;
            switch (action) {
            // Action 1 sets the selection for the first run; later runs are added to it.
            case 1: super.setSelectionInterval(startIndex,endIndex);
                     // Switching to add keeps earlier runs when later runs are applied.
                     action = 2;
                     break;
            case 2: super.addSelectionInterval(startIndex,endIndex);
                     break;
            default : throw new Error("Bad selection interval action.");
            }
            startIndex = -1;
         }
      }

      // A run that reaches end has no following row to close it, so it is applied here. With
      // qualifying rows 1, 2 and 5 and a set request for 0 to 5, rows 1 to 2 are set in the loop
      // and 5 to 5 is added here.
      if (startIndex != -1) {
         endIndex = end;
         switch (action) {
         case 1: super.setSelectionInterval(startIndex,endIndex);
                  break;
         case 2: super.addSelectionInterval(startIndex,endIndex);
                  break;
         default : throw new Error("Bad selection interval action.");
         }
      }
   }

   /**
    * Instead of moving the lead, adds the filtered range from the anchor to the new lead.
    */
   public void setLeadSelectionIndex(int lead)
   {
      addSelectionInterval(super.getAnchorSelectionIndex(),lead);
   }

   public void setSelectionInterval(int startIndex, int endIndex)
   {
      applySelection(1, startIndex, endIndex);
   }
}
