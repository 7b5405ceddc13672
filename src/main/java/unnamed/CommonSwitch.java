package unnamed;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Base for switches whose menus and sessions are tuned by substrings of the model name; the
 * constructor adds VLAN, EtherChannel and CGMP items and drops the STP Backbone Fast item from
 * what Device set up.
 */
public abstract class CommonSwitch extends Device {

    public CommonSwitch(Cluster cluster, CmsApplet applet) {
        super(cluster, applet);

        // Add a VLAN Membership Policy Server (VMPS) menu item.
        menuItems.add(">VLAN>VMPS...");

        // Add a Management VLAN menu item.
        menuItems.add(">VLAN>Management VLAN...");

        // Add an EtherChannel editor menu item.
        menuItems.add(">Port>EtherChannels...");

        // Add a CGMP menu item.
        menuItems.add(">Device>CGMP...");

        // Remove the "Spanning-Tree BackboneFast..." menu item.
        menuItems.remove(">Device>STP Backbone Fast...");
    }

/**
 * Adjusts the menu items to what this switch model supports.
 */

    public void updateMenuItems() {

        // Enable items based on what the device supports.
        super.updateMenuItems();

        // Every check below is a plain substring test on this string, so a model name matching
        // several patterns gets every branch it matches.
        String model = getIosVersion();

        // SA, XP and XU are tested before EA, so a model containing both SA and EA only loses MAC
        // VLAN filtering and keeps the secure MAC items.
        if (model.indexOf("SA") != -1 || model.indexOf("XP") != -1 || model.indexOf("XU") != -1) {
            menuItems.remove("MAC_Vlan_Filtering");
        } else if (model.indexOf("EA") != -1) {
            menuItems.remove("Secure_Mac_Address");
            menuItems.remove("MAC_Inport_Port");
            menuItems.remove("Mac_One_Time_Config");
            menuItems.remove("MAC_Clear_Non_Dynamic");
            menuItems.add("Mac_Preserve_Dynamic");
            menuItems.add("MAC_Dynamic_Aging");
        }

        // WC3 models have no HTTP Port item; the same WC3 test also switches the CLI session and
        // LED reading below.
        if (model.indexOf("WC3") != -1) {
            menuItems.remove(">Administration>HTTP Port...");
        }

        // Voice VLAN items are added for models other than SA and XP.
        if (model.indexOf("SA") == -1 && model.indexOf("XP") == -1) {
            menuItems.add(">VLAN>Voice VLAN...");
            menuItems.add(">Device>Voice Wizard...");
            menuItems.add(">Device>AVVID Wizards>Voice...");
        }

        // Remove Device Manager for these models when the applet is not local.
        if (!session.isLocal() && (model.indexOf("XP") != -1 || model.indexOf("XU") != -1
            || model.indexOf("XW") != -1 || model.indexOf("WC(1)") != -1)) {
            // This removal runs last, so it also wins over anything the superclass enabled for
            // these models.
            menuItems.remove(">Device>Device Manager...");
        }
    }

/**
 * Creates a slot and adds it to this device.
 * @param absoluteNumber The 0-based index of the slot.
 * @param type The type of the slot, i.e. "Fixed", "48-Port 10/100", etc.
 */

    public void addSlot(int absoluteNumber, String type) throws SlotTypeException {
        // Slot.create returns null for a type it does not know; that case is turned into a
        // SlotTypeException and nothing is added.
        Slot slot = Slot.create(type, absoluteNumber, this);
        if (slot != null) {
            // Inserts at the given index, shifting any later slots, so callers should add slots in
            // ascending order.
            slots.add(absoluteNumber, slot);
        } else {
            throw new SlotTypeException(new StringBuffer("Slot type [").append(type).append("] is not recognized.").toString());
        }
    }

/**
 * @return A CliDevice object with access to the command-line
 * interface of this device.
 */

    public CliDevice getCli() {

        // The session is built once and reused; if the host is missing, null is returned and
        // nothing is cached, so a later call retries.
        if (cliHandler == null) {

            if (host == null || host.equals("")) {
                // host is not configured
                return null;
            }

            // WC3 models use a different CLI reader; the choice is made only when the session is
            // first created, so a later model change does not replace it.
            if (getIosVersion().indexOf("WC3") != -1) {
                cliHandler = new InterfaceStatusReader(host, port, file);
            } else {
                cliHandler = new SwitchCommandClient(host, port, file);
            }
        }

        return cliHandler;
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
 * @return No port panel for this class.
 */

    public BasePortPanel getAppearance() {
        return null;
    }

/**
 * @see Device#getLedStatus
 */

    public LedData getLedStatus(CmsApplet app) {
        
        // Only WC3 models parse LEDs here; all others use the Device implementation.
        if (getIosVersion().indexOf("WC3") == -1) {
            return super.getLedStatus(app);
        }

        LedData leds = new LedData();
        leds.ledFlag = false;
        initLedData(leds);

        if (!isUp()) {
            log.write("CommonSwitch: No LED data because switch is down");
            return leds;
        }

        // A ready applet aborts the read with null, unlike a down switch, which still gets empty
        // LED arrays.
        if (app.isReady())
            return null;

        // The response is read by fixed line: 1 holds RPS, 2 and up the module LEDs, 4 status, 6
        // duplex and 7 speed, each as "label: values".
        String response[] = getCli().getPortLedStatus(getSwitchId(), null, null);

        if(response != null && response[0] != null) {
            StringTokenizer token = null;

            // Text after the first colon is split on whitespace into one token per port; with no
            // colon, indexOf gives -1 and the whole line is used.
            token = new StringTokenizer(response[4].substring(response[4].indexOf(':') + 1));
            String status[] = new String[token.countTokens()];
            for(int i = 0; i < status.length; i ++)
                status[i] = token.nextToken();

            token = new StringTokenizer(response[6].substring(response[6].indexOf(':') + 1));
            String duplex[] = new String[token.countTokens()];
            for(int i = 0; i < duplex.length; i ++)
                duplex[i] = token.nextToken();

            token = new StringTokenizer(response[7].substring(response[7].indexOf(':') + 1));
            String speed[] = new String[token.countTokens()];
            for(int i = 0; i < speed.length; i ++)
                speed[i] = token.nextToken();

            if (app.isReady()) {
                    return null;
            }

            // Port states are applied before the count check, so they are updated even when the
            // LED arrays are left unfilled.
            markShutdownPorts(status, app);
            // Speed and duplex are indexed by the status count, so they must have at least as many
            // tokens as status.
            if(leds.status.length != status.length) {
                leds.ledFlag = true;
                leds.description = "Device [" + getHostname() + "] has a port count mismatch." +
                                    " Network: " + leds.status.length + " LED: " + status.length + ".";

                return leds;
            }

            for(int i = 0; i < status.length; i ++) {
                leds.status[i] = leds.parseLedColor(status[i]);
                leds.speed[i] = leds.parseLedColor(speed[i]);
                leds.duplex[i] = leds.parseLedColor(duplex[i]);
            }

            // dex moves two entries for each GBIC port with a Cx module, an Rx and a Tx color.
            int dex = 0, portDex = 0;
             // Run through the slots 
            Iterator slitr = getSlots().iterator();
            while (slitr.hasNext()){
                Slot slot = (Slot)slitr.next();
                // Run through the ports, checking for fiber
                Iterator itr = slot.getPorts().iterator();
                while (itr.hasNext()) {

                    if (app.isReady())
                        return null;

                    SwitchPort port = (SwitchPort) itr.next();

                    // If the select port has fiber,
                    // gather the Rx/Tx data.
                    if (port instanceof GbicGigabitEthernetPort) {
                        Transceiver gbic = ((GbicGigabitEthernetPort) port).getGbic();
                        if (gbic != null && gbic instanceof GbicCxModule) {
                            String razor[] = getCli().getGigaStackLedColors(getSwitchId(), port.getSlot(), port.getPortNumber());
                            leds.razor[dex++] = leds.parseLedColor(razor[0]);
                            leds.razor[dex++] = leds.parseLedColor(razor[1]);
                        }
                    }

                    int moduleNumber;
                    // Slot 0 is the fixed slot and has no module LED; slot n uses leds.module[n-1]
                    // and response line n+1.
                    if((moduleNumber = slot.getSlot()) != 0)
                        leds.module[moduleNumber - 1] = leds.parseLedColor(response[moduleNumber + 1].substring(response[moduleNumber + 1].indexOf(':') + 1).trim());
                }
            }

            // Only BLACK, GREEN and AMBER pass through; the two alternating values become blink
            // colors and any other value reads as BLACK.
            String rps = response[1].substring(response[1].indexOf(':') + 1).trim();
            if(!(rps.equals("BLACK") || rps.equals("GREEN") || rps.equals("AMBER"))) {
                if(rps.equals("ALT_GREEN_BLACK"))
                    rps = "BLINKGREEN";
                else if(rps.equals("ALT_AMBER_BLACK"))
                    rps = "BLINKAMBER";
                else
                    rps = "BLACK";
            }
            leds.rps[0] = leds.parseLedColor(rps);
            checkPowerStatus();
        }
        else {
            leds.ledFlag = true;
            leds.description = "Failed to obtain LEDs for device [" + getHostname() +
                           "] because CLI failed.";
        }
        return leds;
    }

/**
 * @return An ImageIcon based on switch model name and status.
 */

    public ImageIcon getDefaultIcon() {
        ImageIcon icon;

        // A command switch is shown as up whatever isUp reports; only standby and member switches
        // get a red icon.
        if (isCommandSwitch()) {
            if (isBusy()) {
                icon = (ImageIcon) session.getHook().getIcon("/images/34x22-CommandSwitchYellow.gif");
            } else {
                icon = (ImageIcon) session.getHook().getIcon("/images/34x22-CommandSwitchGreen.gif");
            }
        } else if (isStandby()) {
            if (isUp()) {
                if(isBusy()) {
                    icon = (ImageIcon) session.getHook().getIcon(
                        "/images/32x32_Standby_CommandSwitch_yellow.gif");
                } else {
                    icon = (ImageIcon) session.getHook().getIcon(
                                                    "/images/32x32_Standby_CommandSwitch_green.gif");
                }
            } else {
                icon = (ImageIcon) session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_red.gif");
            }
        } else {
            if (isUp()) {
                if (isBusy()) {
                    icon = (ImageIcon) session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif");
                } else {
                    icon = (ImageIcon) session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif");
                }
            } else {
                icon = (ImageIcon) session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif");
            }
        }

        return icon;
    }

    /**
     * Determine if this device supports the 802.1p feature.
     * @return <I>True</I> if the software version contains XP or XU
     *    and 802.1p is enabled, otherwise <I>False</I>.
     */

    public boolean supports802Dot1p() {
        getCli();
        String firmware = cliHandler.getSoftwareVersion(switchId);
        // Needs both an XP or XU firmware string and dot1pEnabled; getCli is called first so the
        // CLI session exists before the firmware is read.
        if (firmware.indexOf("XP") == -1 && firmware.indexOf("XU") == -1 || !trunkCapable) {
            return false;
        }
        return true;
    }

    /**
     * Query this device for a given feature.
     * @param feature The feature being asked about, such as
     *    "port_uplinkfast" or "802Dot1p".
     * @return <I>True</I> if the feature is supported by
     *    this device, otherwise <I>False</I>.
     */

    public boolean hasFeature(String feature) {
        if (feature.equals("port_uplinkfast")) {
            // PortUplinkFast is available on models whose name contains "wc".
            return getIosVersion().toLowerCase().indexOf("wc") != -1;
        } else if (feature.equals("802Dot1p")) {
            return supports802Dot1p();
        } else {
            return super.hasFeature(feature);
        }
    }
}
