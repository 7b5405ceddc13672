package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * This wizard page allows the user to choose a direction 
 * (inbound or outbound) and attach ACL
 * for chosen interface.
 */
class AclAttachPage extends WizardPanel implements Visitor, SectionListener, Acceptor {
  private final AclPanel owner;

  protected FormSection mainPanel;

  protected ItemTablePanel aclTable;

  protected ComboBoxField maskPicker;

  protected ComboBoxField secondaryMaskPicker;

  protected FactoryPageItem modifyButton;

  protected Vector aclNames;

  protected String[] noneValues;

  protected Device deviceContext;
  
  protected LabeledButton resourceMonitorButton;
  
  protected String accessGroupName;
  
  protected String freeMask;

  /*==============================================================================================*/

  /**
   * Basic constructor for internal use.
   */

  public AclAttachPage(AclPanel owner, CmsApplet context) {
    super(context);

    this.owner = owner;

    maskPicker = null;
    secondaryMaskPicker = null;
    noneValues = new String[] { "none" };
  }

  /*==============================================================================================*/

  /**
   * Initializes the fields in this page.
   */

  public void buildContent() {
    setTitle("Attach");
    setDescription("aclcfgdg");

    mainPanel = new FormSection();
    mainPanel.setTitled(true);

    aclTable = new ItemTablePanel();
    aclTable.addListener((Visitor)this);
    aclTable.addListener((SectionListener)this);
    aclTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    aclTable.setPreferredSize(400, 180);
    mainPanel.addVisitor(aclTable);

    modifyButton = new FactoryPageItem("Modify", this);
    modifyButton.setEnabled(false);
    mainPanel.addVisitor(modifyButton);
    modifyButton.setPriority(3);
    
    addVisitor(mainPanel);
  }

  /*==============================================================================================*/

  /**
   * Walks through the list of changed items and
   * applies the direction changes to them.  Also refreshes
   * the items in the table.
   * @return true
   */

  private boolean applyAclEntries() {
    CliDevice cli = deviceContext.getCli();
    
    // Each change pairs the old row (first) with the edited row (second); in this layout column 1
    // is inbound, 2 is outbound and 3 the interface.
    for (Iterator it = aclTable.getChangedItems().iterator(); it.hasNext();) {
      ValuePair change = (ValuePair)it.next();
      String aclName = ((String)change.second.getCell(0)).trim();
      String newIn = ((String)change.second.getCell(1)).trim();
      String oldIn = ((String)change.first.getCell(1)).trim();
      String newOut = ((String)change.second.getCell(2)).trim();
      String oldOut = ((String)change.first.getCell(2)).trim();
      String interfaceName = ((String)change.first.getCell(3)).trim();
      // Selecting "none" detaches the ACL that was attached before, so the old value is sent, not
      // "none".
      if (newIn.equals("none") && !oldIn.equals("none")) {
        cli.removeAccessGroup(deviceContext.getSwitchId(),
            deviceContext.getIosVersion(), aclName, interfaceName, oldIn, "", "in");
      } else if (!newIn.equals(oldIn)) {
        cli.applyAccessGroup(deviceContext.getSwitchId(),
            deviceContext.getIosVersion(), aclName, interfaceName, newIn, "", "in");
      }
      // The outbound direction is handled apart from inbound, so one row can detach one side and
      // attach the other.
      if (newOut.equals("none") && !oldOut.equals("none")) {
        cli.removeAccessGroup(deviceContext.getSwitchId(),
            deviceContext.getIosVersion(), aclName, interfaceName, oldOut, "", "out");
      } else if (!newOut.equals(oldOut)) {
        cli.applyAccessGroup(deviceContext.getSwitchId(),
            deviceContext.getIosVersion(), aclName, interfaceName, newOut, "", "out");
      }
    }

    // Every changed row is sent before the table refreshes; device replies are not checked here,
    // so this always returns true.
    aclTable.refresh();
    return true;
  }
  
  /*==============================================================================================*/

  /**
   * Walks through the list of changed items and
   * applies the inbound access group changes to them.  
   * Also refreshes the items in the table.
   * @return true if all went well, else false with message to user
   */

  private boolean applyRestrictedEntries() {
    CliDevice cli = deviceContext.getCli();
    
    // In the restricted layout column 2 is the interface and column 3 the mask, unlike the
    // unrestricted layout.
    for (Iterator it = aclTable.getChangedItems().iterator(); it.hasNext();) {
      ValuePair change = (ValuePair)it.next();
      String aclName = ((String)change.second.getCell(0)).trim();
      String newAcl = ((String)change.second.getCell(1)).trim();
      String newMask = ((String)change.second.getCell(3)).trim();
      String oldAcl = ((String)change.first.getCell(1)).trim();
      String oldMask = ((String)change.first.getCell(3)).trim();
      String interfaceName = ((String)change.first.getCell(2)).trim();
      if (newAcl.equals("none") && !oldAcl.equals("none")) {
        cli.removeAccessGroup(deviceContext.getSwitchId(), deviceContext.getIosVersion(), 
            aclName, interfaceName, oldAcl, oldMask, "in");
      } else if (!newAcl.equals(oldAcl)) {
        // A group already attached under another mask is detached first; with the same mask the
        // new attach is sent without a detach.
        if (!oldAcl.equals("none") && !oldMask.equals(newMask)) {
          cli.removeAccessGroup(deviceContext.getSwitchId(), deviceContext.getIosVersion(), 
              aclName, interfaceName, oldAcl, oldMask, "in");
        }
        // The finder is built before the attach so a free mask can be looked up for the Resource
        // Monitor if the attach fails.
        QosSplitter maskFinder = new QosSplitter(deviceContext);
        String updatedInboundAcl = cli.applyAccessGroup(deviceContext.getSwitchId(),
            deviceContext.getIosVersion(), aclName, interfaceName, newAcl, newMask, "in");
        // Failure is found only by this text in the device reply; a null reply counts as success.
        if (updatedInboundAcl != null && updatedInboundAcl.indexOf("No free masks available") != -1) {
          String messageForUser = "Failed to attach access group " + newAcl + 
                    ".\nNo free masks available on device." +
                    "\nFor more information please go to ResourceMonitor.";
          // These fields are kept for onSectionChanged, which opens the Resource Monitor when the
          // button is pressed.
          this.accessGroupName = newAcl;
          this.freeMask = maskFinder.lookupValue(newAcl);
          resourceMonitorButton = new LabeledButton("Launch Resource Monitor");
          resourceMonitorButton.addListener((SectionListener) this);
          showMessageFor(messageForUser, resourceMonitorButton);
          // Stops at the first failure: later changed rows are not sent and the table is not
          // refreshed.
          return false;
        }
      }
    }

    aclTable.refresh();
    return true;
  }
  
  /*==============================================================================================*/

  /**
   * Factory method that creates the page for the given FactoryPageItem, if appropriate.
   */

  public WizardPanel createPage(FactoryPageItem item) {
    WizardPanel result = null;
    // Only the Modify button creates a page; any other item gives null.
    if (item == modifyButton) {
      result = new AclAttachDetachEditor(context, deviceContext, aclTable, aclNames);
    }
    return result;
  }


  /*==============================================================================================*/

  /**
   * Validates the page, which always returns true.
   * @return the validity of the page - true.
   */

  public boolean isValid() {
    return true;
  }

  /*==============================================================================================*/

  /**
   * Fills the ACL table with the current ACLs.
   */

  private void loadAclEntries() {
    CliDevice cli = deviceContext.getCli();
    // The names come from the same list of the selected device and are handed to the editor by
    // createPage.
    aclNames = cli.getVlans(deviceContext.getSwitchId());

    List aclEntries = null;

    // If reading entries fails the table keeps its previous rows and no error is shown.
    try {
      aclEntries = cli.getInterfaceInfo(deviceContext.getSwitchId(), 0);
    } catch (DeviceException dEx) {
      return;
    }

    Iterator it = aclEntries.iterator();
    List rows = new ArrayList();
    
    while (it.hasNext()) {
      NamedRecord entry = (NamedRecord)it.next();
      // The first argument is null for every row built here.
      EditableAclRowData info = new EditableAclRowData(null, entry.key, entry.name, entry.comment, entry.owner);
      rows.add(info);
    }
    aclTable.setItems(rows);
  }

  /*==============================================================================================*/

  /**
   * Fills the ACL table with the current entries for 
   * restricted access groups.
   */

  private void loadRestrictedEntries() {
    CliDevice cli = deviceContext.getCli();
    aclNames = cli.getVlans(deviceContext.getSwitchId());

    List aclEntries = null;

    try {
      aclEntries = cli.getInterfaceInfo(deviceContext.getSwitchId(), 0);
    } catch (DeviceException dEx) {
      return;
    }

    Iterator it = aclEntries.iterator();
    List rows = new ArrayList();

    while (it.hasNext()) {
      NamedRecord entry = (NamedRecord)it.next();
      EditableAclRowData info = new EditableAclRowData(null, entry.key, entry.name,
          entry.owner, entry.details);
      rows.add(info);
    }
    aclTable.setItems(rows);
    // The selection can outlive the reload, so the Modify button is set again from it.
    modifyButton.setEnabled(!aclTable.isSelectionEmpty());
  }

  /*==============================================================================================*/

  /**
   * Enables <code>modifyButton</code> when the ACL table has a selection.
   * @param source the element whose selection changed.
   */

  public void onSectionDeactivated(Action source) {
    if (source == aclTable) {
      modifyButton.setEnabled(!aclTable.isSelectionEmpty());
    }
  }

  /*==============================================================================================*/

  /**
   * Sets the column headers for the main table.
   */

  private void initUnrestrictedTable() {
    aclTable.setData(new String[] { "Interface/Line", "Inbound", "OutBound" });
    aclTable.setEnabledFlags(new boolean[] { false, false, false });
    aclTable.setColumns(new CellEditorSource[] { null, null, null });
  }

  /*==============================================================================================*/

  /**
   * Sets the column headers for the main table.
   */

  private void initRestrictedTable() {
    aclTable.setData(new String[] { "Interface/Line", "Inbound" });
    aclTable.setEnabledFlags(new boolean[] { false, false });
    aclTable.setColumns(new CellEditorSource[] { null, null});
  }

  /*==============================================================================================*/

  /**
   * Sets the help ID before the wizard page is displayed.
   */

  protected void onBeforeShow() {
    mainPanel.setHelpId("aclatt1");
  }

  /*==============================================================================================*/

  /**
   * Applies the changed attachments. If the device does not support restricted access group,
   * apply the inbound and outbound ACL attachments. Otherwise apply the restricted 
   * access groups.
   * @return true if all went well.
   */
  public boolean matches(Action evt) throws ApplyException {
    // The device is read again at apply time, since the selection may have changed after the page
    // was loaded.
    deviceContext = AclPanel.getSelector(owner).getSelectedDevice();
    // The same capability test chooses the table layout in apply, so loading and applying always
    // use the same column order.
    if (deviceContext.hasFeature("mask_restricted_acl")) {
      return applyRestrictedEntries();
    } else {
      return applyAclEntries();
    }
  }

  /*==============================================================================================*/

  /**
   * Sets up the table for the selected device and fills it with the current entries.
   */

  public void apply(Action evt) throws ApplyException {
    deviceContext = AclPanel.getSelector(owner).getSelectedDevice();
    if (deviceContext.hasFeature("mask_restricted_acl")) {
      initRestrictedTable();
      loadRestrictedEntries();
    } else {
      initUnrestrictedTable();
      loadAclEntries();
    }
  }

  /*==============================================================================================*/
  
  /**
   * Entry point to this page does nothing but satisfy implementing 
   * Acceptor interface.
   */

  public void accept(Action evt) {
  }
  
  /*==============================================================================================*/
  
  /**
   * Handles clicking on the button which launches resource monitor page.
   */

  public void onSectionChanged(Action evt) {
    // Only the button made by applyRestrictedEntries reacts here; it is null until an attach has
    // failed.
    if (evt == resourceMonitorButton) {
      new ResourceMonitorPage(context, new DeviceItem(deviceContext), 
          accessGroupName, "security", freeMask).invoke((String)null);
    }
  }
  
}
