package unnamed;

import java.awt.Image;

/**
 * The Catalyst 3524-XL: 24 Fast Ethernet ports and two GBIC slots in the fixed slot.
 */
public final class Catalyst3524XLSwitch extends AbstractCatalyst3500XlSwitch {

    public Catalyst3524XLSwitch(Cluster cluster, CmsApplet session) {
        super(cluster, session);

        modelName = "WS-C3524-XL";
        label = "Catalyst 3524-XL";
        memorySize = 8;

        Slot fixed = Slot.create("Fixed", 0, this);
        // Ports go in pairs: positions i and i + 1 hold ports i + 1 and i + 2, and the two get
        // states 0 and 1 in turn.
        for (int i = 0; i < 24; i += 2) {
            fixed.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            fixed.getPort(i).setState(0);
            fixed.addPort(new TypedFastEthernetPort(this, 0, i + 2));
            fixed.getPort(i + 1).setState(1);
        }
        for (int i = 0; i < 2; i++) {
            SwitchPort port = new GbicGigabitEthernetPort(this, 0, i + 1);
            // The gigabit ports take positions 24 and 25, after the 24 Fast Ethernet ports.
            // readPortTypes casts exactly these positions.
            port.setIndex(24 + i);
            fixed.addPort(port);
        }
        slots.add(0, fixed);
    }

    /**
     * Also reads the GBIC types of the two gigabit ports once the device is known to be up.
     */
    public void updateMenuItems() {
        super.updateMenuItems();

        if (isUp() && (isSupportedType() || (switchType == 8))) {
            readPortTypes();
        }
    }

    /**
     * Type entry k describes port k, so the gigabit ports 24 and 25 take entries 25 and 26.
     */
    public void readPortTypes() {
        String types[] = getCli().getSlotConnectorTypes(switchId, 0);
        // types[26] is read for position 25, so at least 27 entries are needed. Entry 0 describes
        // the slot.
        if (types.length < 27) {
            Device.log.error("WSC3524XL_Switch: expected 26 port types, received " + types.length + " types.");
            return;
        }
        Slot fixed = (Slot) slots.get(0);
        for (int i = 24; i < 26; i++) {
            // The cast relies on the constructor's layout of GbicGigabitEthernetPort at positions
            // 24 and 25.
            GbicGigabitEthernetPort port = (GbicGigabitEthernetPort) fixed.getPort(i);
            port.setGbic(Transceiver.create(types[i + 1], port));
        }
    }

    public Image getImage() {
        return session.getHook().getImage("c3500.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null) {
            appearance = new Switch26Panel(this);
        }
        return appearance;
    }
}
