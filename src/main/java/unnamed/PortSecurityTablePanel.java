package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Port security of the switch selected in the owning PortSecurityPanel: one row per static access
 * port in the columns PortSecurityModel shows for the switch; Modify edits the selected rows, and
 * applying sends the changed rows to the switch.
 */
class PortSecurityTablePanel extends WizardPanel {
    private final PortSecurityPanel owner;
    private PortSecurityModel columns;
    private ItemTablePanel portTable;
    private LabeledButton modifyButton;
    private NodeCollection portsModel;
    private Device device;

    PortSecurityTablePanel(PortSecurityPanel owner, CmsApplet context) {
        super(context);
        this.owner = owner;
    }

    public void buildContent() {
        columns = new PortSecurityModel(owner);
        portTable = new ItemTablePanel();
        portTable.setPreferredSize(550, 200);
        addVisitor(portTable);

        modifyButton = new LabeledButton("Modify");
        modifyButton.setEnabled(false);
        modifyButton.setPriority(3);
        FormSection buttonSection = new FormSection(false);
        buttonSection.addVisitor(modifyButton);
        addVisitor(buttonSection);

        addListener((Visitor) this);
        portTable.addListener((SectionListener) this);
        modifyButton.addListener((SectionListener) this);
        // Keeps the items chosen on the first page, so apply can preselect this switch's ports
        // once the rows are loaded.
        portsModel = new NodeCollection(context.getFirstPageItems());
    }

    /**
     * Loads the rows of the selected switch, each value into the column the model shows it in.
     */
    public void apply(Action action) throws ApplyException {
        // The switch is read again on every apply, so the table always follows the current
        // selection in the owner.
        device = PortSecurityPanel.getPortSecurityItem(owner).getSelectedDevice();
        // Capabilities go in before the column names are read, so the visible columns are this
        // switch's.
        columns.applyCapabilities(device);
        portTable.setData(columns.getVisibleNames());
        List rows = new ArrayList();
        Iterator i = device.getCli().getPortSecurity(device.getSwitchId()).iterator();
        while (i.hasNext()) {
            String[] values = (String[]) i.next();
            InterfaceTableRow row = new InterfaceTableRow(owner, columns);
            // A reply value whose column this switch does not show (findIndex gives -1) is
            // dropped.
            for (int column = 0; column < values.length; column++) {
                if (row.findIndex(column) != -1)
                    row.setCell(row.findIndex(column), values[column]);
            }
            rows.add(row);
        }
        portTable.setItems(rows);
        // Runs after setItems, so the rows to select already exist.
        portTable.selectRowsLater(0, portsModel.getPortsFor(device));
    }

    /**
     * Sends the security, maximum and violation action of every changed row; on a switch without
     * actions, the Trap column alone on means "trap", anything else "shutdown".
     */
    public boolean matches(Action action) throws ApplyException {
        // With nothing changed the switch is not contacted and the page counts as applied.
        if (!portTable.isChanged())
            return true;
        CliDevice cli = device.getCli();
        String host = device.getSwitchId();
        boolean result = true;
        for (Iterator i = portTable.getChangedItems().iterator(); i.hasNext(); ) {
            ValuePair pair = (ValuePair) i.next();
            InterfaceTableRow row = (InterfaceTableRow) pair.second;
            String violation = device.hasFeature("portsecurity_actions") ? row.getStatus()
                : row.getMask().equals("Enabled") && !row.getGateway().equals("Enabled") ? "trap" : "shutdown";
            // A maximum shown as "N/A" is sent as an empty string.
            String reply = cli.setPortSecurity(host, row.getName(), row.getAddress().equals("Enabled"),
                row.getPort().equals("N/A") ? "" : row.getPort(), violation);
            // Each row is committed on its own and the loop goes on after a failure, so every
            // failed row gets its own error.
            portTable.commitReplace(pair, isBlank(reply), reply);
            if (!isBlank(reply)) {
                showError(row.getName() + ": " + reply);
                result = false;
            }
        }
        // The edit is finished once, with the combined result of all rows.
        portTable.finishEdit(result, null);
        refresh();
        return result;
    }

    public void onSectionDeactivated(Action action) {
        // Modify is enabled only while at least one row is selected.
        if (action.equals(portTable))
            modifyButton.setEnabled(!portTable.isSelectionEmpty());
    }

    public void onSectionChanged(Action action) {
        // The dialog gets the switch that the last apply loaded.
        if (action.equals(modifyButton))
            addChildPanel(new PortSecurityEditDialog(context, device, portTable, owner.defaultKey));
    }
}
