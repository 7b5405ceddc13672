package unnamed;

import java.awt.Image;

/**
 * The fixed slot holds 24 10/100 ports followed by 2 Gigabit uplink ports.
 */
public final class Catalyst2950TSwitch extends AbstractCatalyst2950Switch {
    /**
     * Constructor
     * @param d Cluster
     * @param c Parent adapter
     */
    public Catalyst2950TSwitch(Cluster d, CmsApplet c) {
        super(d, c);

        // Set up sub elements for this device.
        modelName = "WS-C2950T-24";
        label = "Catalyst 2950T-24";

        // Set up first and only slot.
        Slot slot = Slot.create("Fixed", 0, this);

        // Add 24 10/100 ports and 2 uplink ports.
        for(int i = 1; i <= 24; i++)
        {
            slot.addPort(new TypedFastEthernetPort(this, 0, i));
            slot.getPort(i-1).setState(2);
        }
        
        for(int i = 1; i <= 2; i++)
        {
            final GigabitEthernetPort gp = new GigabitEthernetPort(this, 0, i);
            // The uplinks get indexes 24 and 25, continuing after the copper ports at indexes 0 to
            // 23.
            gp.setIndex(24+i-1);
            slot.addPort(gp);
        }
   
        slots.add(0, slot);
    }

    /**
     * Get the vector image for this switch.
     */
    public Image getImage() {
        return session.getHook().getImage("c2950.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null) {
            appearance = new ButtonBoardPanel(this);
        }

        return appearance;
    }
}
