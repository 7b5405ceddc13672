/*
 * Collects one EIGRP network entry (address, inverse mask and process number) and adds it to the
 * owning EigrpPanel's network table. apply resets the form. It fills the address choices from the
 * routing config's connected routes and puts the held process id into the process field. matches
 * reads the three values and refuses a row that is already in the table. Otherwise it adds the
 * row, and the device command is sent later by EigrpPanel.matches from the table's added items.
 */
package unnamed;

import java.util.List;

public class AddEigrpNetworkDialog extends WizardPanel {
  private final EigrpPanel eigrpPanel;

  protected ComboBoxField ipAddressField;

  protected IpAddressField inverseMaskField;

  protected LongField processIdField;

  String processId;

  FormSection addressPanel;

  /**
   * processId is the value apply puts into the process field; EigrpPanel passes the process of its
   * first saved row, or "1" when none is saved.
   */
  public AddEigrpNetworkDialog(EigrpPanel eigrpPanel, CmsApplet applet, String processId) {
    super(applet, 2);
    this.eigrpPanel = eigrpPanel;
    this.processId = processId;
  }

  public void buildContent() {
    setTitle("Add EIGRP Network");
    setDescription("addeigrp");
    addressPanel = new FormSection(2);
    addressPanel.setTitled(true);
    addressPanel.setFlattened(true);
    addVisitor(addressPanel);
    ipAddressField = new ComboBoxField("IPAddress");
    addressPanel.addVisitor(ipAddressField);
    inverseMaskField = new IpAddressField("Inverse Mask");
    addressPanel.addVisitor(inverseMaskField);
    processIdField = new LongField("Process ID (1-65535)", 1L, 65535L);
    addVisitor(processIdField);
    setNextEnabled(false);
    setNextEnabled(true);
    ipAddressField.addListener((Visitor)this);
    setProgress(8);
  }

  protected void onBeforeShow() {
    addressPanel.setHelpId("iprte11");
    processIdField.setHelpId("iprte13");
  }

  public boolean matches(Action the_action) throws ApplyException {
    int i = 0;
    Object obj = ipAddressField.getOriginalValue();
    String s = (String)obj;
    String s1 = null;
    // Drop a prefix length given after '/'
    i = s.indexOf('/');
    if (i >= 0) {
      s1 = s.substring(0, i);
    } else {
      s1 = s;
    } 
    String s2 = inverseMaskField.getValue();
    // processId is overwritten with the typed process, so the next apply fills in that same
    // process again.
    processId = (new StringBuilder()).append("").append(processIdField.getEditValue()).toString();
    List list = eigrpPanel.networkTable.getItems();
    // A row counts as a duplicate only when all three cells are equal; the row number shown is
    // 1-based, so a match at index 0 reads "row 1".
    for (i = 0; i < list.size(); i++) {
      ValueArray valueArray = (ValueArray)list.get(i);
      if (valueArray.getCell(0).equals(s1) && valueArray.getCell(1).equals(s2) && valueArray.getCell(2).equals(processId)) {
        showError((new StringBuffer()).append("This entry already exists in process ").append(processId).append(" in row ").append(i + 1).toString());
        return false;
      } 
    } 
    eigrpPanel.networkTable.addOrUpdateItem(new ValueArray(new String[] { s1, s2, processId }));
    return true;
  }

  public void apply(Action the_action) throws ApplyException {
    ipAddressField.setItems(EigrpPanel.getIpRouting(eigrpPanel).routingConfig.connectedRoutes);
    ipAddressField.setValue(null);
    inverseMaskField.setValue("");
    processIdField.setValue(new Long(processId));
  }
}
