package unnamed;

import java.awt.Image;

/**
 * This class implements the Catalyst 2950G-48 switch. It is the 48 port 10/100 version.
 *
 */
public final class Catalyst2950G48Switch extends AbstractCatalyst2950Switch {
    /**
     * Constructor to initialize new Catalyst 2950G-48 switch object.
     *
     * @param cluster reference to the cluster this device will be contained in
     * @param applet instance of the main java application
     */
    public Catalyst2950G48Switch(Cluster cluster, CmsApplet applet) {
        super(cluster, applet);
        modelName = "WS-C2950G-48-EI";
        label = "Catalyst 2950G-48";
        int numPorts = 48;
        Slot slot = Slot.create("Fixed", 0, this);
        // Ports are added in pairs and indexed by add order. getPort(i) is the odd-numbered port,
        // given state 0, and getPort(i+1) is the even one, given state 1.
        for (int i =0; i < numPorts; i= i+2) {
            slot.addPort(new TypedFastEthernetPort(this, 0, i+1));
            slot.getPort(i).setState(0);
            slot.addPort(new TypedFastEthernetPort(this, 0, i+2));
            slot.getPort(i+1).setState(1);
        }
        for (int i = 1; i <= 2; i++) {
            SwitchPort p;
            p = new GbicGigabitEthernetPort(this, 0, i);
            // The gigabit ports follow the 48 Fast Ethernet ports at indexes 48 and 49.
            p.setIndex(48+i-1);
            slot.addPort(p);
        }
        slots.add(0, slot);
    }

    /**
     * Updates the features of this device and applies the port types
     * to the gigabit ports when needed.
     */
    public void updateMenuItems() {
        super.updateMenuItems();
        if (isUp()) {
            // Port types are fetched again only when needed or when mode is 8.
            if (isSupportedType() || switchType == 8) {
                applyPortTypes();
                checkPowerStatus();
            }
        }
    }

    /**
     * Applies the Gbic types to the gigabit ports.
     */
    public void applyPortTypes() {
        String types[] = getCli().getSlotConnectorTypes(switchId, 0);
        // Types are indexed the same way as slot ports, so indexes 48 and 49 must exist before the
        // gigabit ports can be read.
        if (types.length < 2+48)
        {
            Device.log.error("WSC2950_48G_Switch: expected " + (2+48)
                             + " port types, received "
                             + types.length + " types.");
        }
        else
        {
            GbicGigabitEthernetPort p;
            Slot s = (Slot)slots.get(0);
            for (int i = 48; i < 48+2; i++)
            {
                p = (GbicGigabitEthernetPort)s.getPort(i);
                // A null type leaves the port's current Gbic in place.
                if (types[i] != null)
                    p.setGbic(Transceiver.create(types[i], p));
            }
        }
    }

    /**
     * Returns the image for this c2950 switch.
     * @return the image
     */
    public Image getImage() { return session.getHook().getImage("c2950.gif"); }

    /**
     * Returns the configuration panel
     * @return the config panel
     */
    public BasePortPanel getAppearance() {
        if (appearance == null)
            appearance = new Switch50Panel(this);
        return appearance;
    }
}
