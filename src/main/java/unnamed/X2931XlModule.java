/*
 * Creates its Gigabit port in the constructor, then, through initialize, reads that port's
 * transceiver type from the CLI if the device is up. Its view is a SlotPanel built on first
 * request.
 */
package unnamed;

/**
 * A WS-X2931-XL module with one GBIC port.
 */
public class X2931XlModule extends Slot {

    public X2931XlModule(String typeName, int slot, Device device) {
        super(typeName, slot, device);

        for (int i = 1; i < 2; i++) {
            addPort(new GbicGigabitEthernetPort(device, slot, i));
        }
    }

    public void loadGbicTypes() {

        // A null switchId on the device is replaced by an empty string before the CLI query, and
        // that change stays on the device.
        if (device.switchId == null)
            device.switchId = "";

       String[] ptypes = device.getCli().getSlotConnectorTypes(device.switchId, slot);
       if (ptypes.length < 2) {
            logger.error("WSX2931XL_Switch: expected "
                    + 2 + " port types, received "
                    + ptypes.length + " types.");
                return;
       }

       // Entry 0 of the connector list is skipped: port position 0 takes entry 1, which is why at
       // least two entries are required.
       for (int i = 1; i < 2; i++) {
           GbicGigabitEthernetPort p = (GbicGigabitEthernetPort)getPort(i - 1);
           p.setGbic(Transceiver.create(ptypes[i], p));
       }
    }

    void initialize() {
        // Only devices that are up are queried for GBIC types when the module is created.
        if (device.isUp() == false)
            return;
        loadGbicTypes();
    }

    public BasePortPanel getPanel() {
        if (panel == null)
            panel = new SlotPanel(this);
        return panel;
    }

}
