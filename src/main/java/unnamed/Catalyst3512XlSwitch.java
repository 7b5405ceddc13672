package unnamed;

import java.awt.Image;

/**
 * The fixed slot holds 12 10/100 ports at indexes 0 to 11 and two Gigabit ports at indexes 12 and
 * 13.
 */
public final class Catalyst3512XlSwitch extends AbstractCatalyst3500XlSwitch {
	/**
	 * Constructor
	 * @param d Cluster
	 * @param c   Parent adapter
	 */
	public Catalyst3512XlSwitch(Cluster d, CmsApplet c) {
		super(d, c);

		modelName = "WS3512-XL";
		label = "Catalyst 3512-XL";
		memorySize = 8;

		// Set up first and only slot.
		Slot slot = Slot.create("Fixed", 0, this);

		// Add 12 10/100 ports.
		int i = 0;
		// Ports are added in pairs: the even index gets state 0 and the odd index gets state 1.
		while (i < 12) {
			slot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
			slot.getPort(i).setState(0);
			slot.addPort(new TypedFastEthernetPort(this, 0, i + 2));
			slot.getPort(i + 1).setState(1);
			i += 2;
		}

		for (i = 0; i < 2; i++) {
			SwitchPort port = new GbicGigabitEthernetPort(this, 0, i + 1);
			// The explicit indexes 12 and 13 place the Gigabit ports after the 12 copper ports,
			// and readPortTypes relies on this.
			port.setIndex(12 + i);
			slot.addPort(port);
		}

		slots.add(0, slot);
	}

	// Set menu items.
	public void updateMenuItems() {
		super.updateMenuItems();

		// Port types are read only when the device supports them and is either redundant or of
		// device type 8.
		if (isUp() && (isSupportedType() || (switchType == 8))) {
			readPortTypes();
		}
	}

	/**
	 * This method reads the connector types of the Gigabit ports and
	 * sets the matching transceiver on each of them.
	 */
	public void readPortTypes() {
	    String types[] = getCli().getSlotConnectorTypes(switchId, 0);

	    // At least 15 entries are required because types[i + 1] is read for i = 13, which is index
	    // 14.
	    if (types.length < 15) {
		Device.log.error("WSC3512XL_Switch: expected 14 port types, received " + types.length + " types.");
	    } else {
		Slot f = (Slot) slots.get(0);

		for (int i = 12; i < 14; i++) {
		    GbicGigabitEthernetPort gp = (GbicGigabitEthernetPort) f.getPort(i);
		    // The types array is offset by one: port index 12 uses types[13] and port index 13
		    // uses types[14].
		    gp.setGbic(Transceiver.create(types[i + 1], gp));
		}
	    }
	}

	/*
	 * Get the vector image for this switch.
	 */
	public Image getImage() {
		return session.getHook().getImage("c3500.gif");
	}

	public BasePortPanel getAppearance() {
		if (appearance == null) {
			appearance = new Switch14Panel(this);
		}

		return appearance;
	}
}
