package unnamed;

/** Implements menu extension fields for ACLs. */

public class AclMenuExtension extends FieldContainer {
  static Class aclClass;

  static Class securityWizardClass;

  static Class resourceMonitorClass;

  /*==============================================================================================*/

  /**
   * Returns the class represented by the passed-in String.
   * 
   * @param className
   *          the name of the class.
   */

  static Class loadClass(String className) {
    // Class.forName is run once per class name; the result is kept in a static field.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cfne) {
      // The checked exception becomes an Error, so a missing class stops build instead of being
      // returned as null.
      throw new NoClassDefFoundError(cfne.getMessage());
    }
  }

  /*==============================================================================================*/

  /**
   * Establishes the fields of the menu (ACL, Security Wizard, and
   * Resource Monitor).
   */

  public void build() {
    MenuItemInfo menuItem;

    // The ternary loads the class on first use and keeps it for later builds.
    menuItem = addField(">Device>ACL...", aclClass != null ? aclClass : (aclClass = AclPanel.class));
    menuItem.withEnabled(true);

    menuItem = addField(">Device>Security Wizard...",
        securityWizardClass != null ? securityWizardClass : (securityWizardClass = SecurityWizard.class));
    menuItem.withState(3);

    addField(">Reports>Resource Monitor...",
        resourceMonitorClass != null ? resourceMonitorClass : (resourceMonitorClass = ResourceMonitorPage.class));
  }
}
