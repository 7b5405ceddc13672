/*
 * Wizard page that lists, for each VLAN ID held by the StpPanel, a root-bridge row in an
 * eight-column table. If the first VLAN ID text contains "Invalid input", apply marks the StpPanel
 * pending and empties the table. Otherwise it builds one row per VLAN ID. When the StpPanel is not
 * dirty, the data comes from the device's root-bridge query; when it is dirty, it comes from the
 * StpPanel's own parsed entries. A VLAN with no data gets a row holding only its ID.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class StpRootsPanel extends WizardPanel {

    private final StpPanel stpPanel;

    private ItemTablePanel rootsTable;


    private StpRootsPanel(StpPanel stpPanel, CmsApplet cmsApplet) {
        super(cmsApplet);
        this.stpPanel = stpPanel;
    }

    // The middle argument is not used; this constructor only forwards to the private one.
    StpRootsPanel(StpPanel stpPanel, PlaceholderOne accessTag, CmsApplet cmsApplet) {
        // The middle argument is ignored.
        this(stpPanel, cmsApplet);
    }

    public void buildContent() {
        setTitle("Current Roots");
        String headers[] = {"VLAN ID", "MAC Address", "Priority", "Max Age", "Hello Time", "Forward Delay", "Path Cost", "Port"};
        rootsTable = new ItemTablePanel(headers);
        rootsTable.setSelectionMode(-1);
        addVisitor(rootsTable);
        rootsTable.addListener((Visitor) this);
    }

    /**
     * Linear search for the first row with an equal vlanId; returns null when none matches.
     */
    private SpanningTreeRootRow findRow(String vlanId, List list) {
        SpanningTreeRootRow ventry;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ventry = (SpanningTreeRootRow) iterator.next();
            if (ventry.vlanId.equals(vlanId)) return ventry;
        }
        return null;
    }

    public void apply(Action action) throws ApplyException {
        Device device = StpPanel.getMenuItem(stpPanel).getSelectedDevice();
        CliDevice cliDevice = device.getCli();
        String host = device.getSwitchId();

        // Reads element 0, so the VLAN ID array must not be empty.
        if (StpPanel.getVlanIds(stpPanel)[0].indexOf("Invalid input") != -1) {
            StpPanel.setPending(stpPanel, true);
            rootsTable.setItems(new ArrayList());
            return;
        }

        List itemList = new ArrayList();

        if (!StpPanel.isDirty(stpPanel)) {
            List vlanList = cliDevice.getRootBridgeInfo(host);

            for (int i = 0; i < StpPanel.getVlanIds(stpPanel).length; i++) {
                StringRow tRow = new StringRow(stpPanel, 8);
                tRow.setString(0, StpPanel.getVlanIds(stpPanel)[i]);
                SpanningTreeRootRow ventry = findRow(StpPanel.getVlanIds(stpPanel)[i], vlanList);
                if (ventry != null) {
                    // Copies the row's seven fields into columns 1 to 7 in the order shown.
                    tRow.setString(1, ventry.status);
                    tRow.setString(2, ventry.name);
                    tRow.setString(3, ventry.said);
                    tRow.setString(4, ventry.mtu);
                    tRow.setString(5, ventry.stp);
                    tRow.setString(6, ventry.type);
                    tRow.setString(7, ventry.ports);
                }
                itemList.add(tRow);
            }
        } else {
            for (int i = 0; i < StpPanel.getVlanIds(stpPanel).length; i++) {
                StringRow tRow = new StringRow(stpPanel, 8);
                tRow.setString(0, StpPanel.getVlanIds(stpPanel)[i]);
                SpanningTreeParser spanningTreeParser = StpPanel.findEntry(stpPanel, StpPanel.getVlanIds(stpPanel)[i], StpPanel.getVlanList(stpPanel));

                if (spanningTreeParser != null) {
                    // Only entries that exist and are active fill columns 1 to 7.
                    if (spanningTreeParser.exists && spanningTreeParser.active) {
                        tRow.setString(1, spanningTreeParser.rootBridge.primary);
                        tRow.setString(2, spanningTreeParser.rootBridge.secondary);
                        tRow.setString(3, spanningTreeParser.rootBridge.quinary);
                        tRow.setString(4, spanningTreeParser.rootBridge.tertiary);
                        tRow.setString(5, spanningTreeParser.rootBridge.quaternary);
                        tRow.setString(6, spanningTreeParser.rootBridge.senary);
                        tRow.setString(7, spanningTreeParser.rootBridge.septenary);
                    }
                }
                itemList.add(tRow);
            }
        }
        // Replaces the whole table in one call.
        rootsTable.setItems(itemList);
    }

}
