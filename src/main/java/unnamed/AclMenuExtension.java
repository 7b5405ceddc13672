package unnamed;

/** Implements menu extension fields for ACLs. */

public class AclMenuExtension extends FieldContainer {

  /*==============================================================================================*/

  /**
   * Establishes the fields of the menu (ACL, Security Wizard, and
   * Resource Monitor).
   */

  public void build() {
    MenuItemInfo menuItem;

    menuItem = addField(">Device>ACL...", AclPanel.class);
    menuItem.withEnabled(true);

    menuItem = addField(">Device>Security Wizard...", SecurityWizard.class);
    menuItem.withState(3);

    addField(">Reports>Resource Monitor...", ResourceMonitorPage.class);
  }
}
