/*
 * A table page that maps each of the eight CoS values, 0 to 7, to one of four queue IDs, 1 to 4.
 * The base class supplies the table. This subclass provides the column names, the factory
 * defaults, the allowed range and how current values are read. With no classList, it reads and
 * writes the selected device's WRR CoS map through the CLI. With a classList, it reads from the
 * first selected profile entry and writes to every selected entry.
 */
package unnamed;

import java.util.Iterator;

public class CosQueueMapPage extends DscpTableBase
{
    /**
     * Passing a null list makes the page operate directly on the device instead of on profile
     * entries.
     */
    public CosQueueMapPage(CmsApplet context, DeviceSelectorPanel selector, ItemListPanel list) {
        super(context, selector);
        classList = list;
    }
    public void buildContent() {
        super.buildContent();
        setTitle("CoS-QueueID");
    }
    protected String[] getColumnNames() {
        return (new String[] {
            "CoS", "Queue ID"
        });
    }
    /**
     * Two CoS values share each queue: (i / 2) + 1 gives CoS 0 and 1 queue 1, CoS 2 and 3 queue 2,
     * CoS 4 and 5 queue 3, and CoS 6 and 7 queue 4.
     */
    protected int[] getFactoryDefaults() {
        int values[] = new int[8];
        for (int i = 0; i <= 7; i++)
            values[i] = (i / 2) + 1;

        return values;
    }
    protected int[] readDeviceValues() {
        if (classList == null) {
            device = parentPanel.getSelectedDevice();
            return device.getCli().getWrrCosMap(device.getSwitchId(), null);
        } else {
            // In profile mode only the first selected entry is shown, so the selection must not be
            // empty.
            return ((ProfileEntry)classList.getSelectedItems().get(0)).getCosQueueMap();
        }
    }
    protected int[] getValidRange() {
        // Four queues, so valid queue IDs run from 1 to 4.
        return (new int[] {
            1, 4
        });
    }
    /**
     * Work happens only for a changed table, and the result is always true. A DeviceException sets
     * the message but leaves success unchanged. Changed rows are committed in both modes before
     * finishEdit reports the outcome.
     */
    public boolean matches(Action e) {
        if (e == table && table.isChanged()) {
            boolean success = true;
            String message = null;
            int newValues[] = getCurrentValues();
            if (classList != null) {
                // The loop body sits in the update clause: every selected entry receives the same
                // mapping, then copySelected runs once.
                for (Iterator i = classList.getSelectedItems().iterator(); i.hasNext(); ((ProfileEntry)i.next()).setCosQueueMap(getMapping()));
                classList.copySelected();
            } else {
                device = parentPanel.getSelectedDevice();
                try {
                    // toIntegers turns any -1 slot into null before the values reach the CLI.
                    success = device.getCli().setWrrCosMap(device.getSwitchId(), QosUtil.toIntegers(newValues), null);
                }
                catch (DeviceException de) {
                    message = "CoS-Queue ID update failed.";
                }
            }
            for (Iterator i = table.getChangedItems().iterator(); i.hasNext(); table.commitReplace((ValuePair)i.next(), true, null));
            table.finishEdit(success, message);
            return true;
        } else {
            return true;
        }
    }
    protected ItemListPanel classList;
}
