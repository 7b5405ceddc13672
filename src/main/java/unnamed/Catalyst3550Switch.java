package unnamed;

import java.awt.Image;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Fixed 48-port model with two GigabitEthernet ports whose transceivers are read from the CLI.
 */
public final class Catalyst3550Switch extends AbstractCatalystDevice {

/**
 * Layer 2 and 3 Catalyst switch with model name WS-C3550-48 and display
 * name WS-C3550-48.
 */

    private static VegasCliCommands cli = null;

    public Catalyst3550Switch(Cluster cluster, CmsApplet applet) {
        super(cluster, applet);

        // Define the serial specific data.
        this.modelName = "WS-C3550-48";
        this.label = "WS-C3550-48";

        // Add ports, 48 FastEthernet and two GigabitEthernet.
        // The port types of the GigabitEthernet ports are parsed from
        // CLI data: loadPortTypes() assigns Transceiver objects to the
        // GbicGigabitEthernetPort objects.

        Slot slot = Slot.create("Fixed", 0, this);

        // Ports are added in pairs, odd numbers set to state 0 and even numbers to state 1; e.g.
        // port 1 is index 0, state 0, and port 2 is index 1, state 1.
        for (int i = 0; i < 48; i += 2) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            slot.getPort(i).setState(0);

            slot.addPort(new TypedFastEthernetPort(this, 0, i + 2));
            slot.getPort(i + 1).setState(1);
        }

        for (int i = 0; i < 2; i ++) {
            SwitchPort gigabit = new GbicGigabitEthernetPort(this, 0, i + 1);
            // GigabitEthernet port indices conform to the
            // getSlotConnectorTypes() indexing:
            // GigabitEthernet0/1 is index 48, GigabitEthernet0/2 is 49.
            gigabit.setIndex(48 + i);

            slot.addPort(gigabit);
        }

        slots.add(0, slot);
    }

    public void updateMenuItems() {

        // Enable menu items supported by this device.
        super.updateMenuItems();

        // A down switch keeps only the superclass menu; no CLI query is made.
        if (! isUp()) {
            return;
        }

        // productId 8 takes the same path as a router-capable device.
        if (isSupportedType() || switchType == 8) {
            loadPortTypes();
            String prompt = null;

            prompt = getCli().getRawVersion(getSwitchId());
            menuItems.add ("Minimum Reserve");
            // Layer 3 items are kept only when the version text names the Layer2/3 image; a null
            // reply counts as layer 2 and removes them.
            if (prompt != null && prompt.indexOf("Running Layer2/3 Switching Image") != -1) {
                // Enable menu items required for layer 3 operation.
                menuItems.add("is_layer_3");
            } else {
                // Disable menu items not appropriate for layer 2 operation.
                menuItems.remove(">Device>IP Routing>Protocols...");
                menuItems.remove(">Device>IP Routing>Static Routing...");
                menuItems.remove(">Device>IP Routing>Equal- and Unequal-Cost Routing...");
                menuItems.remove(">Reports>Router Reports...");
                menuItems.remove(">Device>Router Redundancy...");
                menuItems.remove(">Reports>Router Redundancy...");
                menuItems.remove(">Reports>Multicast Report...");
                menuItems.remove(">Device>IP Multicast Routing...");
                menuItems.remove(">Device>IP Multicast Wizard...");
            }

            powerStatus = getCli().getEnvironmentStatus(getSwitchId());

            checkPowerStatus();
        }
    }

/**
 * Set the connector types for the GigabitEthernet ports.
 */

    public void loadPortTypes() {

        String connectorTypes[] = getCli().getSlotConnectorTypes(switchId,0);
        // Fewer than 50 entries leaves the gigabit transceivers untouched; indices 48 and 49 are
        // the two gigabit ports.
        if (connectorTypes.length < 50) {
            log.error("WSC3550_48_Switch: expected 50 port types, received " + connectorTypes.length + " types.");
            return;
        }
        
        Slot slot = (Slot) slots.get(0);
        for (int i = 48; i < 50; i ++) {
            // The cast holds because the constructor puts GbicGigabitEthernetPort at slot indices 48
            // and 49.
            GbicGigabitEthernetPort gigabit = (GbicGigabitEthernetPort) slot.getPort(i);
            if (connectorTypes[i] != null) {
                gigabit.setGbic(Transceiver.create(connectorTypes[i], gigabit));
            } 
        }
    }

    
/**
 * Get a string describing the faulty fans and temperature,
 * if there are any.
 *
 * @return A string describing the fault condition,
 * an empty string if there is no environmental status,
 * or <code>null</code> if the switch is OK.
 */

    public String getExtraStatus() {
        String summary = "";
        String status = this.powerStatus;

        if (status == null) {
            // There is no environmental status, so there is nothing
            // to report on fans or temperature.
            return summary;
        }

        // Cache all fan and temperature status bits. Each bit set true means that
        // the condition is good. Fan status bits are at
        // the head of the collection, followed by temperature.
        StringTokenizer tokens = new StringTokenizer(status, ",\n ");

        // Index 0 is the fan and index 1 the temperature; a third token or more would index past
        // this array.
        boolean condition[] = {true, true};
        int faultCount = 0;
        int tokenCount = 0;

        while (tokens.hasMoreTokens()) {
            // Any token other than OK, case ignored, marks its position faulty; e.g. "OK, FAULTY"
            // gives "Temperature is faulty".
            if (! tokens.nextToken().trim().equalsIgnoreCase("OK")) {
                condition[tokenCount] = false;
            }
            tokenCount ++;
        }

        // Report any status bits that are false.
        for (int i = 0; i < condition.length; i ++) {

            if (! condition[i]) {
                // Separate multiple fan and temperature status messages with a comma.
                faultCount ++;

                // The first fault is capitalized and later ones are joined with a comma; e.g. both
                // faulty gives "Fan 1, temperature are faulty".
                if (faultCount != 1) {
                    summary += (i == condition.length - 1)
                        ? ", temperature"
                        : ", fan " + (i + 1);

                } else {
                    summary += (i == condition.length - 1)
                        ? "Temperature"
                        : "Fan " + (i + 1);
                }
            }
        }

        // No fault returns null, which differs from the empty string returned when there is no
        // status at all.
        if (faultCount == 0) {
            return null;
        } else if (faultCount == 1) {
            // One fan or the temperature is out of spec.
            summary += " is faulty";
        } else {
            // Two or more fans or the temperature are out of spec.
            summary += " are faulty";
        }

        return summary;
    }

/**
 * @return A CliDevice object with access to the command-line
 * interface of this device.
 */

    public CliDevice getCli() {

        if (cli == null) {

            if (host == null || host.equals("")) {
                // host is not configured
                return null;
            }

            cli = new VegasCliCommands(host, port, file);
        }

        return cli;
    }

/**
 * @return A ClusterCommands object for configuring this device.
 */

    public ClusterCommands getConnection() {

        if (connection == null) {

            if (host == null || host.equals("")) {
                // host is not configured
                return null;
            }

            connection = new ClusterCommands(host, port, file);
        }

        return connection;
    }

/**
 * @see Device#getImage
 */

    public Image getImage() {
        return session.getHook().getImage("c3500.gif");
    }

/**
 * @return The port panel in front view.
 */

    public BasePortPanel getAppearance() {

        if (appearance == null) {
            appearance = new Switch50Panel(this);
        }

        return appearance;
    }

/**
 * @return An ImageIcon based on switch model name and status.
 */

    public ImageIcon getDefaultIcon() {

        // Layer 3 models choose the MLS or Vegas icons; the state branches match CommonSwitch,
        // where a command switch is never red.
        boolean isMls = hasFeature("is_layer_3");

        ImageIcon icon;

        if (isCommandSwitch()) {
            if (isMls) {
                icon = isBusy()
                    ? (ImageIcon) session.getHook().getIcon("/images/32x32-VegasCommand_yellow.gif")
                    : (ImageIcon) session.getHook().getIcon("/images/32x32-VegasCommand_green.gif");
            } else {
                icon = isBusy()
                    ? (ImageIcon) session.getHook().getIcon("/images/34x22-CommandSwitchYellow.gif")
                    : (ImageIcon) session.getHook().getIcon("/images/34x22-CommandSwitchGreen.gif");
            }
        } else if (isStandby()) {
            if (isUp()) {
                if (isBusy()) {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_yellow.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_yellow.gif");
                } else {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_green.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_green.gif");
                }
            } else {
                icon = isMls
                    ? (ImageIcon) session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_red.gif")
                    : (ImageIcon) session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_red.gif");
            }
        } else {
            if (isUp()) {
                if (isBusy()) {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/32x32-Vegas_yellow.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif");
                } else {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/32x32-Vegas_green.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif");

                }
            } else {
                icon = isMls
                     ? (ImageIcon) session.getHook().getIcon("/images/32x32-Vegas_red.gif")
                     : (ImageIcon) session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif");

            }
        }

        return icon;
    }

/**
 * @return A 16x16 icon.
 */

    public ImageIcon getStatusIcon() {

        // Same state branches as getIcon, using the 16x16 image set.
        boolean isMls = hasFeature("is_layer_3");

        ImageIcon icon;

        if (isCommandSwitch()) {
            if (isMls) {
                icon = isBusy()
                    ? (ImageIcon) session.getHook().getIcon("/images/16x16_L3CommanderYellow.gif")
                    : (ImageIcon) session.getHook().getIcon("/images/16x16_L3CommanderGreen.gif");
            } else {
                icon = isBusy()
                    ? (ImageIcon) session.getHook().getIcon("/images/16x16_L2CommanderYellow.gif")
                    : (ImageIcon) session.getHook().getIcon("/images/16x16_L2CommanderGreen.gif");
            }
        } else if (isStandby()) {
            if (isUp()) {
                if (isBusy()) {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_yellow.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_yellow.gif");
                } else {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_green.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_green.gif");
                }
            } else {
                icon = isMls
                    ? (ImageIcon) session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_red.gif")
                    : (ImageIcon) session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_red.gif");
            }
        } else {
            if (isUp()) {
                if (isBusy()) {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/16x16_L3MemberYellow.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/16x16_L2MemberYellow.gif");
                } else {
                    icon = isMls
                        ? (ImageIcon) session.getHook().getIcon("/images/16x16_L3MemberGreen.gif")
                        : (ImageIcon) session.getHook().getIcon("/images/16x16_L2MemberGreen.gif");

                }
            } else {
                icon = isMls
                     ? (ImageIcon) session.getHook().getIcon("/images/16x16_L3MemberRed.gif")
                     : (ImageIcon) session.getHook().getIcon("/images/16x16_L2MemberRed.gif");

            }
        }

        return icon;
    }
}
