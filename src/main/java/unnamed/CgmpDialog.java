/*
 * Wizard page that shows a device selector above three tabbed panels for CGMP settings, and
 * refreshes those tabs whenever the selector reports a change. The tab panels receive this dialog
 * in their constructors, and the static accessors expose the selector and a shared applying flag
 * for a given dialog.
 */
package unnamed;

public class CgmpDialog extends WizardPanel
{
  private DeviceSelectorPanel device;
  private SectionTabs tabs;
  private CgmpPanel cgmpView;
  private MacTablePanel cgmpTable;
  private RouterPortsPanel cgmpEditor;
  private boolean applying;

  
  public CgmpDialog(CmsApplet context)
  {
    super(context);
    applying = false;
  }


  /**
   * Static accessors take the dialog as an argument, so a null dialog throws NullPointerException
   * instead of returning a default.
   */
  static DeviceSelectorPanel getDevice(final CgmpDialog cgmppanel2) {
    return cgmppanel2.device;
  }


  static boolean isApplying(final CgmpDialog cgmppanel2) {
    return cgmppanel2.applying;
  }


  static void setApplying(final CgmpDialog cgmppanel2, final boolean flag) {
    cgmppanel2.applying = flag;
  }


  @Override
  public void buildContent()
  {
    setTitle("CGMP");
    setDescription("cgmpdg");



    // The selector is built before the tabs and receives this dialog as its owner.
    device = new DeviceSelectorPanel(super.context, null, this);
    device.setDeviceFilterPattern(">Device>CGMP...");
    addItemField(device);



    tabs = new SectionTabs();
    this.addVisitor(tabs);



    cgmpView = new CgmpPanel(this, super.context);
    tabs.addGuide(cgmpView);



    cgmpTable = new MacTablePanel(this, super.context);
    tabs.addGuide(cgmpTable);



    cgmpEditor = new RouterPortsPanel(this, super.context);
    tabs.addGuide(cgmpEditor);
  }


  @Override
  public void onSectionChanged(Action changeEvent)
  {
    // Only events from the device selector refresh the tabs; any other source is ignored.
    if (changeEvent.equals(device))
    {
      tabs.refresh();
    }
  }
}
