/*
 * Shows an inventory report as a table with one row of eight text columns per device. buildContent
 * creates the table and registers the panel as a listener. apply then clears the table and
 * rebuilds it from the applet's device list. It skips devices that lack the inventory feature and
 * fills placeholders where data is missing. The CLI is queried for IP addresses and the system
 * location only on devices where those features or states apply.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InventoryPanel extends WizardPanel {

    private static Logger imageCache = Logger.getSilent();

    protected ItemTablePanel reportModel = null;


    /**
     * The order here fixes the tableRow indices used in apply, e.g. index 5 is Sys Location and
     * indices 6 and 7 are the module slots.
     */
    protected String[] columnNames =
      	{"Host Name", "Device Type", "Serial Number", "IP Address", "Software Version", "Sys Location", "Module 1", "Module 2"};

    public InventoryPanel(CmsApplet _applet) {
	    super(_applet);
    }

    public void buildContent() {
        setTitle("Inventory");
        setDescription("invenwin");

        reportModel = new ItemTablePanel("Inventory Report", columnNames);

	    addVisitor(reportModel);

	    addListener((Visitor)this);
        setPanelIndex(41);
    }


    public void apply(Action action) {
        Device[] deviceList = ((ClusterApplet)context).getDevices();

        // Rows are cleared first so repeated applies do not pile up duplicates.
        reportModel.setItems(new ArrayList());         // clear it

        for (int i=0; i<deviceList.length; i++) { 

            if ( !(deviceList[i].hasFeature(">Reports>Inventory...")) ) {
                continue;
            }

            String[] tableRow = new String[columnNames.length];

            tableRow[0] = deviceList[i].getName();

            // A device named "NA" gets "NA" in all seven remaining columns, and no CLI or slot
            // queries are made for it.
            if ( tableRow[0].equals("NA") ) {
                for (int j=1; j<8; j++)
                    tableRow[j] = "NA";
                reportModel.addToSaved(new ValueArray(tableRow));
                continue;
            }

            tableRow[1] = deviceList[i].getModelName();
            tableRow[2] = deviceList[i].getSerialNumber();
            tableRow[3] = "NA";
            if (deviceList[i].hasFeature("FPV Device")) {
                List ips = new ArrayList();
                // Any exception leaves ips as the empty list, so the cell shows "No IP Address".
                try {
                    ips = deviceList[i].getCli().getIpAddresses(deviceList[i].getSwitchId());
                } catch (Exception e) {
                }
                String allIps = "No IP Address";

                if (ips.size() > 0) {
                    allIps = "";
                    for (int j=0; j<ips.size(); j++)
                        allIps += ", " + ips.get(j);
	                // Each address is prefixed with ", ", so dropping the first two characters
	                // turns ", a, b" into "a, b".
	                allIps = allIps.substring(2);
                }
                tableRow[3] = allIps;
            }
            tableRow[4] = deviceList[i].getSoftwareVersion();
            // Only a device whose status is "Up" is asked for its location; otherwise column 5
            // stays null and is replaced by a space below.
            if (deviceList[i].getStatus().equals("Up")) {
                String[] contactNameAndLoc = deviceList[i].getCli().getSnmpContactLocation(deviceList[i].getSwitchId());    // get sysLocation
                tableRow[5] = contactNameAndLoc[1];
            }

            tableRow[6] = "NA";
            tableRow[7] = "NA";
	        // Only slots 1 and 2 fill the module columns, and they keep "NA" when no such slot
	        // exists.
	        Iterator _iterator = deviceList[i].getSlots().iterator();
	        while(_iterator.hasNext()) {
	            Slot _slot = (Slot)_iterator.next();
                int slotNum = _slot.getSlot();
                if (slotNum == 1) {
                    tableRow[6] = _slot.getTypeName();
                } else if (slotNum == 2) {
                    tableRow[7] = _slot.getTypeName();
                }
            }

            // Any column still null is shown as a single space.
            for (int j=0; j<columnNames.length; j++)
                if (tableRow[j] == null)
                    tableRow[j] = " ";
            reportModel.addToSaved(new ValueArray(tableRow));
        }
    }
}
