/*
 * A plain holder pairing a device with a label, a command and an argument; the constructor sets
 * all four public fields, which remain writable.
 */
package unnamed;

public class VlanModeRow
{

    public VlanModeRow(Device device, String label, String command, String argument)
    {
        this.device = device;
        this.label = label;
        this.command = command;
        this.argument = argument;
    }

    public Device device;
    public String label;
    public String command;
    public String argument;
}
