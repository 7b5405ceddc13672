/*
 * Lets the user view and change per-interface QoS trust settings for the selected device in an
 * editable table. apply rebuilds the table's columns and cell editors from the device's features
 * and loads one saved row per port. The Modify button opens a TrustSettingsDialog for the selected
 * rows. isValid corrects rows that combine CoS Override with a trust state other than "Not
 * Trusted". matches sends each changed row to the device and commits it in the table. trustStates
 * and mutationOptions are filled by apply and passed on to the dialog.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QosTrustPanel extends WizardPanel {

    /**
     * Includes the DSCP Mutation Table column, used only when the device has that feature.
     */
    public static final String ALL_COLUMNS[] = {
        "Interface", "Trust State", "CoS Default", "CoS Override", "DSCP Mutation Table"
    };
    public static final String BASE_COLUMNS[] = {
        "Interface", "Trust State", "CoS Default", "CoS Override"
    };
    protected Device device;
    protected DeviceSelectorPanel tabs;
    protected FormSection container;
    protected ItemTablePanel trustTable;
    /**
     * Trust state choices built by apply; IP Precedence is added only when the device supports it.
     */
    protected Object trustStates[];
    /**
     * Mutation table choices with "Default" first; null when the device has no mutation table.
     */
    protected List mutationOptions;
    protected FactoryPageItem modifyButton;

    public QosTrustPanel(CmsApplet context) {
        super(context);
    }

    public void buildContent() {
        setTitle("QoS Trust Settings");
        setDescription("qostrust");
        tabs = new DeviceSelectorPanel(context, null, this);
        tabs.setDeviceFilterPattern(">Device>QoS>Trust Settings...");
        addItemField(tabs);
        container = new FormSection();
        container.setTitled(true);
        addVisitor(container);
        trustTable = new ItemTablePanel(ALL_COLUMNS);
        trustTable.setSelectionMode(2);
        trustTable.setPreferredSize(600, 180);
        container.addVisitor(trustTable);
        modifyButton = new FactoryPageItem("Modify", this);
        // Stays disabled until onSectionDeactivated sees a selected row.
        modifyButton.setEnabled(false);
        container.addVisitor(modifyButton);
        modifyButton.setPriority(3);
        tabs.addListener((SectionListener) this);
        trustTable.addListener((SectionListener) this);
        trustTable.addListener((Acceptor) this);
        trustTable.addListener((Visitor) this);
    }

    /**
     * Its result becomes the mutation option list in apply, which then inserts "Default" at index
     * 0 of this same list.
     */
    public List getDscpMutationTable() {
        return device.getCli().getPortInfoList(device.getName());
    }

    public TrustEntry getInterfaceByName(String s) {
        return device.getCli().getPortTrustState(device.getName(), s);
    }

    /**
     * One TrustEntry per port name, in the order getPortNameList returns them.
     */
    public List getAllInterfaces() {
        Vector vector = new Vector();
        for (String s : (List<String>) device.getPortNameList()) {
            vector.add(getInterfaceByName(s));
        }
        return vector;
    }

    @Override
    public WizardPanel createPage(FactoryPageItem item) {
        if (item == modifyButton) {
            List list = trustTable.getSelectedItems();
            // The dialog gets the selected rows, the table itself and the current option lists.
            return new TrustSettingsDialog(context, list, trustTable, mutationOptions, trustStates);
        } else {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        // Each changed item is a ValuePair whose second element is the edited entry.
        List list = trustTable.getChangedItems();
        for (int i = 0; i < list.size(); i++) {
            ValuePair pair = (ValuePair) list.get(i);
            TrustEntry trustentry = (TrustEntry) pair.second;
            // The hint names the isEnabled flag as CoS Override. For example, a row with override
            // on and "Trust CoS" has cell 1, the Trust State, rewritten to "Not Trusted" and is
            // marked changed again.
            if (trustentry.isEnabled() && !"Not Trusted".equals(trustentry.getTrustLevel())) {
                setHint((new StringBuffer("Trust state must be set to \"Not Trusted\" if CoS Override is enabled.\n")).append("Applying trust state of ").append(trustentry.getName()).append(" as ").append("\"Not Trusted\".").toString());
                trustentry.setCell(1, "Not Trusted");
                trustTable.markRangeChanged(i, i);
            }
        }

        // Always returns true; only the last corrected interface's hint is left showing.
        return true;
    }

    @Override
    public void onSectionDeactivated(Action action) {
        if (action == trustTable) {
            // The button is enabled only while at least one row is selected.
            modifyButton.setEnabled(!trustTable.getSelectedItems().isEmpty());
        }
    }

    @Override
    public boolean matches(Action action) {
        // The selected device is read again on each call, so changes go to the device currently
        // shown.
        device = tabs.getSelectedDevice();
        if (action == trustTable) {
            CliDevice clidevice = device.getCli();
            String s = device.getName();
            Iterator iterator = trustTable.getChangedItems().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ValuePair pair = (ValuePair) iterator.next();
                TrustEntry trustentry = (TrustEntry) pair.first;
                TrustEntry trustentry1 = (TrustEntry) pair.second;
                // Each change is sent as an old/new pair, and the row is then committed in the
                // table.
                clidevice.modifyPortTrustState(s, trustentry, trustentry1);
                trustTable.commitReplace(pair, true, "");
            } while (true);
            trustTable.finishEdit(true, "");
        }
        return true;
    }

    @Override
    public void apply(Action action) {
        // Empties the table and resets the mutation options first, so rows and choices from the
        // previously selected device do not linger.
        trustTable.setItems(new Vector());
        mutationOptions = null;
        device = tabs.getSelectedDevice();
        Vector vector = new Vector();
        vector.add("Not Trusted");
        vector.add("Trust CoS");
        vector.add("Trust DSCP");
        if (device.hasFeature("IP Precedence")) {
            vector.add("Trust IP Precedence");
        }
        trustStates = vector.toArray();
        if (device.hasFeature("DSCP Mutation Table")) {
            trustTable.setData(ALL_COLUMNS);
            ItemTablePanel table = trustTable;
            // Column 0, Interface, is left false so it cannot be edited; every other column is
            // editable.
            boolean aflag[] = new boolean[5];
            aflag[1] = true;
            aflag[2] = true;
            aflag[3] = true;
            aflag[4] = true;
            table.setEnabledFlags(aflag);
            mutationOptions = getDscpMutationTable();
            mutationOptions.add(0, "Default");
            // One editor per column: the trust state combo, a CoS spinner limited to 0 through 7,
            // an override checkbox and the mutation table combo.
            trustTable.setColumns(new CellEditorSource[]{
                null, new ComboBoxField(trustStates), new LongSpinner(null, 3, 0L, 7L), new CheckBoxCellEditor(), new ComboBoxField(null, mutationOptions, null)
            });
        } else {
            trustTable.setData(BASE_COLUMNS);
            ItemTablePanel table1 = trustTable;
            boolean aflag1[] = new boolean[4];
            aflag1[1] = true;
            aflag1[2] = true;
            aflag1[3] = true;
            table1.setEnabledFlags(aflag1);
            trustTable.setColumns(new CellEditorSource[]{
                null, new ComboBoxField(trustStates), new LongSpinner(null, 3, 0L, 7L), new CheckBoxCellEditor()
            });
        }
        Iterator iterator = getAllInterfaces().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            TrustEntry trustentry = (TrustEntry) iterator.next();
            // Rows are added as saved values, so edits made afterwards are tracked against them.
            trustTable.addToSaved(trustentry);
        } while (true);
    }

    @Override
    public void onSectionChanged(Action action) {
        if (action == tabs) {
            container.refresh();
        }
    }
}
