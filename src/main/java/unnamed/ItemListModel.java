package unnamed;

import java.util.Enumeration;

import javax.swing.DefaultListModel;

/**
 * List model that can locate items matching a reference item.
 *
 */
public class ItemListModel extends DefaultListModel {

   //~ Constructors ..........................................................................

   protected ItemListModel() {
   }

   //~ Methods ...............................................................................

   protected void fireContentsChanged(Object source, int index0, int index1) {
      super.fireContentsChanged(source, index0, index1);
   }

   /**
    * Retrieves an index of the first occurance matching a given copyable. This facility supports
    * locating objects matching a reference object without searching for a verbatim copy of the
    * reference object in the model.
    *
    * @param params 
    *
    * @return the index, or -1 if no item matches
    */
   public int indexOfItem(Copyable params) {
      // Matching uses Copyable.matches rather than equals. The first match found wins.
      int index = -1;
      int curIdx = 0;
      for (Enumeration e = elements(); e.hasMoreElements(); ) {
        Copyable obj = (Copyable)e.nextElement();
         if (obj.matches(params)) {
           index = curIdx;
            break;
         }
         curIdx++;
      }
      return index;
   }
}
