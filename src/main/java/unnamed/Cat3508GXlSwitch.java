/*
 * Models an eight-port switch whose fixed slot holds only GBIC ports numbered 1 to 8. After the
 * inherited menu update, updateMenuItems drops the Voice VLAN entry and, when the device is up,
 * loads each port's transceiver type from the CLI and checks power.
 */
package unnamed;

import java.awt.Image;

public final class Cat3508GXlSwitch extends AbstractCatalyst3500XlSwitch {

    public Cat3508GXlSwitch(Cluster parent, CmsApplet p) {
        super(parent, p);

        modelName = "WS3508-XL";
        label = "Catalyst 3508G-XL";
        memorySize = 8;

        Slot fixedSlot = Slot.create("Fixed", 0, this);
        for (int i = 0; i < 8; i++)
            fixedSlot.addPort(new GbicGigabitEthernetPort(this, 0, i + 1));
        slots.add(0, fixedSlot);
    }

    public void updateMenuItems() {
        super.updateMenuItems();
        // This removal runs before the up check, so the entry is gone even when the device is
        // down.
        menuItems.remove(">VLAN>Voice VLAN...");

        if (isUp() == false || (isSupportedType() == false && switchType != 8))
            return;

        loadFixedPortTypes();

        checkPowerStatus();
    }

    public void loadFixedPortTypes() {
        String[] ptypes = getCli().getSlotConnectorTypes(switchId, 0);
        if (ptypes.length < 9) {
            Device.log.error("WSC3508GXL_Switch: expected "
                    + 8 + " port types, received "
                    + ptypes.length + " types.");
                return;
        }

        Slot fixedSlot = (Slot)slots.get(0);

        for (int i = 0; i < 8; i++) {
            GbicGigabitEthernetPort p = (GbicGigabitEthernetPort)fixedSlot.getPort(i);
            // The connector list is read one place ahead of the port list, so entry 0 is skipped
            // and nine entries are needed: position 0 takes entry 1, and position 7 takes entry 8.
            p.setGbic(Transceiver.create(ptypes[i + 1], p));
        }
    }

    public Image getImage() {
        return session.getHook().getImage("c3500.gif");
    }
    public BasePortPanel getAppearance() {
        if (appearance == null)
            appearance = new Switch8Panel(this);
        return appearance;
    }

}
