/*
 * Lets the user pick a device from a selector limited to an IP-addresses menu path and edit it in
 * two tabs, an IP address editor and a device config editor, each given this panel. The selector
 * reports changes to this panel.
 */
package unnamed;

public class IpAddressesPanel extends WizardPanel
{
   private DeviceSelectorPanel ipPanel;
   private IpAddressEditor ipAddressEditor;
   private DeviceConfigPanel mgmtEditor;

   public IpAddressesPanel(CmsApplet context)
   {
      super(context);
   }

   /**
    * Gives code holding a panel its selector; null until buildContent has run.
    */
   static DeviceSelectorPanel getIpPanel(IpAddressesPanel panel)
   {
      return panel.ipPanel;
   }

   public void buildContent()
   {
      setTitle("IP Addresses");
      setDescription("ipmgmtdg");

      ipPanel = new DeviceSelectorPanel(super.context, null, this);
      ipPanel.setDeviceFilterPattern(">Administration>IP Addresses...");
      ipPanel.addListener((SectionListener) this);
      addItemField(ipPanel);

      SectionTabs tabs = new SectionTabs();
      ipAddressEditor = new IpAddressEditor(this, null, super.context);
      tabs.addGuide(ipAddressEditor);
      mgmtEditor = new DeviceConfigPanel(this, super.context);
      tabs.addGuide(mgmtEditor);
      addVisitor(tabs);
   }

   /**
    * Both tab editors reload whenever the selected device changes.
    */
   public void onSectionChanged(Action a)
   {
      if ( a == ipPanel )
      {
         ipAddressEditor.refresh();
         mgmtEditor.refresh();
      }
   }
}
