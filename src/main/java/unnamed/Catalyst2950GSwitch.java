/*
 * Models the 2950G-24: the constructor puts 24 Fast Ethernet ports and then two GBIC ports in
 * fixed slot 0. When a menu update finds the switch up and accepted, it reads the slot's connector
 * types and gives each GBIC port the transceiver its entry names.
 */
package unnamed;

import java.awt.Image;

/**
 * The Catalyst 2950G-24: 24 Fast Ethernet ports followed by two GBIC ports in the fixed slot.
 */
public final class Catalyst2950GSwitch extends AbstractCatalyst2950Switch {

    public Catalyst2950GSwitch(Cluster parent, CmsApplet session) {
        super(parent, session);

        modelName = "WS-C2950G-24-EI";
        label = "Catalyst 2950G-24";

        Slot fixedSlot = Slot.create("Fixed", 0, this);
        // Two ports per pass: i = 0 adds ports 1 and 2 at indexes 0 and 1, so odd-numbered ports
        // get state 0 and even ones state 1.
        for (int i = 0; i < 24; i += 2) {
           fixedSlot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
           fixedSlot.getPort(i).setState(0);
           fixedSlot.addPort(new TypedFastEthernetPort(this, 0, i + 2));
           fixedSlot.getPort(i + 1).setState(1);
        }
        for (int i = 1; i <= 2; i++) {
           SwitchPort port = new GbicGigabitEthernetPort(this, 0, i);
           // GBIC port 1 takes index 24 and port 2 index 25.
           port.setIndex(24 + i - 1);
           fixedSlot.addPort(port);
        }
        slots.add(0, fixedSlot);
    }

    /**
     * Also reads the GBIC types once the device is known to be up.
     */
    public void updateMenuItems() {
        super.updateMenuItems();

        // A switch of type 8 is read even when not a supported type.
        if (isUp() == false || (isSupportedType() == false && switchType != 8))
            return;

        loadPortTypes();
    }

    public void loadPortTypes() {
        String[] ptypes = getCli().getSlotConnectorTypes(switchId, 0);
        // With fewer than 26 entries, indexes 24 and 25 do not exist, so the GBICs are left as
        // they were.
        if (ptypes.length < 26) {
            log.error("WSC2950_24G_Switch: expected 26 port types, received "
                    + ptypes.length + " types.");
            return;
        }
        Slot fixedSlot = (Slot)slots.get(0);
        for (int i = 24; i < 26; i++) {
            GbicGigabitEthernetPort p = (GbicGigabitEthernetPort)fixedSlot.getPort(i);
            // A null entry keeps that port's current GBIC.
            if (ptypes[i] != null)
                p.setGbic(Transceiver.create(ptypes[i], p));
        }
    }

    public Image getImage() {
        return session.getHook().getImage("c2950.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null)
            appearance = new Switch26Panel(this);
        return appearance;
    }
}
