/*
 * Shows a list of Copyable items in a JList and tracks edits against a reference list. baseItems
 * holds the reference entries, items the working entries, and model the displayed entries in the
 * same row order as items, so a row index means the same entry in both. Batch changes are queued
 * to runLater as SelectionSpec objects, which applyChange dispatches by anchor: 1 rebuilds from a
 * list, 2 appends missing rows, 3 copies entries onto existing rows. dirty records whether items
 * differs from baseItems, and finishEdit in instant mode folds added, removed and changed entries
 * back into baseItems.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ItemListPanel extends ValidatedField implements ListSelectionListener
{
  protected JPanel panel;
  protected JLabel label;
  protected JList list;
  protected JScrollPane scrollPane;
  protected Border border;
  public ItemListModel model = new ItemListModel();
  /**
   * Set by updateDirty, and cleared by resetItems when items was rebuilt from another list.
   */
  protected boolean dirty;
  protected List baseItems;
  protected List items;

  public ItemListPanel()
  {
    this(null, null);
  }
  
  public ItemListPanel(String itemName)
  {
    this(itemName, null);
  }
  
  public ItemListPanel(String itemName, List items)
  {
    list = new JList(model);
    scrollPane = new JScrollPane(list);

    panel = new JPanel(new GridBagLayout());
    initLayout();
 
    // A null or empty name gives no label, and relayout then places only the panel.
    if (itemName != null && ! itemName.equals(""))
    {
      label = new JLabel(itemName);  
    }
    else    {
      label = null;
    }
        
    setPreferredSize(160, 131);
    list.addListSelectionListener(this);
    list.addFocusListener(this);
    list.addMouseListener(new DoubleClickAdapter(this));

    // items starts empty even when a list is passed in; the passed list becomes baseItems, and
    // setBaseItems queues a mode 1 change that fills items.
    Vector VectorItems = new Vector();
    this.items = (List)VectorItems;

    if (items != null)
      setBaseItems(items);
    else  
      baseItems = new Vector();
    
    // Captured before updateBorder replaces it, so getBaseBorder returns the scroll pane's own
    // border.
    border = scrollPane.getBorder();
    updateBorder();
  }

  void insertItem (int index, Object item)
  {
    // The same object goes into model and items at the same row; index must not exceed
    // items.size(), or Vector.add throws.
    model.add(index, item);
    items.add(index, item);

    updateDirty();
    commitEdit();
  }

  public void mergeItem(Copyable item)
  {
    if (item == null)
      return;
    
    // Looked up in model; a new item gets a clone for display while items keeps the passed object,
    // and a match is updated in place in both and its row repainted.
    int i = model.indexOfItem(item);
    if (i < 0)
    {
      model.addElement(item.clone());
      items.add(item);
    }
    else    
    {
      ((Copyable) model.get(i)).copyFrom(item);
      ((Copyable) items.get(i)).copyFrom(item);
      model.fireContentsChanged(model, i, i);
    }
    
    updateDirty();
    commitEdit();
  }  
  
  //
  // allows to post many items at once:
  //

  public void addItems(List in)
  {
    if (in == null)
      return;

    Iterator it = in.iterator();
    while (it.hasNext())
    {
      // Each element must be Copyable, and each merge runs its own dirty check and commitEdit.
      Copyable item = (Copyable) it.next();
      
      mergeItem(item);
    }
  }
  
  public void addBaseItem(Copyable item)
  {
    addToList(item, baseItems);
  }

  public void addItem(Copyable item)
  {
    addToList(item, items);
  }
  
  private void replaceWithCopies(List source)
  {
    // Rows already in the model are taken as present; e.g. model size 3 and source size 5 clones
    // source rows 3 and 4.
    int start = model.size();
    int end = source.size() - 1;

    for (int i = start; i <= end; ++i)
    {
      Copyable item = (Copyable) source.get(i);      
      model.addElement(item.clone());
      // When source is items the entries are already there, so only the model grows; any other
      // source also gets clones appended to items.
      if (source != items)
        items.add(item.clone());
    }
    
    if (source == items)
    {
      updateDirty();
      commitEdit();
    }
  }
  
  private void addToList(Copyable item, List destination)
  {
    if (item == null)
      return;
    
    int index = indexOfItem(item, destination);
    int start, end;
    int mode;
    
    // A new entry is appended and queued as mode 2; a matching one is updated in place and queued
    // as mode 3.
    if (index < 0)
    {   
      start = destination.size();
      end = start;
      mode = 2;
      
      destination.add(item);
    }
    else
    {
      start = end = index;
      mode = 3;
      ((Copyable) destination.get(index)).copyFrom(item);
    }
    
    runLater(new SelectionSpec(null, destination, start, end, mode));
  }
  
  //
  // This method puts the component on the screen...  
  //

  void relayout(FormSection form)
  {
    // The list panel gets weight in both directions (expand code 1), and a label, if any, takes a
    // non-stretching cell before it.
    if (label == null)
      form.addComponent(panel, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             1);
    else
    {
      form.addComponent(label, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               0);
      form.addComponent(panel, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                               1);
    }
  }

  public boolean containsItem(Object item)
  {
    return items.contains(item);
  }

  /**********************
   *  Callback methods  * 
   **********************/
        
  protected void syncValue()
  {
    updateDirty();
  }

  public void onAdded(Copyable item, boolean instantMode, String warningText)
  {
    // Only instant mode changes baseItems, and it stores a clone rather than the working object.
    if (instantMode)
      baseItems.add(item.clone());
    updateDirty();
  }  
  
  public void onRemoved(Copyable item, boolean instantMode, String warningText)
  {
    if (instantMode)
      baseItems.remove(item);
    updateDirty();
  }
  
  public void onReplaced(DevicePair changedItems, boolean instantMode, String warningText)
  {
    if (instantMode)
    {  
      Copyable newInstance = (Copyable) changedItems.second.clone();
      // changedItems.first must be in baseItems by equals; otherwise indexOf gives -1 and remove
      // throws. The clone takes the old entry's position.
      int index = baseItems.indexOf(changedItems.first);
      
      baseItems.remove(index);
      baseItems.add(index, newInstance);
    }
  }

  public void finishEdit(boolean instantMode, String message)
  {
    if (instantMode)
    {
      Iterator it;
      
      // The local items shadows the field and holds each diff list in turn; each is recomputed
      // after the previous step changed baseItems: removals first, then additions, then
      // replacements.
      List items;
      
      // Remove all deleted items.
      
      items = getRemovedItems();
      it = items.iterator();
      
      while (it.hasNext())
      {
        Copyable item = (Copyable) it.next();
        onRemoved(item, instantMode, message);
      }

      // Add all new items.

      items = getAddedItems();
      it = items.iterator();
      
      while (it.hasNext())
      {
        Copyable item = (Copyable) it.next();
        onAdded(item, instantMode, message);
      }      

      // Apply all changes made.

      items = getChangedItems();
      it = items.iterator();
      
      while (it.hasNext())
      {
        DevicePair changes = (DevicePair) it.next();
        onReplaced(changes, instantMode, message);
      }            
    }

    // Runs in both modes, after baseItems has been updated.
    super.finishEdit(instantMode, message);
  }
  
  /************
   *  Checks  *
   ************/

  public Copyable findItem(Copyable item)
  {
    return findMatch(item, items);      
  }
    
  /**
   * Returns the first entry whose matches accepts item, or null; matching rather than equality is
   * what lets an edited entry count as changed instead of removed and added.
   */
  private Copyable findMatch(Copyable item, List items)
  {
    Iterator it = items.iterator();
    
    Copyable current = null;
    
    while (it.hasNext())
    {
      Copyable itemInList = (Copyable) it.next();
      
      if (itemInList.matches(item))
      {
        current = itemInList;
        break;
      }
    }
   
    return current;
  }
  
  public List getAddedItems()
  {
    // Example: base [A, B] and items [A2, C], where A2 matches A but is not equal, give added [C],
    // removed [B] and changed [(A, A2)].
    List addedItems = new Vector();
    List origEntries = getBaseItems();
    
    Iterator it = getItems().iterator();
    while (it.hasNext())
    {
      Copyable newEntry = (Copyable) it.next();
      Copyable currentEntry = findMatch(newEntry, origEntries);
      
      // An entry without a match among the base items is new.
      if (currentEntry == null)
        addedItems.add(newEntry);
    }    
    
    return addedItems;
  }
  
  JComponent getComponent()
  {
    return panel;
  }  
  
  public List getRemovedItems()
  {
    List removedItems = new Vector();
    
    Iterator it = getBaseItems().iterator();
    List newEntries = getItems();
    
    while (it.hasNext())
    {
      Copyable item = (Copyable) it.next();
      Copyable entry = findMatch(item, newEntries);
      if (entry == null)
        removedItems.add(item);
    }
    
    return removedItems;
  }
  
  public List getBaseItems()
  {
    return baseItems;
  }
  
  public List getItems()
  {
    return items;
  }
  
  Border getBaseBorder()
  {
    return border;
  }

  public List getChangedItems()
  {
    List changedItems = new Vector();
    List origEntries = getBaseItems();
    
    Iterator it = getItems().iterator();
    
    while (it.hasNext())
    {
      Copyable newEntry = (Copyable) it.next();
      Copyable currentEntry = findMatch(newEntry, origEntries);
      
      if (currentEntry != null)
      {
        // Pairs hold the base entry first and the working entry second, as onReplaced expects.
        if (! currentEntry.equals(newEntry))
          changedItems.add(new DevicePair(currentEntry, newEntry));
      }
      // ...otherwise it must have been an entirely new entry.
    }    
        
    return changedItems;    
  }
  
  protected Object getValueObject()
  {
    return baseItems;
  }
  
  public List getSelectedItems()
  {
    int indices[] = list.getSelectedIndices();
    Vector vector = new Vector(indices.length);

    // Selected rows index items directly, relying on model and items sharing row order.
    for (int i = 0; i < indices.length; ++i)
      vector.add(items.get(indices[i]));
    
    return (List) vector;
  }  
  
  public void moveSelection(int src, int dest)
  {
    // Orders the pair, so (5, 2) is queued as (2, 5).
    if (src > dest)
    {
      int temp = src;
      src = dest;
      dest = temp;
    }

    runLater(new SelectionSpec(null, items, src, dest, 3));
  }  
  
  private int indexOfItem(Copyable item, List items)
  {
    int index = -1;
    int i = 0;
    
    Iterator it = items.iterator();
    
    while (it.hasNext())
    {
      Copyable element = (Copyable) it.next();
      if (element.matches(item))
      {
        index = i;
        break;
      }
      
      i += 1;
    }
    
    return index;
  }  
  
  public boolean isAllSelected()
  {
    // Compares counts only; an empty list with no selection counts as all selected.
    int items = size();
    int selected = list.getSelectedIndices().length;
    return (items == selected);
  }
  
  public boolean isChanged()
  {
    return dirty;
  }

  public boolean isEmpty()
  {
    return items.isEmpty();
  }
  
  public boolean isSelectionEmpty()
  { 
    return list.isSelectionEmpty();
  }
  
  protected void initLayout()
  {
    GridBagConstraints sizing = new GridBagConstraints();
    sizing.weightx = 1;
    sizing.weighty = 1;
    sizing.fill = GridBagConstraints.BOTH;
  
    panel.add(scrollPane, sizing);
  }
  
  public void removeItem(Copyable item)
  {
    if (item == null)
      return;
    
    int i = indexOfItem(item, items);
    if (i >= 0)
    {
      model.remove(i);
      items.remove(i);
    }
    // Even when no entry matched, dirty is rechecked, the edit committed and the listener
    // notified.
    updateDirty();
    commitEdit();
    listener.onSectionDeactivated(this);
  }
 
  public void removeItemEverywhere(Copyable item)
  {
    if (item == null)
      return;
    
    // Drops the first match from the reference list too, so the entry does not show up in
    // getRemovedItems.
    int i = indexOfItem(item, baseItems);
    if (i >= 0)
      baseItems.remove(i);
  
    i = indexOfItem(item, items);
    if (i >= 0)
    {
      model.remove(i);
      items.remove(i);
    }
    
    updateDirty();
    commitEdit();
    listener.onSectionDeactivated(this);
  }  
    
  void detachInto(FormSection form)
  {
    if (label != null)
      form.removeComponent(label);
    
    form.removeComponent(panel);
  }  
  
  public void setPreferredSize(int width, int height)
  {
    scrollPane.setPreferredSize(new Dimension(width, height));    
  }
  
  public void removeSelected()
  {
    int indices[] = list.getSelectedIndices();

    for (int k = 0; k < indices.length; ++k)
    {
      // getSelectedIndices returns rows in ascending order, and each removal shifts later rows up
      // by one: [1, 3, 4] removes rows 1, 2 and 2.
      int i = indices[k] - k; // We need to correct for the shrinking list...
      model.remove(i);
      items.remove(i);
    }
    list.getSelectionModel().setAnchorSelectionIndex(-1);
    updateDirty();
    commitEdit();
    listener.onSectionDeactivated(this);
  }

  public void selectAll()
  {
    list.setSelectionInterval(0, model.size() - 1);
  }

  /**
   * Selects the entry equal to item, or clears the selection for null.
   */
  public void selectItem(Object item)
  {
    // A non-null item is compared with the list's values by equals, and the list scrolls to show
    // it.
    if (item == null)
      list.clearSelection();
    else
      list.setSelectedValue(item, true);
  }
  
  public void copySelected()
  {
    int indices[] = list.getSelectedIndices();
    
    if (indices.length <= 0)
      return;
      
    // Queues mode 3 on items for the selected rows; applied, it copies each working entry onto its
    // displayed row.
    runLater(new SelectionSpec(null, items, indices, 3));
  }  
  
  public void setBaseItems(List baseItems)
  {
    // The passed list itself becomes baseItems; the mode 1 spec then rebuilds model and items from
    // clones of it.
    this.baseItems = baseItems;
    runLater(new SelectionSpec(null, this.baseItems, 1));
  }
  
  protected void updateEnabled()
  {
    list.setEnabled(canEdit());
  }
  
  private void resetItems(List source)
  {
    model.clear();
    
    // Clearing items when it is also the source would empty the list before it is copied.
    if (source != items) // Only if called from outside, of course...
      items.clear();
    
    java.util.Iterator it = source.iterator();
    while (it.hasNext())
    {
      Copyable item = (Copyable) it.next();      
      model.addElement(item.clone());
      if (source != items) // Same as above...
        items.add(item.clone());
    }
    
    // A rebuild from another list makes items equal to it, so dirty is cleared; rebuilding only
    // the model from items keeps the existing comparison.
    if (source == items)
    {
      updateDirty();
    }
    else
    {
      dirty = false;
    }    
    
    commitEdit();
    listener.onSectionDeactivated(this);
  }
  
  public void setSelectionMode(int mode)
  {
    switch (mode)
    {
      case 0: list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
              break;
      case 1: list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
              break;
      case 2: list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
  }
  
  public int size()
  {
    return items.size();
  }
  
  public void updateBorder()
  {
    Border newBorder = getBorder();
    scrollPane.setBorder(newBorder);
  }
  
  public void applyChange(Object param)
  {
    // param must be a SelectionSpec; an anchor other than 1, 2 or 3 does nothing.
    SelectionSpec spec = (SelectionSpec) param;
    
    if (SelectionSpec.getAnchor(spec) == 1)
      resetItems(SelectionSpec.getRows(spec));
    else if (SelectionSpec.getAnchor(spec) == 2)
      replaceWithCopies(SelectionSpec.getRows(spec));
    else if (SelectionSpec.getAnchor(spec) == 3)
      updateSelected(SelectionSpec.getRows(spec), SelectionSpec.getIndices(spec));
  }
  
  protected void updateDirty()
  {
    if (items == null)
    {
      dirty = false;
      return;
    }
    
    // Order is ignored and containment uses equals: base [A, B] against items [B, A] is clean, and
    // base [A, A] against items [A, B] is also clean, since every base entry is found.
    if (baseItems.size() == items.size())
    {
      dirty = false;
      
      Iterator it = baseItems.iterator();
      while (it.hasNext())
      {
        Object item = it.next();
        if (! items.contains(item))
        {
          dirty = true;
          break;
        }
      }
    }
    else
      dirty = true;
  }
    
  /**
   * The parameter list shadows the JList field and holds row numbers into source.
   */
  private void updateSelected(List source, int list[])
  {
    for (int i = 0; i < list.length; ++i)
    {
      Copyable item = (Copyable) source.get(list[i]);
      // Rows from items map to themselves; entries from another source are matched into items, and
      // one with no match is skipped.
      int row = (source == items) ? list[i] : indexOfItem(item, items);
      if (row < 0)
        continue;

      ((Copyable) model.get(row)).copyFrom(item);
      
      if (source != items)
      {
        ((Copyable) items.get(row)).copyFrom(item);
        model.fireContentsChanged(model, row, row);
      }
    }
    
    if (source == items)
    {
      // One repaint spans the first to last listed row, including rows between them; list must be
      // non-empty here, as copySelected ensures.
      model.fireContentsChanged(model, list[0], list[list.length - 1]);
      updateDirty();
      commitEdit();
    }
  }
  
  public void clearState() {}
  
  public void notifyChanged()
  {
    int progress = 0;
    String message = null;
    
    // An error message sets progress to -1 and is shown; otherwise progress is 0 with no message.
    if (errorMessage != null)
    {
      progress = -1;
      message = errorMessage;
    }
    
    ownerPanel.showProgress(progress, message);
  }
    
  public void valueChanged(ListSelectionEvent event)
  {
    // Ignore events while the selection is still adjusting:
    if (event.getValueIsAdjusting() == true)
      return;

    // Notify listeners of the selection change:    
    listener.onSectionDeactivated(this);
  } 
}
