/*
 * Shows a device's mask table as a tree in one of three layouts, chosen by the view name passed at
 * construction. apply reads the selected device from the owner's selector, stores that device and
 * its mask entries on the owner, keeps the device's port names locally, and then calls
 * refreshTree. populate reads the owner's mask entries and picks one of three builders: by mask,
 * by interface, or by access group or policy map. The page and its owner share owner.items and
 * owner.device, so apply must run before any layout has device data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

class AclTreePage extends TreePage {
  private final ResourceMonitorPage owner;
  private String viewName;
  private List names;

  /**
   * The content argument is ignored; only the owner, context and view name reach the private
   * constructor.
   */
  AclTreePage(ResourceMonitorPage owner, AclPlaceholder content, CmsApplet context, String viewName) {
    this(owner, context, viewName);
  }

  private AclTreePage(ResourceMonitorPage owner, CmsApplet context, String viewName) {
    super(context, false);

    this.owner = owner;
    names = new ArrayList();
    this.viewName = viewName;
  }

  /**
   * Fills the tree in the layout chosen by the view name.
   */

  public void populate(DefaultMutableTreeNode root) {
    // A view name matching none of the three tab labels leaves the root empty.
    if (viewName.equals(ResourceMonitorPage.TAB_LABELS[0])) {
      addByMask(root);
    } else if (viewName.equals(ResourceMonitorPage.TAB_LABELS[1])) {
      addByInterface(root);
    } else if (viewName.equals(ResourceMonitorPage.TAB_LABELS[2])) {
      addByInterfaceBinding(root);      
    }
  }

  /*==============================================================================================*/

  /**
   * Performs the internal building statements specific to this instance. Most commonly, these are
   * <code>addXXX</code> statements used in the building of a <code>FormSection</code>.
   */

  public void buildContent() {
    super.buildContent();
    addListener((Visitor)this);
    setSize(350, 280);
  }

  /*==============================================================================================*/

  /**
   * Adds a node per interface with the masks bound to it.
   */

  private void addByInterface(DefaultMutableTreeNode root) {
    
    // Ports appear in the order of names, and a port bound by no mask gets no node; names stays
    // empty until apply runs, so this view is blank before then.
    for (Iterator portend = names.iterator(); portend.hasNext();) {
      String port = (String)portend.next();
      for (Iterator it = owner.items.iterator(); it.hasNext();) {
        MlsMaskEntry ipace = (MlsMaskEntry)it.next();
        if (ipace.options == null) {
          continue;
        }
        for (Iterator bit = ipace.options.iterator(); bit.hasNext();) {
          MaskBinding entry = (MaskBinding)bit.next();
          if (!entry.items.contains(port)) {
            continue;
          }
          // A new port node is added for each binding that lists the port, so a port bound by two
          // masks gets two sibling nodes with the same label.
          DefaultMutableTreeNode portNode = addNode(port, root);
          addNode("Mask " + ipace.index, portNode);
          addNode("Type: " + ipace.type, portNode);
          addNode("Fields: " + ipace.toCliString(), portNode);
          // Entries whose type matches "qos" in any case show a policy map label; every other type
          // is shown as an access group.
          if (ipace.type.equalsIgnoreCase("qos")) {
            addNode("Policymap: " + entry.name, portNode);
          } else {
            addNode("Access-group: " + entry.name, portNode);
          }
        }
      }
    }
  }
  
  /*==============================================================================================*/

  /**
   * Adds a node per mask with its type, fields and bindings.
   */

  private void addByMask(DefaultMutableTreeNode root) {
    DefaultMutableTreeNode bindingNode = null;
    DefaultMutableTreeNode maskNode = null;
    for (Iterator it = owner.items.iterator(); it.hasNext();) {
      MlsMaskEntry ipace = (MlsMaskEntry)it.next();
      maskNode = addNode("Mask " + ipace.index, root);
      // Unlike the other two views, this one does not print the raw type; any type other than
      // "qos" is labelled Security.
      if (ipace.type.equalsIgnoreCase("qos")) {
        addNode("Type: QoS", maskNode);
      } else {
        addNode("Type: Security", maskNode);
      }
      addNode("Fields: " + ipace.toCliString(), maskNode);
      // A mask with no bindings still keeps its node with type and fields.
      if (ipace.options == null) {
        continue;
      }
      for (Iterator bit = ipace.options.iterator(); bit.hasNext();) {
        MaskBinding entry = (MaskBinding)bit.next();
        if (ipace.type.equalsIgnoreCase("qos")) {
          bindingNode = addNode("Policy map: " + entry.name, maskNode);
          addNode("Interfaces: " + entry.join(), bindingNode);
        } else {
          bindingNode = addNode("Access group: " + entry.name, maskNode);
          addNode("Interfaces: " + entry.join(), bindingNode);
        }
      }
    }
  }

  /*==============================================================================================*/

  public void apply(Action evt) throws ApplyException {
    // The device is read first because both the mask entries and the port names come from its CLI;
    // refreshTree runs last so the tree is rebuilt from the new data.
    owner.device = owner.deviceSelector.getSelectedDevice();
    CliDevice cli = owner.device.getCli();
    owner.items = cli.getMlsMasks(owner.device.getSwitchId());
    names = Arrays.asList(cli.getPortNamesOrRefusal(owner.device.getSwitchId()));
    refreshTree();
  }
  
  /*==============================================================================================*/

  /**
   * Adds a node per access group or policy map with its interfaces and mask.
   */

  private void addByInterfaceBinding(DefaultMutableTreeNode root) {
    DefaultMutableTreeNode portNode = null;
    DefaultMutableTreeNode accessGroupNode = null;
    
    // Each binding becomes its own root, so one access group bound under two masks appears as two
    // roots.
    for (Iterator it = owner.items.iterator(); it.hasNext();) {
      MlsMaskEntry ipace = (MlsMaskEntry)it.next();
      if (ipace.options == null) {
        continue;
      }
      for (Iterator bit = ipace.options.iterator(); bit.hasNext();) {
        MaskBinding entry = (MaskBinding)bit.next();
        if (ipace.type.equalsIgnoreCase("qos")) {
          accessGroupNode = addNode("Policymap: " + entry.name, root);
        } else {
          accessGroupNode = addNode("Access-group: " + entry.name, root);
        }
        portNode = addNode("Interfaces: " + entry.join(), accessGroupNode);
        addNode("Mask " + ipace.index, portNode);
        addNode("Type: " + ipace.type, portNode);
        addNode("Fields: " + ipace.toCliString(), portNode);
      }
    }
  }
  
  /*==============================================================================================*/

}
