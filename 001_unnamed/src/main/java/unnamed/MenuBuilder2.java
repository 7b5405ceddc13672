package unnamed;

public class MenuBuilder2 extends FieldContainer {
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
                : (preferencesClass = loadClass("wx")), "ctrl R", "user_preferences.gif").setEnabled(false);
        addField(">Administration>IP Addresses...", (ipAddressesClass != null) ? ipAddressesClass
                : (ipAddressesClass = loadClass("on")));
        addField(">Administration>SNMP...", (snmpClass != null) ? snmpClass
                : (snmpClass = loadClass("qj")));
        addField(">Administration>HTTP Port...", (httpPortClass != null) ? httpPortClass
                : (httpPortClass = loadClass("dls")));
        addField(">Administration>Console Baud Rate...", (consoleBaudRateClass != null) ? consoleBaudRateClass
                : (consoleBaudRateClass = loadClass("wd")));
        addField(">Administration>MAC Addresses...", (macAddressesClass != null) ? macAddressesClass
                : (macAddressesClass = loadClass("xg")));
        addField(">Administration>ARP...", (arpClass != null) ? arpClass
                : (arpClass = loadClass("sq")));
        // Save Configuration, Software Upgrade, System Reload and the cluster-changing entries get
        // priority 3. This marks the entries that change the device.
        addField(">Administration>Save Configuration", (saveConfigurationClass != null) ? saveConfigurationClass
                : (saveConfigurationClass = loadClass("tc")), "ctrl S", "file16_save.gif").setPriority(3);
        addField(">Administration>Software Upgrade...", (softwareUpgradeClass != null) ? softwareUpgradeClass
                : (softwareUpgradeClass = loadClass("un")), "ctrl U", "upgrade.gif").setPriority(3);
        addField(">Administration>System Reload...",
                (systemReloadClass != null) ? systemReloadClass : (systemReloadClass = loadClass("th"))).setPriority(3);
        addField(">Cluster>Add To Cluster...", (addToClusterClass != null) ? addToClusterClass
                : (addToClusterClass = loadClass("dlr"))).setPriority(3);
        addField(">Cluster>Remove From Cluster...", (removeFromClusterClass != null) ? removeFromClusterClass
                : (removeFromClusterClass = loadClass("dlt"))).setPriority(3);
        addField(">Cluster>Create Cluster...", (createClusterClass != null) ? createClusterClass
                : (createClusterClass = loadClass("dlx"))).setPriority(3);
        addField(">Cluster>Delete Cluster...", (deleteClusterClass != null) ? deleteClusterClass
                : (deleteClusterClass = loadClass("dlw"))).setPriority(3);
        addField(">VLAN>Management VLAN...", (managementVlanClass != null) ? managementVlanClass
                : (managementVlanClass = loadClass("ti")));
        addField(">Administration>System Time...", (systemTimeClass != null) ? systemTimeClass
                : (systemTimeClass = loadClass("xl")));
        addField(">VLAN>VMPS...", (vmpsClass != null) ? vmpsClass
                : (vmpsClass = loadClass("wh")));
        addField(">Cluster>Standby Command Switches...", (standbyCommandSwitchesClass !=
                null) ? standbyCommandSwitchesClass : (standbyCommandSwitchesClass = loadClass("dlh")));
        addField(">Cluster>Hop Count...", (hopCountClass != null) ? hopCountClass
                : (hopCountClass = loadClass("ui")));
        // Cluster Manager and Device Manager share the same cached class, so whichever entry runs
        // first loads it for both.
        addField(">Cluster>Cluster Manager...", (clusterManagerClass != null) ?
                clusterManagerClass : (clusterManagerClass = loadClass("qw"))).setEnabled(false);
        addField(">Device>Device Manager...", (clusterManagerClass != null) ? clusterManagerClass
                : (clusterManagerClass = loadClass("qw"))).setEnabled(false);
        addField(">Device>Host Name...", (hostNameClass != null) ? hostNameClass
                : (hostNameClass = loadClass("os"))).setPriority(3);
        addField(">Device>STP...", (stpClass != null) ? stpClass
                : (stpClass = loadClass("of")));
        addField(">Device>Properties...", (propertiesClass != null) ? propertiesClass
                : (propertiesClass = loadClass("sr"))).setEnabled(false);
        addField(">Device>CGMP...", (cgmpClass != null) ? cgmpClass
                : (cgmpClass = loadClass("sy")));
        addField(">Device>IGMP Snooping...", (igmpSnoopingClass != null) ? igmpSnoopingClass
                : (igmpSnoopingClass = loadClass("uy")));
        addField(">Device>LRE Profiles...", (lreProfilesClass != null) ? lreProfilesClass
                : (lreProfilesClass = loadClass("uu")));
        addField(">Port>Port Settings...", (portSettingsClass != null) ? portSettingsClass
                : (portSettingsClass = loadClass("rr")), "port_configuration.gif");
        addField(">Popup>Port Settings...", (popupPortSettingsClass != null) ? popupPortSettingsClass
                : (popupPortSettingsClass = loadClass("tq")));
        addField(">Port>Port Security...", (portSecurityClass != null) ? portSecurityClass
                : (portSecurityClass = loadClass("ox"))).setPriority(3);
        addField(">Port>Port Search...", (portSearchClass != null) ? portSearchClass
                : (portSearchClass = loadClass("qk")));
        addField(">Port>EtherChannels...", (etherChannelsClass != null) ? etherChannelsClass
                : (etherChannelsClass = loadClass("uc")));
        addField(">Port>SPAN...", (spanClass != null) ? spanClass
                : (spanClass = loadClass("ue")));
        addField(">Port>Protected Port...", (protectedPortClass != null) ? protectedPortClass
                : (protectedPortClass = loadClass("tp")));
        addField(">Port>Flooding Control...", (floodingControlClass != null) ? floodingControlClass
                : (floodingControlClass = loadClass("ra")));
        // This entry has no handler class, so the Class cast is needed to pick the addField
        // overload with a null argument. Its path is lowercase ">port", unlike the ">Port" paths
        // above, so it is matched as written.
        addField(">port>Select All Ports...", (Class) null).setEnabled(false);
        // setSeparator(true) puts a separator next to this entry. Voice VLAN below gets one as
        // well.
        addField(">VLAN>VLAN...", (vlanClass != null) ? vlanClass
                : (vlanClass = loadClass("xd")), "ctrl V", "vlan16.gif").setSeparator(true);
        // Popup entries take a single-key shortcut string ("V") rather than a ctrl combination.
        addField(">Popup>VLAN...", (popupVlanClass != null) ? popupVlanClass
                : (popupVlanClass = loadClass("rn")), "V");
        addField(">VLAN>Voice VLAN...", (voiceVlanClass != null) ? voiceVlanClass
                : (voiceVlanClass = loadClass("us"))).setSeparator(true);
        // All Reports entries start disabled.
        addField(">Reports>Inventory...", (inventoryClass != null) ? inventoryClass
                : (inventoryClass = loadClass("wy")), "ctrl T", "report16.gif").setEnabled(false);
        addField(">Reports>Bandwidth Graphs...", (bandwidthGraphsClass != null) ?
                bandwidthGraphsClass : (bandwidthGraphsClass = loadClass("oq"))).setEnabled(false);
        addField(">Reports>Link Graphs...", (linkGraphsClass != null) ? linkGraphsClass
                : (linkGraphsClass = loadClass("wq"))).setEnabled(false);
        addField(">Reports>Link Reports...", (linkReportsClass != null) ? linkReportsClass
                : (linkReportsClass = loadClass("dlk"))).setEnabled(false);
        addField(">Reports>Port Statistics...", (portStatisticsClass != null) ? portStatisticsClass
                : (portStatisticsClass = loadClass("xn"))).setEnabled(false);
    }

}
