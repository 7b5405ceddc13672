/*
 * Models the 2950-24: the constructor puts 24 Fast Ethernet ports, numbered 1 to 24 and each set
 * to state 2, in fixed slot 0.
 */
package unnamed;

import java.awt.Image;

/**
 * The Catalyst 2950-24: 24 Fast Ethernet ports in the fixed slot.
 */
public final class Catalyst2950_24Switch extends AbstractCatalyst2950Switch {

	public Catalyst2950_24Switch(Cluster cluster, CmsApplet session) {
		super(cluster, session);

		modelName = "WS-C2950-24";
		label = "Catalyst 2950-24";

		Slot fixedSlot = Slot.create("Fixed", 0, this);
		for(int ct=1; ct<=24; ct++) {
			fixedSlot.addPort(new TypedFastEthernetPort(this, 0, ct));
			// The port numbered ct sits at index ct - 1.
			fixedSlot.getPort(ct-1).setState(2);
		}
		slots.add(0, fixedSlot);
	}

	public Image getImage() {
		return session.getHook().getImage("c2950.gif");
	}

	public BasePortPanel getAppearance() {
		if (appearance == null)
			appearance = new PortGridPanel(this);
		return appearance;
	}
}
