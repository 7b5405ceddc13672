/*
 * Models a 14-port switch. The constructor builds one fixed slot with twelve Fast Ethernet ports
 * followed by two GBIC ports. After the inherited menu update, updateMenuItems fills in the GBIC
 * transceiver types from the CLI and checks power once the device is up.
 */
package unnamed;

import java.awt.Image;

public final class Cat2950G12Switch extends AbstractCatalyst2950Switch {

    public Cat2950G12Switch(Cluster parent, CmsApplet p) {
        super(parent, p);

        modelName = "WS-C2950G-12-EI";
        label = "Catalyst 2950G-12";

        Slot fixedSlot = Slot.create("Fixed", 0, this);
        // Each pass adds two ports numbered i+1 and i+2, with state 0 at the even position and
        // state 1 at the odd one; for example, i=0 adds ports 1 and 2.
        for (int i = 0; i < 12; i += 2) {
           fixedSlot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
           fixedSlot.getPort(i).setState(0);
           fixedSlot.addPort(new TypedFastEthernetPort(this, 0, i + 2));
           fixedSlot.getPort(i + 1).setState(1);
        }
        for (int i = 1; i <= 2; i++) {
           SwitchPort port = new GbicGigabitEthernetPort(this, 0, i);
           // The GBIC ports restart their numbering at 1, so their index is set to 12 and 13,
           // after the twelve copper ports.
           port.setIndex(12 + i - 1);
           fixedSlot.addPort(port);
        }
        slots.add(0, fixedSlot);
    }

    public void updateMenuItems() {
        super.updateMenuItems();

        if (isUp() == false || (isSupportedType() == false && switchType != 8))
            return;

         loadPortTypes();

         checkPowerStatus();
    }

  public void loadPortTypes() {
        String[] ptypes = getCli().getSlotConnectorTypes(switchId, 0);
        if (ptypes.length < 14) {
            log.error("WSC2950_12G_Switch: expected "
                    + 14 + " port types, received "
                    + ptypes.length + " types.");
                return;
        }

        Slot fixedSlot = (Slot)slots.get(0);

        // Only entries 12 and 13 of the connector list belong to the GBIC ports, and a null entry
        // leaves that port's transceiver unchanged.
        for (int i = 12; i < 14; i++) {
            GbicGigabitEthernetPort p = (GbicGigabitEthernetPort)fixedSlot.getPort(i);
            if (ptypes[i] != null)
                p.setGbic(Transceiver.create(ptypes[i], p));
            }
    }

    public Image getImage() {
        return session.getHook().getImage("c2950.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null)
            appearance = new Switch14Panel(this);
        return appearance;
    }

}
