/*
 * Lets the user enable or disable QoS on cluster devices by moving them between two lists. apply
 * fills the source side with every device that is not "Down" and supports the feature, and fills
 * the target side with those whose QoS is already on. matches first disables the devices taken off
 * the target list, then enables the ones added, and marks each item's state as it succeeds.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public class QosEnableDialog extends WizardPanel {

    private DualListPanel deviceList;

    public QosEnableDialog(CmsApplet context) {
        super(context);
    }

    public void buildContent() {
        setTitle("QoS Enable/Disable");
        setDescription("qosenabl");
        deviceList = new DualListPanel("QoS Disabled Devices", "QoS Enabled Devices", null, null);
        addVisitor(deviceList);
        deviceList.addListener((Visitor) this);
    }

    /**
     * Stops at the first device whose setQosEnabled returns a non-null array and shows that
     * array's first element. Items processed before the failure stay marked, and an empty iterator
     * returns true.
     */
    public boolean applyQosChanges(Iterator iterator, boolean flag) {
        do {
            if (!iterator.hasNext()) {
                break;
            }
            DeviceItem deviceitem = (DeviceItem) iterator.next();
            Device device1 = deviceitem.device;
            String as[] = device1.getCli().setQosEnabled(device1.getName(), flag);
            if (as != null) {
                showError(as[0]);
                return false;
            }
            if (flag) {
                deviceList.setTargetItemState(deviceitem, true, "");
            } else {
                deviceList.setSourceItemState(deviceitem, true, "");
            }
        } while (true);
        return true;
    }

    public boolean matches(Action action) {
        if (action == deviceList) {
            // A failure while disabling is shown but does not stop the enabling pass; only an
            // enabling failure makes matches return false.
            applyQosChanges(deviceList.getRemovedTargets().iterator(), false);
            if (!applyQosChanges(deviceList.getAddedTargets().iterator(), true)) {
                return false;
            }
            deviceList.setTargetEnabled(true, "");
            return true;
        } else {
            return true;
        }
    }

    public void apply(Action action) {
        if (action == deviceList) {
            Vector vector = new Vector();
            Vector vector1 = new Vector();
            // The context must be a ClusterApplet, or this cast throws.
            ClusterApplet clusterapplet = (ClusterApplet) context;
            Device adevice[] = clusterapplet.getDevices();
            for (int i = 0; i < adevice.length; i++) {
                Device device1 = adevice[i];
                if (!device1.getStatus().equals("Down") && device1.hasFeature(">Device>QoS>Enable/Disable...")) {
                    vector.add(new DeviceItem(device1));
                    // An enabled device appears in both lists, each time as its own DeviceItem.
                    if (device1.getCli().isQosEnabled(device1.getName())) {
                        vector1.add(new DeviceItem(device1));
                    }
                }
            }

            deviceList.setItems(vector);
            deviceList.setTargetValues(vector1);
        }
    }
}
