/*
 * Shows the device's management-group table as rows of VLAN ID, MAC address and interface, and
 * applies removals back to the device. apply reloads the table from the CLI. The Remove and Remove
 * All buttons change only the table and set removeAllMode. matches then sends either one clear per
 * removed row or a single clear of every group, and commits the table. The flag is shared state
 * between onSectionChanged and matches, so a button press must come before the commit it affects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class MacTablePanel extends WizardPanel {

    private final CgmpDialog owner;
    ItemTablePanel macTable;

    LabeledButton removeButton;
    LabeledButton removeAllButton;

    /**
     * True after Remove All until the next commit, false after Remove; matches() uses it to choose
     * between clearing each removed row and clearing every group at once.
     */
    boolean removeAllMode;

    public MacTablePanel( CgmpDialog b, CmsApplet ap ) {
        super(ap);
        owner = b;

        // The three headers match the three columns of each row that loadTable fills.
        macTable = new ItemTablePanel( new String[] { "VLAN ID", "Mac Address", "Interface"} );
        removeAllMode = false;
    }

    public void buildContent()  {
        setTitle("Management Groups");
        String rmButtonTitle = "Remove";
        String rmAllButtonTitle = "Remove All";

        addVisitor(macTable);

        FormSection buttonSection = new FormSection(2);

        removeButton = new LabeledButton(rmButtonTitle);
        removeButton.setEnabled(false);

        removeAllButton = new LabeledButton(rmAllButtonTitle);
        removeAllButton.setEnabled(false);

        removeButton.addListener((SectionListener) this);
        removeAllButton.addListener((SectionListener) this);

        buttonSection.addVisitor(removeButton);
        buttonSection.addVisitor(removeAllButton);

        addVisitor(buttonSection);
        // The button row gets priority 3 for its place in the panel layout.
        buttonSection.setPriority(3);

        macTable.addListener((Visitor) this);
        macTable.addListener((SectionListener) this);
    }

    public void onSectionDeactivated(Action action) {
        if (action.equals(macTable)) {
            // Remove is enabled only while rows are selected. Remove All is enabled by loadTable
            // whenever groups exist.
            removeButton.setEnabled(!macTable.isSelectionEmpty());
        }
    }

    /**
     * apply passes the switch id as ipAddress.
     */
    public void loadTable(CliDevice cd, String ipAddress) {
        String[] names = cd.getPortNameArray(ipAddress);
        String[][] groups = cd.getCgmpGroups(ipAddress);
        // If the first port name contains "Invalid input", the device rejected the command. The
        // dialog is then flagged as applying and the table is cleared.
        if(names.length > 0 && names[0].indexOf("Invalid input") != -1) {
            CgmpDialog.setApplying(owner,true);
            macTable.setItems(new ArrayList());
        } else {
            if (groups != null && groups.length != 0) {
                removeAllButton.setEnabled(true);
                List tableData = new ArrayList();

                // One empty three-cell row is created per group, and the list is handed to the
                // table before the cells are filled.
                for(int i =0; i< groups.length ; i++) {
                    tableData.add(new StringRow(owner, 3));
                }

                macTable.setItems(tableData);

                // The table is filled column by column, and updateRange refreshes column j after
                // each cell. For 2 groups, the order of cells is
                // (0,0),(1,0),(0,1),(1,1),(0,2),(1,2).
                for(int j =0; j<3;j++ ) {
                    for(int i =0; i<groups.length;i++ ) {
                        StringRow interfaceRow = (StringRow)tableData.get(i);
                        interfaceRow.setString(j,groups[i][j]);
                        macTable.updateRange(j,j);
                    }
                }
            } else {
                removeAllButton.setEnabled(false);
                // A null or empty groups result leaves an empty table with Remove All disabled.
                macTable.setItems(Collections.EMPTY_LIST);
            }
        }
    }

    public boolean matches(Action action) {
        String hostName = null;
        Device root = CgmpDialog.getDevice(owner).getSelectedDevice();
        CliDevice cd = root.getCli();
        hostName = root.getSwitchId();
        if(!removeAllMode) {
            // Each removed row is cleared on the device by its first two cells, VLAN ID and MAC
            // address, and the table removal is then undone for that row.
            for(Iterator i = macTable.getRemovedItems().iterator(); i.hasNext();) {

                StringRow interfaceRow = (StringRow)i.next();
                cd.clearCgmpVlanGroup(hostName,interfaceRow.getFirst(), interfaceRow.getSecond());

                macTable.undoAdd(interfaceRow, true, null);
            }
        } else {
            // A single call clears every group, and the flag is reset so the next commit goes back
            // to clearing row by row.
            cd.clearCgmpGroup(hostName);
            removeAllMode = false;
        }
        // Any pending edits are committed, and true is always returned.
        macTable.commitAll( true, null);
        return true;
    }

    public void apply(Action action) {
        String hostName = null;
        Device root = CgmpDialog.getDevice(owner).getSelectedDevice();
        CliDevice cd = root.getCli();
        hostName = root.getSwitchId();
        // The table is refreshed from the current device state.
        loadTable(cd, hostName);
    }

    public void onSectionChanged(Action action) {
        Device root = CgmpDialog.getDevice(owner).getSelectedDevice();
        root.getCli();
        root.getSwitchId();
        if(action.equals(removeButton)) {
            // This removes only the selected rows and leaves removeAllMode false, so matches
            // clears each removed row.
            macTable.removeSelected();
            removeButton.setEnabled(false);
            removeAllMode = false;

        } else if(action.equals(removeAllButton)) {
            // This empties the table and sets removeAllMode, so the next matches clears every
            // group in one call.
            macTable.clearAll();
            removeAllButton.setEnabled(false);
            removeAllMode = true;
        }
    }
}
