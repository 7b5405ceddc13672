/*
 * Registers the application's menu entries, each as a >Menu>Item path tied to the class that
 * handles it. Some entries also get a key stroke string and an icon file name. build makes one
 * addField call per entry and chains modifiers onto the result: withEnabled(false), withState(3)
 * or withSecondary(true). What those modifiers do is decided in FieldContainer.
 */
package unnamed;

public class SwitchMenuRegistry extends FieldContainer {

    /**
     * Registers every menu entry by its path, ">Menu>Item", with its handler class. Path order is
     * the order in which addField is called.
     */
    public void build() {
        // The four-argument form adds a key stroke and an icon to the path and class. Preferences
        // starts disabled.
        addField(">CMS>Preferences...", PreferencesPanel.class, "ctrl R", "user_preferences.gif").withEnabled(false);
        addField(">Administration>IP Addresses...", IpAddressesPanel.class);
        addField(">Administration>SNMP...", SnmpConfigDialog.class);
        addField(">Administration>HTTP Port...", HttpPortTask.class);
        addField(">Administration>Console Baud Rate...", ConsoleBaudRatePanel.class);
        addField(">Administration>MAC Addresses...", MacAddressPanel.class);
        addField(">Administration>ARP...", ArpPage.class);
        // The same state value 3 is also set on Software Upgrade, System Reload, the four cluster
        // tasks, Host Name and Port Security.
        addField(">Administration>Save Configuration", SaveConfigDialog.class, "ctrl S", "file16_save.gif").withState(3);
        addField(">Administration>Software Upgrade...", SoftwareUpgradePanel.class, "ctrl U", "upgrade.gif").withState(3);
        addField(">Administration>System Reload...",
                ReloadPanel.class).withState(3);
        addField(">Cluster>Add To Cluster...", AddToClusterTask.class).withState(3);
        addField(">Cluster>Remove From Cluster...", RemoveFromClusterTask.class).withState(3);
        addField(">Cluster>Create Cluster...", CreateClusterTask.class).withState(3);
        addField(">Cluster>Delete Cluster...", DeleteClusterTask.class).withState(3);
        addField(">VLAN>Management VLAN...", MgmtVlanPanel.class);
        // System Time belongs to Administration but is registered after the VLAN entry, so its
        // place follows the call order, not the grouping in this listing.
        addField(">Administration>System Time...", TimePage.class);
        addField(">VLAN>VMPS...", VmpsConfigPanel.class);
        addField(">Cluster>Standby Command Switches...", StandbyCommand.class);
        addField(">Cluster>Hop Count...", HopCountPanel.class);
        // Cluster Manager and Device Manager share one page class.
        addField(">Cluster>Cluster Manager...", ManagerLauncherPage.class).withEnabled(false);
        addField(">Device>Device Manager...", ManagerLauncherPage.class).withEnabled(false);
        addField(">Device>Host Name...", HostNamePanel.class).withState(3);
        addField(">Device>STP...", StpPanel.class);
        addField(">Device>Properties...", ClusterPropertiesPage.class).withEnabled(false);
        addField(">Device>CGMP...", CgmpDialog.class);
        addField(">Device>IGMP Snooping...", IgmpSnoopingDialog.class);
        addField(">Device>LRE Profiles...", LreProfilePanel.class);
        addField(">Port>Port Settings...", PortSettingsPanel.class, "port_configuration.gif");
        addField(">Popup>Port Settings...", PortSettingsDialog.class);
        addField(">Port>Port Security...", PortSecurityPanel.class).withState(3);
        addField(">Port>Port Search...", PortSearchDialog.class);
        addField(">Port>EtherChannels...", EtherChannelPanel.class);
        addField(">Port>SPAN...", SpanPanel.class);
        addField(">Port>Protected Port...", ProtectedPortPanel.class);
        addField(">Port>Flooding Control...", FloodingControlPanel.class);
        // This entry has no handler class. The null is cast to Class so the compiler picks the
        // Class-typed overload.
        addField(">port>Select All Ports...", (Class) null).withEnabled(false);
        // Only VLAN and Voice VLAN are marked with withSecondary(true).
        addField(">VLAN>VLAN...", VlanDialog.class, "ctrl V", "vlan16.gif").withSecondary(true);
        addField(">Popup>VLAN...", VlanModePanel.class, "V");
        addField(">VLAN>Voice VLAN...", VoiceVlanPanel.class).withSecondary(true);
        // Every Reports entry here starts disabled.
        addField(">Reports>Inventory...", InventoryPanel.class, "ctrl T", "report16.gif").withEnabled(false);
        addField(">Reports>Bandwidth Graphs...", BandwidthGraphsPanel.class).withEnabled(false);
        addField(">Reports>Link Graphs...", LinkGraphPanel.class).withEnabled(false);
        addField(">Reports>Link Reports...", LinkReportCommand.class).withEnabled(false);
        addField(">Reports>Port Statistics...", SwitchView.class).withEnabled(false);
        addField(">Device>802.1X...", Dot1xPanel.class);
        addField(">VLAN>VLAN Maps...", VlanMapsPage.class);
        addField(">Reports>System Messages...", SyslogViewer.class).withEnabled(false);
    }

}
