/*
 * Supplies the Min Reserve section of the QoS maps page: an ID/Value table of eight values read
 * from the selected device, and a write-back of edits. DscpTableBase provides the table handling;
 * this class provides the title, columns, factory defaults, allowed range, the device read and the
 * apply step.
 */
package unnamed;

public class MinReservePanel extends DscpTableBase {

    public MinReservePanel(CmsApplet context, DeviceSelectorPanel tabs) {
        super(context, tabs);
        setOffset(1);
    }

    @Override
    public void buildContent() {
        setTitle("Min Reserve");
        super.buildContent();
    }

    @Override
    protected String[] getColumnNames() {
        return (new String[]{
            "ID", "Value"
        });
    }

    @Override
    protected int[] getFactoryDefaults() {
        // The factory default is 100 for each of the eight IDs, 0 through 7.
        int ai[] = new int[8];
        for (int i = 0; i <= 7; i++) {
            ai[i] = 100;
        }
        return ai;
    }

    @Override
    protected int[] readDeviceValues() {
        device = parentPanel.getSelectedDevice();
        return device.getCli().getInterfaceBufferSizes(device.getName());
    }

    @Override
    protected int[] getValidRange() {
        // Entries must stay between the minimum of 10 and the maximum of 170.
        return (new int[]{
            10, 170
        });
    }

    @Override
    public boolean matches(Action action) {
        // The selected device is read again here because the device tabs may have changed since
        // the table was loaded.
        device = parentPanel.getSelectedDevice();
        CliDevice clidevice = device.getCli();
        String s = device.getName();
        if (action == table) {
            int ai[] = getMapping();
            boolean flag = true;
            String s1 = "";
            try {
                if (!clidevice.setMinReserve(s, ai)) {
                    // A false result from setMinReserve leaves without calling finishEdit; an
                    // exception instead ends the edit as failed and passes on its message.
                    return false;
                }
            } catch (DeviceException ex) {
                s1 = ex.getMessage();
                flag = false;
            }
            table.finishEdit(flag, s1);
        }
        return true;
    }
}
