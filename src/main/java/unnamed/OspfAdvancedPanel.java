/*
 * Advanced OSPF page holding a passive-interfaces section for the given device.
 * ToggleSection.apply calls loadData once; it reads the OSPF processes through the CLI into the
 * passive panel and fills its table. commitChanges commits that panel and marks the opening button
 * modified with the result.
 */
package unnamed;

public class OspfAdvancedPanel extends ToggleSection {
  private final String protocol = "ospf";

  OspfProcessParser ospfConfig;

  Device session;

  OspfPassiveInterfacesPanel passivePanel;

  private LabeledButton toggleButton3;

  public OspfAdvancedPanel(CmsApplet applet, Device session, LabeledButton button) {
    super(applet, button);
    this.session = session;
    toggleButton3 = button;
  }

  public void buildContent() {
    setTitle("Advanced Routing Configuration for OSPF");
    setDescription("uniospf");
    setModes(new Object[] { "Expert", "Guide" });
    Object obj = new FormSection();
    ((FormSection)obj).setTitle("Passive Interfaces");
    addVisitor((Action)obj);
    passivePanel = new OspfPassiveInterfacesPanel(((WizardPanel)this).context, session, toggleButton3, "ospf");
    ((FormSection)obj).addItemField(passivePanel);
    super.buildContent();
  }

  public void refreshTable() { passivePanel.refreshTable(); }

  protected void onBeforeShow() {}

  public void loadData() throws ApplyException {
    // ospfConfig keeps the whole parsed result, but only its processes are passed to the passive
    // panel.
    ospfConfig = ((VegasCliCommands) session.getCli()).getOspfInterface(session.getSwitchId());
    passivePanel.setRows(ospfConfig.processes);
    // This is the page's whole load (the passive part is not loaded on its own), so it is filled here.
    refreshTable();
  }

  public boolean commitChanges() throws ApplyException {
    boolean bool = passivePanel.commitChanges();
    toggleButton3.setModified(bool);
    return bool;
  }
}
