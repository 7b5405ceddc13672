package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * This is an extended WizardPanel, the first page of the
 * ACL wizard. It is designed to enable the user to either:<BR>
 * 1. Create a new ACL<BR>
 * 2. Modify, delete or display the details for an existing ACL.<BR>
 * After the user selects an action and clicks "Next", a new
 * subpage is created, via <code>createPage()</code>, and displayed.<BR>
 */

class AclListPage extends WizardPanel implements Visitor, SectionListener, Acceptor {
  private final AclPanel owner;

  protected FormSection aclPanel;

  protected FormSection aclButtonsPanel;

  protected ItemListPanel aclListTable;

  protected FactoryPageItem createButton;

  protected LabeledButton deleteButton;

  protected FactoryPageItem modifyButton;

  protected FactoryPageItem detailsButton;

  protected Vector aclNames;

  protected Device deviceContext;

  /*==============================================================================================*/

  /**
   * Basic constructor for internal use.
   */

  AclListPage(AclPanel selector, PlaceholderOne dataView, CmsApplet context) {
    this(selector, context);

  }

  /*==============================================================================================*/

  /**
   * Basic constructor for internal use.
   * 
   * @param owner the panel owning this page.
   * @param context the parent's applet context.
   */

  private AclListPage(AclPanel owner, CmsApplet context) {
    super(context);

    this.owner = owner;

    aclNames = new Vector();
  }

  /*==============================================================================================*/

  /**
   * Builds and populates the page with the ACL list and buttons.
   */

  public void buildContent() {
    setTitle("Configure");
    setDescription("aclcfgdg");

    aclPanel = new FormSection(false);
    aclPanel.setTitle("ACL List");

    aclListTable = new ItemListPanel();
    aclListTable.addListener((Visitor)this);
    aclListTable.addListener((SectionListener)this);
    aclPanel.addVisitor(aclListTable);

    aclButtonsPanel = new FormSection();
    createButton = new FactoryPageItem("Create", this);
    aclButtonsPanel.addVisitor(createButton);
    modifyButton = new FactoryPageItem("Modify", this);
    modifyButton.setEnabled(false);
    aclButtonsPanel.addVisitor(modifyButton);
    detailsButton = new FactoryPageItem("Details", this);
    detailsButton.setEnabled(false);
    aclButtonsPanel.addVisitor(detailsButton);
    detailsButton.setPriority(1);
    deleteButton = new LabeledButton("Delete");
    deleteButton.setEnabled(false);
    deleteButton.addListener((SectionListener) this);
    aclButtonsPanel.addVisitor(deleteButton);

    createButton.setPriority(3);
    modifyButton.setPriority(3);
    deleteButton.setPriority(3);
    aclButtonsPanel.setFillEnabled(true);
    aclPanel.setTitled(true);
    aclPanel.addVisitor(aclButtonsPanel);

    addVisitor(aclPanel);
  }

  /*==============================================================================================*/

  /**
   * Marks the selected ACLs as deleted and removes them from the table. Nothing is removed
   * if a selected ACL name contains invalid characters.
   */

  private void deleteSelectedAcls() {
    // Selected items are copied into an array first, so the loop works on a snapshot.
    Object[] deletedAcls = aclListTable.getSelectedItems().toArray();

    for (int i = 0; i < deletedAcls.length; i++) {
      AccessList currAcl = (AccessList)deletedAcls[i];
      // The sequence is set to 2 before the name test, so ACLs checked before an invalid one keep
      // it after the early return.
      currAcl.sequence = 2;
      // One invalid name cancels the whole delete; nothing is removed from the table.
      if (!isValidAclName(currAcl.name)) {
        showError("Invalid character(s) in ACL " + currAcl.name + " name, can not delete ACL.");
        return;
      }
    }

    aclListTable.removeSelected();
  }

  /*==============================================================================================*/

  /**
   * Creates a new <code>WizardPanel</code> depending on the selection by the user. Namely, this
   * method creates a panel to add a new ACL on the device, to modify the selected ACL, or to
   * display the details for the selected ACLs.<BR>
   * 
   * @param src the button the user clicked.
   * @return the created <code>WizardPanel</code> object.
   */

  public WizardPanel createPage(FactoryPageItem src) {
    WizardPanel cnfPg = null;
    
    if (src == createButton) {
      cnfPg = new AclCreateEditor(context, aclListTable, deviceContext);
    } else if (src == detailsButton) {
      Object[] displayedAcls = aclListTable.getSelectedItems().toArray();
      for (int i = 0; i < displayedAcls.length; i++) {
        AccessList currAcl = (AccessList)displayedAcls[i];
        if (!isValidAclName(currAcl.name)) {
          showError("Invalid character(s) in ACL " + currAcl.name +" name, can not show details.");
          return cnfPg;
        }
      }
      cnfPg = new AclDetailsPanel(context, aclListTable, deviceContext);
    } else if (src == modifyButton) {
      // Takes the first selected item; Modify is enabled only for exactly one selection.
      AccessList modifyAcl = (AccessList)aclListTable.getSelectedItems().toArray()[0];
      if (isValidAclName(modifyAcl.name)) {
        cnfPg = new AclEditPanel(context, aclListTable, deviceContext);        
      } else {
        showError("Invalid character(s) in ACL name, can not modify ACL.");
      }
    }
    return cnfPg;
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
   * Checks user entered ACL name for invalid characters returning false
   * if found.
   * @param acName name used in ACL
   * @return false if found ACL name contains invalid character, else true
   */
  
  private boolean isValidAclName(String acName) {
    if (acName == null) {
      return false;
    }
    // Most characters are rejected only as the first character; '%', '+', '\\' and '/' anywhere; a
    // space anywhere but first. For example "a b" is rejected and " ab" accepted.
    if (acName.indexOf('`') == 0 || acName.indexOf('~') == 0 || acName.indexOf('!') == 0 ||
        acName.indexOf('@') == 0 || acName.indexOf('#') == 0 || acName.indexOf('$') == 0 ||
        acName.indexOf('%') >= 0 || acName.indexOf('^') == 0 || acName.indexOf('&') == 0 ||
        acName.indexOf('*') == 0 || acName.indexOf('(') == 0 || acName.indexOf(')') == 0 ||
        acName.indexOf('-') == 0 || acName.indexOf('_') == 0 || acName.indexOf('+') == 0 ||
        acName.indexOf('+') >= 0 || acName.indexOf('[') == 0 || acName.indexOf('{') == 0 ||
        acName.indexOf(']') == 0 || acName.indexOf('}') == 0 || acName.indexOf('\\') >= 0 ||
        acName.indexOf('|') == 0 || acName.indexOf(' ') > 0 || acName.indexOf(':') == 0 ||
        acName.indexOf(';') == 0 || acName.indexOf('\"') == 0 || acName.indexOf('\'') == 0 ||
        acName.indexOf('<') == 0 || acName.indexOf('>') == 0 || acName.indexOf(',') == 0 ||
        acName.indexOf('.') == 0 || acName.indexOf('?') == 0 || acName.indexOf('/') >= 0) {
      return false;
    }
    return true;
  }

  /*==============================================================================================*/

  /**
   * Enables <code>modifyButton</code> for a single selected ACL, and
   * <code>detailsButton</code> and <code>deleteButton</code> for any selection.
   * @param src the element whose selection changed.
   */

  public void onSectionDeactivated(Action src) {
    if (src == aclListTable) {
      boolean nonempty = !aclListTable.isSelectionEmpty();
      // Modify needs exactly one selected ACL; Details and Delete accept several.
      boolean multiple = aclListTable.getSelectedItems().size() > 1;
      modifyButton.setEnabled(!multiple && nonempty);
      detailsButton.setEnabled(nonempty);
      deleteButton.setEnabled(nonempty);
    }
  }

  /*==============================================================================================*/

  /**
   * Sets the help ID before the page is displayed.
   */

  protected void onBeforeShow() {
    aclPanel.setHelpId("acl2");
  }

  /*==============================================================================================*/

  /**
   * Applies the removed, added, and changed items to the device.
   * @return true.
   */

  public boolean matches(Action evt) throws ApplyException {
    CliDevice cli = deviceContext.getCli();

    // Removals go first, then additions, then changes, so a deleted name is gone before one with
    // the same name is added.
    List removedItems = aclListTable.getRemovedItems();

    for (int i = 0; i < removedItems.size(); i++) {
      AccessList remItem = (AccessList)removedItems.get(i);
      // A type under 2 uses setLimit or setTimer as chosen by enabled; any other type uses
      // setThreshold.
      if (remItem.type < 2) {
        if (remItem.enabled == true) {
          cli.removeNumberedAcl(deviceContext.getSwitchId(), remItem.name, remItem.type);
        } else {
          cli.removeNamedAcl(deviceContext.getSwitchId(), remItem.name, remItem.type);
        }
      } else {
        cli.removeMacAcl(deviceContext.getSwitchId(), remItem.name, remItem.type);
      }
    }

    List addedItems = aclListTable.getAddedItems();

    for (int i = 0; i < addedItems.size(); i++) {
      AccessList addItem = (AccessList)addedItems.get(i);
      if (addItem.type < 2) {
        String results = null;
        if (addItem.enabled == true) {
          results = cli.createNumberedAcl(deviceContext.getSwitchId(), addItem);
        } else {
          results = cli.createNamedAcl(deviceContext.getSwitchId(), addItem);
        }
        // This device message is reported but does not stop the loop; the method still returns
        // true.
        if (results != null && results.indexOf("Invalid sequence - IP protocol ACE not allowed after TCP/UDP") != -1) {
          showError("Failed to create desired ACL.\nInvalid sequence - IP protocol ACE not allowed after TCP/UDP.");
        }
      } else {
        cli.createMacAcl(deviceContext.getSwitchId(), addItem);
      }
    }

    List changedItems = aclListTable.getChangedItems();

    for (int i = 0; i < changedItems.size(); i++) {
      AccessList changeItem = (AccessList)changedItems.get(i);
      if (changeItem.type < 2) {
        String results = null;
        if (changeItem.enabled == true) {
          // A changed ACL is removed before it is written again, and that order matters.
          cli.removeNumberedAcl(deviceContext.getSwitchId(), changeItem.name, changeItem.type);
          results = cli.createNumberedAcl(deviceContext.getSwitchId(), changeItem);
        } else {
          cli.removeNamedAcl(deviceContext.getSwitchId(), changeItem.name, changeItem.type);
          results = cli.createNamedAcl(deviceContext.getSwitchId(), changeItem);
        }
        if (results != null && results.indexOf("Invalid sequence - IP protocol ACE not allowed after TCP/UDP") != -1) {
          showError("Failed to create desired ACL.\nInvalid sequence - IP protocol ACE not allowed after TCP/UDP.");
        }      
      } else {
        cli.removeMacAcl(deviceContext.getSwitchId(), changeItem.name, changeItem.type);
        cli.createMacAcl(deviceContext.getSwitchId(), changeItem);
      }
    }
    // Pending changes are committed in the table only after all device calls have been made.
    aclListTable.finishEdit(true, null);
    aclListTable.refresh();
    return true;
  }

  /*==============================================================================================*/

  /**
   * Loads the ACL list of the selected device into the table.
   * @param evt the event to apply to this page.
   */

  public void apply(Action evt) throws ApplyException {
    deviceContext = AclPanel.getSelector(owner).getSelectedDevice();
    aclNames = deviceContext.getCli().getVlans(deviceContext.getSwitchId());
    aclListTable.setBaseItems(aclNames);
  }

  /*==============================================================================================*/

  // Implementation of Acceptor.

  public void accept(Action evt) {
  }

  /*==============================================================================================*/

  // Implementation of SectionListener.

  public void onSectionChanged(Action evt) {
    if (evt == AclPanel.getSelector(owner)) {
      aclPanel.refresh();
    } else if (evt == deleteButton) {
      deleteSelectedAcls();
    }
  }

  /*==============================================================================================*/

}
