/*
 * Models a fixed-configuration switch whose single slot holds 24 Fast Ethernet ports and two GBIC
 * Gigabit uplinks, and turns CLI replies into uplink transceiver types, a readable fault summary
 * and LED data for display. The constructor lays out the ports. When the device is up and either a
 * supported type or switchType 8, updateMenuItems assigns transceivers to the uplinks and checks
 * power. getLedStatus reads LED colors by one of two CLI routes, chosen by the IOS version string.
 * On the non-WC3 route it also refreshes powerStatus, which getExtraStatus later parses into a
 * fault message.
 */
package unnamed;

import java.awt.Image;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 *  The <b>Catalyst 3524-PWR-XL</b> device object.
 *
 */
public final class Catalyst3524PwrSwitch extends AbstractCatalyst3500XlSwitch {

    public Catalyst3524PwrSwitch(Cluster cluster, CmsApplet hook) {
        super(cluster, hook);

        modelName = "WS3524-PWR-XL";

        // This is what gets displayed on panels and trees it must
        // be prettified.  It usually starts with Catalyst.
        label = "Catalyst 3524-PWR-XL";

        memorySize = 8;

        // 24 ports and 2 Gigabit uplinks are fixed.
        Slot fixed = Slot.create("Fixed", 0, this);

        SwitchPort port;

        // Ports are created in pairs, so odd-numbered ports get state 0 and even-numbered ports
        // get state 1; for i = 0, port 1 at position 0 gets 0 and port 2 at position 1 gets 1.
        for (int i = 0; i < 24; i += 2) {
            port = new TypedFastEthernetPort(this, 0, i + 1);
            fixed.addPort(port);
            fixed.getPort(i).setState(0);

            port = new TypedFastEthernetPort(this, 0, i + 2);
            fixed.addPort(port);
            fixed.getPort(i + 1).setState(1);
        }

        // The uplinks are numbered 1 and 2 but placed at positions 24 and 25, after the Fast
        // Ethernet ports; applyGbicTypes and the 26-entry inline-power buffer rely on this layout.
        for (int i = 0; i < 2; i++) {
            port = new GbicGigabitEthernetPort(this, 0, i + 1);
            // This is how we hook the gigabits to the end of
            // the available port positions.
            port.setIndex(24 + i);
            fixed.addPort(port);
        }

        slots.add(0, fixed);

        menuItems.add("tel");
    }

    /**
     * Extends the parent to apply port types for Catalyst3524TXL devices.
     * Connector objects are created for any GBIC ports.
     */
    public void updateMenuItems() {
        super.updateMenuItems();

        if (isUp() && (isSupportedType() || (switchType == 8))) {
            applyGbicTypes();
            checkPowerStatus();
        }
    }


    /**
     * Update the port objects with types returned by the chassis. Connector
     * objects are created for any GBIC ports.
     *
     */
    public void applyGbicTypes() {
        CliDevice session = getCli();
        // The type list carries one more leading entry than there are port positions, so at least
        // 27 entries are required and position i is read from types[i + 1].
        String types[] = session.getSlotConnectorTypes(switchId, 0);
        if (types.length < 27) {
            Device.log.error("WSC3524TXL_Switch: expected 26 port types, received "
                                + types.length
                                + " types.");
            return;
        }
        SwitchPort port;
        Slot slot = (Slot)slots.get(0);
        // Positions 24 and 25 hold the uplinks added last in the constructor, so the cast holds;
        // the first uplink gets types[25] and the second gets types[26].
        for (int i = 24; i < 26; i++) {
            port = slot.getPort(i);
            ((GbicGigabitEthernetPort)port).setGbic( Transceiver.create(types[i+1], port) );
        }
    }

    /**
     * Method should return a String that contains the summary fault report
     * for the device. The display of this string is normally handled by the
     * device panel. Because it is very visible to the end user it must be made
     * as descriptive as possible.
     * @return A String containing the summary
     * fault messages, null if no faults found.
     */
    public String getExtraStatus() {
        String result = "";
        // With no power reading yet, the result is an empty string, not the null this method uses
        // to mean no faults.
        if (powerStatus == null) return result;

        StringTokenizer st = new StringTokenizer(powerStatus, ",\n ");
        // One flag per powerStatus field: entries 0 to 4 are fans, entry 5 is temperature, and 1
        // means OK; powerStatus must hold at most six tokens.
        int[] status = new int[] { 1, 1, 1, 1, 1, 1 };
        int j = 0;
        int faultCount = 0;

        while (st.hasMoreTokens()) {
            String description = st.nextToken().trim();
            if (!description.equalsIgnoreCase("OK")) {
                status[j] = 0;
            }
            j++;
        }
        // Example: "OK,FAIL,OK,OK,OK,FAIL" clears entries 1 and 5, giving "Fan 2, temperature are
        // faulty"; if only entry 1 were cleared, the result would be "Fan 2 is faulty".
        for (int i = 0; i < status.length; i++) {
            if (status[i] != 1) {
                faultCount++;
                if (faultCount == 1) {
                    if (i == status.length - 1)
                        result = result + "Temperature";
                    else
                        result = result + "Fan " + (i + 1);
                } else {
                    if (i == status.length - 1)
                        result = result + ", temperature";
                    else
                        result = result + ", fan " + (i + 1);
                }
            }
        }
        if (faultCount == 0)
            return null;
        if (faultCount == 1) {
            return result + " is faulty";
        } else {
            return result + " are faulty";
        }
    }


    public Image getImage() {
        return session.getHook().getImage("c3500.gif");
    }


    public BasePortPanel getAppearance() {
        // The panel is built on first request and then reused.
        if (appearance == null) {
            appearance = new Switch26Panel(this);
        }
        return appearance;
    }


    public LedData getLedStatus(CmsApplet ctx) {
        LedStatusResult result = new LedStatusResult();
        // A device that is not "Up" gets a fresh result on which initLedData has not run.
        if (!getStatus().equals("Up"))
            return result;  // Unchanged
        String statuses[] = null;
        String speeds[] = null;
        String duplexes[] = null;
        String inlinePower[] = null;

        // Versions containing "WC3" return every LED line from one CLI call; other versions need
        // one call per LED mode.
        if (getIosVersion().indexOf("WC3") != -1) {
            String[] ledStats = getCli().getPortLedStatus(getSwitchId(), null, null);

            if (ledStats == null || ledStats[0] == null) {
                Device.log.write("Failed to obtain LEDs for device ["
                                    + getName()
                                    + "] because a getModeLEDs CLI failed.");
                return result;  // error
            }
            initLedData(result);

            result.rps[0] = LedData.parseLedColor(ledStats[1].substring(ledStats[1].indexOf(':') + 1).trim());

            // The system LED is 1 only for GREEN; any other color gives 2.
            if (ledStats[0].substring(ledStats[0].indexOf(':') + 1).trim().equals("GREEN")) {
                result.status[0] = 1;
            } else {
                result.status[0] = 2;
            }

            StringTokenizer tok = new StringTokenizer(ledStats[4].substring(ledStats[4].indexOf(':') + 1));
            statuses = new String[tok.countTokens()];
            for (int i = 0; i < statuses.length; i++) statuses[i] = tok.nextToken();

            tok = new StringTokenizer(ledStats[6].substring(ledStats[6].indexOf(':') + 1));
            duplexes = new String[tok.countTokens()];
            for (int i = 0; i < duplexes.length; i++) duplexes[i] = tok.nextToken();

            tok = new StringTokenizer(ledStats[7].substring(ledStats[7].indexOf(':') + 1));
            speeds = new String[tok.countTokens()];
            for (int i = 0; i < speeds.length; i++) speeds[i] = tok.nextToken();

            tok = new StringTokenizer(ledStats[8].substring(ledStats[8].indexOf(':') + 1));
            inlinePower = new String[tok.countTokens()];
            for (int i = 0; i < inlinePower.length; i++) inlinePower[i] = tok.nextToken();
        } else {
            statuses = getCli().getPortLedStatus(getSwitchId(), "status", getModelName());
            speeds = getCli().getPortLedStatus(getSwitchId(), "speed", getModelName());
            duplexes = getCli().getPortLedStatus(getSwitchId(), "duplex", getModelName());
            inlinePower = getCli().getPortLedStatus(getSwitchId(), "inline-power", getModelName());

            // Any missing array, or one whose first entry is null, aborts before initLedData runs.
            if (statuses == null
                    || speeds == null
                    || duplexes == null
                    || inlinePower == null
                    || statuses[0] == null
                    || speeds[0] == null
                    || duplexes[0] == null
                    || inlinePower[0] == null) {
                Device.log.write("Failed to obtain LEDs for device ["
                                    + getName()
                                    + "] because a getModeLEDs CLI failed.");
                return result;  // error
            }
            initLedData(result);

            // The RPS color is requested with "es" followed by the member number.
            result.rps[0] = LedData.parseLedColor(getCli().getPwrRpsLedColor("es" + getMemberCount()));

            // This refreshes powerStatus, which getExtraStatus parses later. The system LED is 1
            // only when all six fields read OK, ignoring case.
            powerStatus = getCli().getEnvironmentStatus(getSwitchId());
            if (powerStatus.equalsIgnoreCase("OK,OK,OK,OK,OK,OK")) {
                result.status[0] = 1;
            } else {
                result.status[0] = 2;
            }
        }
        // Ports are marked shut down before the count check, so marking happens even when the
        // method then returns early.
        markShutdownPorts(statuses, ctx);

        // The per-port status array is the one declared by LedData
        if (((LedData) result).status.length != statuses.length) {
            // When the port count the device knows differs from the LED count, for example 26
            // against 24, only the flag and message are set and no per-port colors are filled.
            result.ledFlag = true;
            result.description = "Device ["
                                 + getName()
                                 + "] has a "
                                 + "port count mismatch. Network: "
                                 + ((LedData) result).status.length
                                 + " LED: "
                                 + statuses.length
                                 + ".";
            return result;
        }

        // Speeds and duplexes are indexed by the status count, so each must have at least as many
        // entries as statuses.
        for (int i = 0; i < statuses.length; i++) {
            ((LedData) result).status[i] = LedData.parseLedColor(statuses[i]);
            result.speed[i] = LedData.parseLedColor(speeds[i]);
            result.duplex[i] = LedData.parseLedColor(duplexes[i]);
        }
        // Inline power uses its own count and fills the 26-entry array sized in initLedData.
        for (int i = 0; i < inlinePower.length; i++) {
            result.inlinePower[i] = LedData.parseLedColor(inlinePower[i]);
        }

        // Two razor entries are written for each uplink holding a GbicCxModule, in port order;
        // with both uplinks fitted this way, four entries are filled.
        int razorIndex = 0;

        SwitchPort port;

        for (Iterator iter = getSlots().iterator(); iter.hasNext(); ) {
            Slot slot = (Slot) iter.next();
            for (Iterator iter2 = slot.getPorts().iterator(); iter2.hasNext(); ) {
                port = (SwitchPort) iter2.next();
                if (port instanceof GbicGigabitEthernetPort) {
                    Transceiver gbic = ((GbicGigabitEthernetPort)port).getGbic();
                    if ((gbic != null) && (gbic instanceof GbicCxModule)) {
                        String[] ledStrings = getCli().getGigaStackLedColors(getSwitchId(),
                                                    port.getSlot(),
                                                    port.getPortNumber());
                        result.razor[razorIndex++] = LedData.parseLedColor(ledStrings[0]);
                        result.razor[razorIndex++] = LedData.parseLedColor(ledStrings[1]);
                    }
                }
            }
        }

        // Runs only on the success path; every early return skips it.
        checkPowerStatus();

        return result;
    }


    /**
     * Keeps the superclass setup, then gives one inline-power entry per port position (24 plus 2
     * uplinks) and a one-element status array for the system LED set in getLedStatus.
     */
    protected void initLedData(LedData data) {
        super.initLedData(data);
        ((LedStatusResult) data).inlinePower = new byte[26];
        ((LedStatusResult) data).status = new byte[1];
    }
}
