package unnamed;

import java.awt.Image;
import java.util.StringTokenizer;

public final class Catalyst3550_12TSwitch extends AbstractCatalystDevice {

    /**
     * Static, so the first instance with a host creates the session and every later instance of
     * this class reuses it, whatever its own host and credentials.
     */
    private static VegasCliCommands capabilityCache = null;

    /**
     *  The main constructor.
     *
     * @param  cluster             The Cluster instance this device belongs to.
     * @param  hook
     */
    public Catalyst3550_12TSwitch(Cluster cluster, CmsApplet hook) {
        super(cluster, hook);

        modelName = "WS-C3550-12T";

        // This is what gets displayed on panels and trees it must
        // be prettified.  It usually starts with Catalyst.
        label = modelName;

        Slot fixed = Slot.create("Fixed", 0, this);

        // Ports 1 to 10 are plain Gigabit ports; ports 11 and 12, at positions 10 and 11, are
        // GbicGigabitEthernetPort so they can hold a transceiver.
        for (int i = 0; i < 10; i++) {
            fixed.addPort(new GigabitEthernetPort(this, 0, i + 1));
        }

        for (int i = 10; i < 12; i++) {
            fixed.addPort(new GbicGigabitEthernetPort(this, 0, i + 1));
        }

        slots.add(0, fixed);

        // Added in the constructor, so every instance offers it before any update.
        menuItems.add("is_layer_3");
    }


    public void updateMenuItems() {
        super.updateMenuItems();

        // Extra work is done only for supported devices that are discovered or of type 8.
        if (isUp() && (isSupportedType() || (switchType == 8))) {
            // Stores environment status, which getFaultSummary parses later.
            powerStatus = getCli().getEnvironmentStatus(getSwitchId());

            menuItems.add("Configurable Multiple Queue Thresholds");

            applyPortTypes();

            // The SPAN command is removed from the port menu for 12.1(4)EA1
            if (getIosVersion().indexOf("12.1(4)EA1") != -1) {
                // The version is matched anywhere in the text, so longer version strings that
                // contain "12.1(4)EA1" also lose the SPAN item.
                menuItems.remove(">Port>SPAN...");
            }

            // Runs after powerStatus was refreshed above, so it sees this update's reading.
            checkPowerStatus();
        }
    }


    /**
     *  <p>
     *
     *  Update the port objects with port types returned by the slot.
     *
     */
    public void applyPortTypes() {
        CliDevice session = getCli();
        // getCli returns null while no host is set, so this needs a host.
        String types[] = session.getSlotConnectorTypes(getSwitchId(), 0);
        // Fewer than 12 types is logged and nothing is changed; extra entries beyond 12 are
        // ignored.
        if (types.length < 12) {
            log.error("WSC3550_12T_Switch: expected 12 port types, received "
                    + types.length
                    + " types.");
            return;
        }
        GbicGigabitEthernetPort port;
        Slot slot = (Slot)slots.get(0);
        for (int i = 10; i < 12; i++) {
        	// Only positions 10 and 11 are cast to GbicGigabitEthernetPort, matching the constructor
        	// layout.
        	port = (GbicGigabitEthernetPort)slot.getPort(i);
            // A null type leaves that port's current transceiver unchanged.
            if (types[i] != null) {
                port.setGbic( Transceiver.create(types[i], port) );
            }
        }
    }


    /**
     *  Method should return a String that contains the summary fault report
     *  for the device. The display of this string is normally handled by the
     *  device panel. Because it is very visible to the end user it must be made
     *  as descriptive as possible.
     *
     * @return    A String containing the summary fault messages, null if no
     *      faults found.
     */
    public String getExtraStatus() {
        // result stays "" until the first fault is appended.
        String result = "";
        // A missing status returns an empty string, not null.
        if (powerStatus == null) return result;

        // Tokens split on commas, newlines and spaces. Each token that is not OK marks status[j];
        // more than two tokens causes an ArrayIndexOutOfBoundsException.
        StringTokenizer st = new StringTokenizer(powerStatus, ",\n ");
        // Both slots start as OK (1) and only a non-OK token clears its slot. Fewer than two
        // tokens leave the rest reported OK; "FAULTY" alone gives {0, 1}.
        int[] status = new int[] { 1, 1 };
        int j = 0;
        int faultCount = 0;

        while (st.hasMoreTokens()) {
            String description = st.nextToken().trim();
            if (!description.equalsIgnoreCase("OK")) status[j] = 0;
            j++;
        }
        // Index 0 reports as Fan 1 and the last index as temperature. For example, "FAULTY,OK"
        // gives "Fan 1 is faulty", and "BAD,BAD" gives "Fan 1, temperature are faulty".
        for (int i = 0; i < status.length; i++) {
            // Only 1 counts as OK; a slot set to 0 is a fault.
            if (status[i] != 1) {
                faultCount++;
                if (faultCount == 1) {
                    // The first fault is capitalised. Later ones follow a comma in lower case.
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
        // Null means every position reported OK.
        if (faultCount == 0)
            return null;
        if (faultCount == 1) {
            return result + " is faulty";
        } else {
            return result + " are faulty";
        }
    }


    /**
     *  Method will return the command line interface session instance associate
     *  with the device.
     *
     * @return    The command line interface session instance.
     */
    public CliDevice getCli() {

        // Returns null while no host is set, and the cache is not created in that case.
        if (capabilityCache == null) {
            if (host == null || host.equals("")) {
                return null;
            }
            capabilityCache = new VegasCliCommands(host, port, file);
        }
        return capabilityCache;
    }


    /**
     *  Method should return the ClusterCommands instance for the device.
     *
     * @return    The ClusterCommands instance associated with this device, null if not
     *      defined.
     */
    public ClusterCommands getConnection() {
        // Same lazy creation as the CLI session, but stored per instance.
        if (connection == null) {
            if (host == null || host.equals("")) {
                return null;
            }
            connection = new ClusterCommands(host, port, file);
        }
        return connection;
    }


    public Image getImage() {
        return session.getHook().getImage("c3550P.gif");
    }


    public BasePortPanel getAppearance() {

        if (appearance == null) {
            // Created on the first call and kept for later ones.
            appearance = new SwitchPortPanel(this);
        }
        return appearance;
    }
}
