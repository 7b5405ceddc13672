/*
 * Lets the user pick a device offering the protected-port feature and lists its interfaces in a
 * table with an editable Protected checkbox, then pushes changed rows back through the device CLI.
 * buildContent builds the selector and the table. apply reads rows from the device and sets
 * selectedDevice, deviceCli and deviceKey. matches later relies on those fields, so apply must
 * have run first. A new device choice in the selector refreshes the table section.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProtectedPortPanel extends WizardPanel
{
    private DeviceSelectorPanel portList;
    private Device selectedDevice;
    private FormSection tablePanel;
    private ItemTablePanel portTable;
    private final int[] indexHolder = new int[1];
    private String deviceKey;
    private CliDevice deviceCli;
    /**
     * Stays null until buildContent runs; apply uses it to pick which rows of the selected device
     * start selected.
     */
    private NodeCollection portMapper = null;
    
    public ProtectedPortPanel(final CmsApplet applet) {
        super(applet);
    }
    
    public void buildContent() {
        this.setTitle("Protected Port");
        this.setDescription("protectw");
        this.portList = new DeviceSelectorPanel(super.context, null, this);
        this.portList.setDeviceFilterPattern(">Port>Protected Port...");
        this.addItemField(this.portList);
        this.tablePanel = new FormSection();
        this.tablePanel.setTitle("Protected Port Table");
        this.addVisitor(this.tablePanel);
        (this.portTable = new ItemTablePanel(new String[] { "Interface", "Protected" })).setPreferredSize(500, 150);
        // Rows come from getStaticRoutes, with cell 0 the interface name and cell 1 the protected
        // flag.
        this.portTable.setSelectionMode(-1);
        // Only the Protected column can be edited; the interface name in column 0 stays fixed.
        this.portTable.setEnabledFlags(new boolean[] { false, true });
        this.portTable.setColumns(new CellEditorSource[] { null, new CheckBoxCellEditor() });
        this.tablePanel.addVisitor(this.portTable);
        this.portTable.addListener((Visitor) this);
        // Built once from the first page's items, so later changes to those items are not picked
        // up here.
        this.portMapper = new NodeCollection(super.context.getFirstPageItems());
    }
    
    private List loadRows() {
        // These three fields are set as a side effect, so later matches calls write to the device
        // loaded here.
        this.selectedDevice = this.portList.getSelectedDevice();
        this.deviceCli = this.selectedDevice.getCli();
        this.deviceKey = this.selectedDevice.getSwitchId();
        final List rows = new Vector();
        for (final Object[] row : (List<Object[]>) this.deviceCli.getProtectedPorts(this.deviceKey)) {
            // All rows share indexHolder, a one-element array.
            rows.add(new ValueArray(row, this.indexHolder));
        }
        return rows;
    }
    
    public boolean matches(final Action sectionId) throws ApplyException {
        // Every changed row is tried; errors are gathered as "name:error" lines and reported
        // together at the end.
        final Iterator it = this.portTable.getChangedItems().iterator();
        final StringBuffer errors = new StringBuffer("");
        while (it.hasNext()) {
            final ValuePair item = (ValuePair)it.next();
            // Unboxing needs cell 1 to be a non-null Boolean; a null cell throws
            // NullPointerException.
            final boolean enable = (Boolean)item.second.getCell(1);
            final String errStr = this.deviceCli.setProtectedPort(this.deviceKey, (String)item.second.getCell(0), enable);
            // A null or empty reply counts as success. For example, if only the row for Gi0/1
            // fails with "bad", errors becomes "Gi0/1:bad\n" and the table finishes as failed.
            if (errStr != null && errStr.length() > 0) {
                errors.append((String)item.second.getCell(0));
                errors.append(":");
                errors.append(errStr);
                errors.append("\n");
                // A failed row marks only the Protected cell as failed.
                this.portTable.commitReplace(item, false, 1, errStr);
            }
            else {
                this.portTable.commitReplace(item, true, (String)null);
            }
        }
        // Any single failure makes the whole apply return false, even if other rows were
        // committed.
        if (errors.length() != 0) {
            this.portTable.finishEdit(false, errors.toString());
            return false;
        }
        this.portTable.finishEdit(true, (String)null);
        return true;
    }
    
    public void apply(final Action sectionId) throws ApplyException {
        // Pending edits are committed before the rows are reloaded from the device.
        this.portTable.commitAll(true, (String)null);
        final List allEntries = this.loadRows();
        final boolean[] selectStates = new boolean[2];
        // A single-row reply may be an "Invalid input" error rather than real data; if either cell
        // holds it, the table is cleared and the read-only message shown.
        if (allEntries.size() == 1) {
            final String port = (String)((ValueArray)allEntries.get(0)).getCell(0);
            final String ntAdd = (String)((ValueArray)allEntries.get(0)).getCell(1);
            // Both cells are cast to String, so the single row must hold text in both columns.
            if (port.indexOf("Invalid input") == -1 && ntAdd.indexOf("Invalid input") == -1) {
                this.portTable.setItems(allEntries);
                // Rows for the ports that portMapper lists for this device are selected after the
                // table is filled.
                this.portTable.selectRowsLater(0, this.portMapper.getPortsFor(this.selectedDevice));
            }
            else {
                this.portTable.setItems(new ArrayList());
                this.showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
            }
        }
        else {
            // With zero rows the table is simply emptied and no error is shown.
            this.portTable.setItems(allEntries);
            this.portTable.selectRowsLater(0, this.portMapper.getPortsFor(this.selectedDevice));
        }
    }
    
    public void onSectionChanged(final Action sectionId) {
        // Only a change of device reloads the table; edits to the table itself do not.
        if (sectionId == this.portList) {
            this.tablePanel.refresh();
        }
    }
}
