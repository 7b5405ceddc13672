package unnamed;

public class SwitchMenuRegistry extends FieldContainer {
    static Class preferencesClass;
    static Class ipAddressesClass;
    static Class snmpClass;
    static Class httpPortClass;
    static Class consoleBaudRateClass;
    static Class macAddressesClass;
    static Class arpClass;
    static Class saveConfigurationClass;
    static Class softwareUpgradeClass;
    static Class systemReloadClass;
    static Class addToClusterClass;
    static Class removeFromClusterClass;
    static Class createClusterClass;
    static Class deleteClusterClass;
    static Class managementVlanClass;
    static Class systemTimeClass;
    static Class vmpsClass;
    static Class standbyCommandSwitchesClass;
    static Class hopCountClass;
    static Class clusterManagerClass;
    static Class hostNameClass;
    static Class stpClass;
    static Class propertiesClass;
    static Class cgmpClass;
    static Class igmpSnoopingClass;
    static Class lreProfilesClass;
    static Class portSettingsClass;
    static Class popupPortSettingsClass;
    static Class portSecurityClass;
    static Class portSearchClass;
    static Class etherChannelsClass;
    static Class spanClass;
    static Class protectedPortClass;
    static Class floodingControlClass;
    static Class vlanClass;
    static Class popupVlanClass;
    static Class voiceVlanClass;
    static Class inventoryClass;
    static Class bandwidthGraphsClass;
    static Class linkGraphsClass;
    static Class linkReportsClass;
    static Class portStatisticsClass;
    static Class dot1xClass;
    static Class vlanMapsClass;
    static Class systemMessagesClass;

    /**
     * Resolves a class by name at run time and rethrows a missing class as NoClassDefFoundError,
     * so a bad name fails loudly when the menu is built instead of returning null.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Registers every menu entry by its path, ">Menu>Item". Each handler class is loaded on first
     * use and cached in its static field, so a rebuild skips the lookup. Path order is the order
     * in which addField is called.
     */
    public void build() {
        // Preferences starts disabled. It carries an accelerator and an icon, so it uses the
        // four-argument form of addField.
        addField(">CMS>Preferences...", (preferencesClass != null) ? preferencesClass
                : (preferencesClass = PreferencesPanel.class), "ctrl R", "user_preferences.gif").withEnabled(false);
        addField(">Administration>IP Addresses...", (ipAddressesClass != null) ? ipAddressesClass
                : (ipAddressesClass = IpAddressesPanel.class));
        addField(">Administration>SNMP...", (snmpClass != null) ? snmpClass
                : (snmpClass = SnmpConfigDialog.class));
        addField(">Administration>HTTP Port...", (httpPortClass != null) ? httpPortClass
                : (httpPortClass = HttpPortTask.class));
        addField(">Administration>Console Baud Rate...", (consoleBaudRateClass != null) ? consoleBaudRateClass
                : (consoleBaudRateClass = ConsoleBaudRatePanel.class));
        addField(">Administration>MAC Addresses...", (macAddressesClass != null) ? macAddressesClass
                : (macAddressesClass = MacAddressPanel.class));
        addField(">Administration>ARP...", (arpClass != null) ? arpClass
                : (arpClass = ArpPage.class));
        // Save Configuration, Software Upgrade, System Reload and the cluster-changing entries get
        // priority 3. This marks the entries that change the device.
        addField(">Administration>Save Configuration", (saveConfigurationClass != null) ? saveConfigurationClass
                : (saveConfigurationClass = SaveConfigDialog.class), "ctrl S", "file16_save.gif").withState(3);
        addField(">Administration>Software Upgrade...", (softwareUpgradeClass != null) ? softwareUpgradeClass
                : (softwareUpgradeClass = SoftwareUpgradePanel.class), "ctrl U", "upgrade.gif").withState(3);
        addField(">Administration>System Reload...",
                (systemReloadClass != null) ? systemReloadClass : (systemReloadClass = ReloadPanel.class)).withState(3);
        addField(">Cluster>Add To Cluster...", (addToClusterClass != null) ? addToClusterClass
                : (addToClusterClass = AddToClusterTask.class)).withState(3);
        addField(">Cluster>Remove From Cluster...", (removeFromClusterClass != null) ? removeFromClusterClass
                : (removeFromClusterClass = RemoveFromClusterTask.class)).withState(3);
        addField(">Cluster>Create Cluster...", (createClusterClass != null) ? createClusterClass
                : (createClusterClass = CreateClusterTask.class)).withState(3);
        addField(">Cluster>Delete Cluster...", (deleteClusterClass != null) ? deleteClusterClass
                : (deleteClusterClass = DeleteClusterTask.class)).withState(3);
        addField(">VLAN>Management VLAN...", (managementVlanClass != null) ? managementVlanClass
                : (managementVlanClass = MgmtVlanPanel.class));
        addField(">Administration>System Time...", (systemTimeClass != null) ? systemTimeClass
                : (systemTimeClass = TimePage.class));
        addField(">VLAN>VMPS...", (vmpsClass != null) ? vmpsClass
                : (vmpsClass = VmpsConfigPanel.class));
        addField(">Cluster>Standby Command Switches...", (standbyCommandSwitchesClass !=
                null) ? standbyCommandSwitchesClass : (standbyCommandSwitchesClass = StandbyCommand.class));
        addField(">Cluster>Hop Count...", (hopCountClass != null) ? hopCountClass
                : (hopCountClass = HopCountPanel.class));
        // Cluster Manager and Device Manager share the same cached class, so whichever entry runs
        // first loads it for both.
        addField(">Cluster>Cluster Manager...", (clusterManagerClass != null) ?
                clusterManagerClass : (clusterManagerClass = ManagerLauncherPage.class)).withEnabled(false);
        addField(">Device>Device Manager...", (clusterManagerClass != null) ? clusterManagerClass
                : (clusterManagerClass = ManagerLauncherPage.class)).withEnabled(false);
        addField(">Device>Host Name...", (hostNameClass != null) ? hostNameClass
                : (hostNameClass = HostNamePanel.class)).withState(3);
        addField(">Device>STP...", (stpClass != null) ? stpClass
                : (stpClass = StpPanel.class));
        addField(">Device>Properties...", (propertiesClass != null) ? propertiesClass
                : (propertiesClass = ClusterPropertiesPage.class)).withEnabled(false);
        addField(">Device>CGMP...", (cgmpClass != null) ? cgmpClass
                : (cgmpClass = CgmpDialog.class));
        addField(">Device>IGMP Snooping...", (igmpSnoopingClass != null) ? igmpSnoopingClass
                : (igmpSnoopingClass = IgmpSnoopingDialog.class));
        addField(">Device>LRE Profiles...", (lreProfilesClass != null) ? lreProfilesClass
                : (lreProfilesClass = LreProfilePanel.class));
        addField(">Port>Port Settings...", (portSettingsClass != null) ? portSettingsClass
                : (portSettingsClass = PortSettingsPanel.class), "port_configuration.gif");
        addField(">Popup>Port Settings...", (popupPortSettingsClass != null) ? popupPortSettingsClass
                : (popupPortSettingsClass = PortSettingsDialog.class));
        addField(">Port>Port Security...", (portSecurityClass != null) ? portSecurityClass
                : (portSecurityClass = PortSecurityPanel.class)).withState(3);
        addField(">Port>Port Search...", (portSearchClass != null) ? portSearchClass
                : (portSearchClass = PortSearchDialog.class));
        addField(">Port>EtherChannels...", (etherChannelsClass != null) ? etherChannelsClass
                : (etherChannelsClass = EtherChannelPanel.class));
        addField(">Port>SPAN...", (spanClass != null) ? spanClass
                : (spanClass = SpanPanel.class));
        addField(">Port>Protected Port...", (protectedPortClass != null) ? protectedPortClass
                : (protectedPortClass = ProtectedPortPanel.class));
        addField(">Port>Flooding Control...", (floodingControlClass != null) ? floodingControlClass
                : (floodingControlClass = FloodingControlPanel.class));
        // This entry has no handler class, so the Class cast is needed to pick the addField
        // overload with a null argument. Its path is lowercase ">port", unlike the ">Port" paths
        // above, so it is matched as written.
        addField(">port>Select All Ports...", (Class) null).withEnabled(false);
        // setSeparator(true) puts a separator next to this entry. Voice VLAN below gets one as
        // well.
        addField(">VLAN>VLAN...", (vlanClass != null) ? vlanClass
                : (vlanClass = VlanDialog.class), "ctrl V", "vlan16.gif").withSecondary(true);
        // Popup entries take a single-key shortcut string ("V") rather than a ctrl combination.
        addField(">Popup>VLAN...", (popupVlanClass != null) ? popupVlanClass
                : (popupVlanClass = VlanModePanel.class), "V");
        addField(">VLAN>Voice VLAN...", (voiceVlanClass != null) ? voiceVlanClass
                : (voiceVlanClass = VoiceVlanPanel.class)).withSecondary(true);
        // All Reports entries start disabled.
        addField(">Reports>Inventory...", (inventoryClass != null) ? inventoryClass
                : (inventoryClass = InventoryPanel.class), "ctrl T", "report16.gif").withEnabled(false);
        addField(">Reports>Bandwidth Graphs...", (bandwidthGraphsClass != null) ?
                bandwidthGraphsClass : (bandwidthGraphsClass = BandwidthGraphsPanel.class)).withEnabled(false);
        addField(">Reports>Link Graphs...", (linkGraphsClass != null) ? linkGraphsClass
                : (linkGraphsClass = LinkGraphPanel.class)).withEnabled(false);
        addField(">Reports>Link Reports...", (linkReportsClass != null) ? linkReportsClass
                : (linkReportsClass = LinkReportCommand.class)).withEnabled(false);
        addField(">Reports>Port Statistics...", (portStatisticsClass != null) ? portStatisticsClass
                : (portStatisticsClass = SwitchView.class)).withEnabled(false);
        addField(">Device>802.1X...", (dot1xClass != null) ? dot1xClass
                : (dot1xClass = Dot1xPanel.class));
        addField(">VLAN>VLAN Maps...", (vlanMapsClass != null) ? vlanMapsClass
                : (vlanMapsClass = VlanMapsPage.class));
        addField(">Reports>System Messages...", (systemMessagesClass != null) ? systemMessagesClass
                : (systemMessagesClass = SyslogViewer.class)).withEnabled(false);
    }

}
