package unnamed;

import java.awt.Image;

/**
 * This class represents a Catalyst 2912MF-XL switch.
 */
public final class Catalyst2912Switch extends CommonSwitch
{
    /**
     * Create the 2912 with a fixed module of 12 ports.
     */
    public Catalyst2912Switch(Cluster cluster, CmsApplet context)
    {
        super(cluster, context);

        modelName = "WS-C2912MF-XL";
        label = "Catalyst 2912MF-XL";

        // Module index 0 matches the slot index passed to each port.
        Slot module = Slot.create("Fixed", 0, this);

        // Add the ports to the module.
        for(int i=0; i<12; i++)
            module.addPort(new FastEthernetPort2(this, 0, i+1));

        // Add the basic built-in module to the front.
        slots.add(0, module);
    }

    /**
     * Get the image of the switch.
     * 
     * @return Image
     */
    public Image getImage()
    {
        return session.getHook().getImage("c2900m.gif");
    }

    /**
     * Get the GUI view showing the modules and ports of the switch.
     * 
     * @return Cell
     */
    public BasePortPanel getAppearance()
    {
        if (appearance == null) appearance = new CompactButtonPanel(this);
        return appearance;
    }

}
