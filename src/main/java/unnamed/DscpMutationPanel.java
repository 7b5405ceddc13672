/*
 * Lists a selected device's DSCP mutation maps, opens create, modify and details pages for them,
 * and writes the list's edits back through the device CLI. The device comes from the selector
 * panel given to the constructor and is refreshed in apply and when that selector changes, so it
 * must be set before any load or commit. Loading fills the list's base items. A commit on the list
 * pushes its added, removed and changed entries, then tells the list whether all of them reached
 * the device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class DscpMutationPanel extends WizardPanel {
  protected Device device;
  protected DeviceSelectorPanel mutationTable;

  protected FormSection tablesPanel;
  private ItemListPanel mutationList;
  /**
   * Set by the add, remove and update steps when a CLI call throws; reset at the start of each
   * commit.
   */
  private boolean cliFailed;

  protected FactoryPageItem createButton;
  protected FactoryPageItem modifyButton;
  protected FactoryPageItem detailsButton;
  protected LabeledButton deleteButton;

  public DscpMutationPanel(CmsApplet context, DeviceSelectorPanel mutationTable) {
    super(context);
    this.mutationTable = mutationTable;
  }

  /**
   * Sends each new map to the device by name, with its values turned into integers, and marks it
   * added in the list only after the call succeeds; the first failure stops the loop, and later
   * entries are not sent.
   */
  public void addEntries(Iterator added) {
    CliDevice cli = device.getCli();
    String host = device.getSwitchId();

    while(added.hasNext()) {
      NamedArray entry = (NamedArray)added.next();

      try {
        cli.setDscpMutation(host, entry.getName(), QosUtil.toIntegers(entry.getValues()));
      }
      catch(DeviceException nse) {
        nse.printStackTrace();
        cliFailed = true;
        return;
      }
      mutationList.onAdded(entry, true, "");
    }
  }

  public void buildContent() {
    setTitle("DSCP Mutation Table");

    tablesPanel = new FormSection(false);
    tablesPanel.setTitle("Mutation Tables");
    addVisitor(tablesPanel);

    mutationList = new ItemListPanel();
    mutationList.setSelectionMode(2);
    tablesPanel.addVisitor(mutationList);

    FormSection buttons = new FormSection();
    buttons.setFillEnabled(true);
    tablesPanel.addVisitor(buttons);

    createButton = new FactoryPageItem("Create", this);
    modifyButton = new FactoryPageItem("Modify", this);
    modifyButton.setEnabled(false);
    detailsButton = new FactoryPageItem("Details", this);
    detailsButton.setEnabled(false);
    deleteButton = new LabeledButton("Delete");
    deleteButton.setEnabled(false);

    buttons.addVisitor(createButton);
    buttons.addVisitor(modifyButton);
    buttons.addVisitor(detailsButton);
    buttons.addVisitor(deleteButton);

    deleteButton.addListener((SectionListener) this);
    mutationList.addListener((SectionListener) this);
    mutationList.addListener((Visitor) this);
  }

  public void removeEntries(Iterator removed) {
    CliDevice cli = device.getCli();
    String host = device.getSwitchId();

    while(removed.hasNext()) {
      NamedArray entry = (NamedArray)removed.next();

      try {
        cli.removeDscpMutation(host, entry.getName());
      }
      catch(DeviceException nse) {
        nse.printStackTrace();
        cliFailed = true;
        return;
      }

      mutationList.onRemoved(entry, true, "");
    }
  }

  private void loadEntries() {
    CliDevice cli = device.getCli();
    String host = device.getSwitchId();

    NamedArray[] list = null;
    try {
      // On failure the list keeps its previous base items, because the method returns before
      // touching it.
      list = cli.getDscpMutationMaps(host);
    }
    catch(DeviceException nse) {
      nse.printStackTrace();
      return;
    }

    // Add to the list!
    ArrayList items = new ArrayList(list.length);
    for(int i=0; i < list.length; i++)
      items.add(list[i]);
    mutationList.setBaseItems(items);
  }

  public WizardPanel createPage(FactoryPageItem item) {
    WizardPanel next = null;

    if(item == createButton)
      next = new DscpMutationDialog(context, mutationTable, mutationList, null);
    // Modify edits only the first selected entry; the deactivation handler enables this button
    // only when exactly one entry is selected.
    if(item == modifyButton && !mutationList.isSelectionEmpty()) {
      NamedArray ntr = (NamedArray)mutationList.getSelectedItems().get(0);
      next = new DscpMutationDialog(context, mutationTable, mutationList, ntr);
    }
    if(item == detailsButton && !mutationList.isSelectionEmpty()){
      Object[] entries = mutationList. getSelectedItems().toArray();
      next = new DscpMutationDetails(context, entries);
    }
   
    // Null when the item is none of the three buttons or the list has no selection.
    return next;
  }

  public void updateEntries(Iterator changed) {
    CliDevice cli = device.getCli();
    String host = device.getSwitchId();

    while(changed.hasNext()) {
      DevicePair next = (DevicePair)changed.next();
      // Changed items are pairs whose second member holds the edited entry; the whole pair is
      // handed back to the list.
      NamedArray entry = (NamedArray)next.second;

      try {
        cli.setDscpMutation(host, entry.getName(), QosUtil.toIntegers(entry.getValues()));
      }
      catch(DeviceException nse) {
        nse.printStackTrace();
        cliFailed = true;
        return;
      }
      mutationList.onReplaced(next, true, "");
    }
  }

  public void onSectionDeactivated(Action change) {
    if(change == mutationList){
       // True when at least one entry is selected. With two selected, for example, Details and
       // Delete are enabled and Modify is not.
       boolean noSelection = !mutationList.isSelectionEmpty();
       int multipleSelection = (mutationList.getSelectedItems().size() > 1) ? 1 : 0;
       modifyButton.setEnabled(multipleSelection == 0 && noSelection);
       detailsButton.setEnabled(noSelection);
       deleteButton.setEnabled(noSelection);
     }
  }

  /**
   * Adds are sent first, then removals, then changes; the list is marked saved only when none of
   * those steps stopped early.
   */
  private boolean applyChanges(){
    cliFailed = false;
    addEntries(mutationList.getAddedItems().iterator());
    removeEntries(mutationList.getRemovedItems().iterator());
    updateEntries(mutationList.getChangedItems().iterator());
    // Any failure in the three steps leaves cliFailed set, so the list learns whether the whole
    // commit reached the device; a failing step ends only its own loop, and the later steps still
    // run.
    mutationList.finishEdit(!cliFailed, null);
    return !cliFailed;
  }

  public boolean matches(Action commit) {
    // Only a commit coming from the list pushes changes; any other commit is accepted as is.
    if(commit == mutationList)
  return applyChanges();
    return true;
  }

  public void apply(Action apply) {
    // The device is read before loading so that entries come from the switch currently chosen in
    // the selector.
    device = mutationTable.getSelectedDevice();
    if(apply == mutationList)
      loadEntries();
  }

  public void onSectionChanged(Action change) {
    if(change == deleteButton) {
      if(!mutationList.isSelectionEmpty()) mutationList.removeSelected();
    }
    else if(change == mutationTable){
      device = mutationTable.getSelectedDevice();
      tablesPanel.notifyUpdated();
    }
  }
}
