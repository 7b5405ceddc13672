package unnamed;

import java.awt.Image;

/**
 * Catalyst 3508G-XL: eight Gigabit Ethernet ports, all in the fixed slot.
 */
public final class Cat3508GXlSwitch extends CommonSwitch3 {

    public Cat3508GXlSwitch(Cluster parent, CmsApplet p) {
        super(parent, p);

        modelName = "WS3508-XL";
        displayName = "Catalyst 3508G-XL";
        fixedPortCount = 8;

        Slot fixedSlot = Slot.create("Fixed", 0, this);
        for (int i = 0; i < 8; i++)
            fixedSlot.addPort(new GigabitEthernetPort3(this, 0, i + 1));
        slots.add(0, fixedSlot);
    }

    public void updateFeatures() {
        super.updateFeatures();
        // Removed before the early return below, so this menu is gone for every device of this
        // model.
        menuItems.remove(">VLAN>Voice VLAN...");

        if (isCpe() == false || (isReachable() == false && portCount != 8))
            return;

        loadFixedPortTypes();

        refresh();
    }

    public void loadFixedPortTypes() {
        String[] ptypes = getCliSession().getSlotConnectorTypes(deviceName, 0);
        // Needs nine entries because entry 0 is skipped: port at list position i uses entry i + 1.
        if (ptypes.length < 9) {
            Device.logger.error("WSC3508GXL_Switch: expected "
                    + 8 + " port types, received "
                    + ptypes.length + " types.");
                return;
        }

        Slot fixedSlot = (Slot)slots.get(0);

        for (int i = 0; i < 8; i++) {
            GigabitEthernetPort3 p = (GigabitEthernetPort3)fixedSlot.getPort(i);
            p.setGbic(Transceiver.create(ptypes[i + 1], p));
        }
    }

    public Image getImage() {
        return applet.getHook().loadImage("c3500.gif");
    }
    public BasePortPanel getConfigPanel() {
        if (configPanel == null)
            configPanel = new Switch8Panel(this);
        return configPanel;
    }

}
