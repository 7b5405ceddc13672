/*
 * Fills a slot with eight FastEthernetPort3 ports numbered 1 to 8 under the slot's index, and
 * builds its ButtonRow panel once.
 */
package unnamed;

public class EightPortModule extends Slot
{
    public EightPortModule(String name, int index, Device device)
    {
        super(name, index, device);

        // Add the ports to the module.
        for(int i=0; i<8; i++)
            addPort(new FastEthernetPort3(device, index, i+1));
    }

    public BasePortPanel getPanel()
    {
        // The panel is created on the first call and kept, so every later call returns that same
        // panel.
        if (panel == null) panel = new ButtonRow(this);
        return panel;
    }

}
