/*
 * Table of VLANs and their multicast router ports for the device selected in the owning IGMP
 * snooping dialog. apply loads the rows from the device's CLI. Create and Modify open child pages
 * that work on the shared table, and Delete removes the selected rows. matches then sends the
 * differences to the device: changed rows get per-port add and remove calls, removed rows lose all
 * their ports, and added rows gain them. Each row is committed or undone according to the CLI
 * results. Every handler first copies the owner's current selection into its switch model, so CLI
 * calls go to whichever device is selected at that moment.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class MulticastRouterPortsPanel extends WizardPanel {
    private final IgmpSnoopingDialog owner;
    private FormSection  portsPanel;
    private ItemTablePanel  portTable;
    private LabeledButton    modifyButton;
    private LabeledButton    createButton;
    private LabeledButton    deleteButton;
    private FormSection  buttonPanel;

    public MulticastRouterPortsPanel(IgmpSnoopingDialog owner, CmsApplet context) {
        super(context);
        this.owner = owner;
    }

    public void buildContent() {
        setTitle("Multicast Router Ports");
        setDescription("igmpsnp");
        portsPanel = new FormSection();
        addVisitor(portsPanel);
        buttonPanel = new FormSection(false);
        addVisitor(buttonPanel);
        portTable = new ItemTablePanel(new String[] {"VLAN", "Ports"});
        portTable.addListener((Visitor) this);
        portTable.addListener((SectionListener) this);
        portTable.setSelectionMode(0);
        portTable.setPreferredSize(400, 150);
        portsPanel.addVisitor(portTable);
        createButton = new LabeledButton("Create");
        createButton.addListener((SectionListener) this);
        createButton.addListener((Visitor) this);
        buttonPanel.addVisitor(createButton);
        modifyButton = new LabeledButton("Modify");
        // Modify and Delete start disabled; onSectionDeactivated enables them only while the table
        // has a selection.
        modifyButton.setEnabled(false);
        modifyButton.addListener((SectionListener) this);
        modifyButton.addListener((Visitor) this);
        buttonPanel.addVisitor(modifyButton);
        deleteButton = new LabeledButton("Delete");
        deleteButton.setEnabled(false);
        deleteButton.addListener((SectionListener) this);
        deleteButton.addListener((Visitor) this);
        buttonPanel.addVisitor(deleteButton);
        buttonPanel.setPriority(3);
    }

    public void onSectionDeactivated(Action event) {
        if(event == portTable) {
            modifyButton.setEnabled(!portTable.isSelectionEmpty());
            deleteButton.setEnabled(!portTable.isSelectionEmpty());
        }
    }

    public boolean matches(Action change) {
        Object runtime = null;

        // Return true if there have been no changes
        if(!portTable.isChanged()) {
            return true;
        }

        // Apply entry changes to the switch
        boolean okay = false;
        // The owner's switch model is refreshed from its selection, so the CLI calls below go to
        // the switch currently chosen there.
        IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());
        CliDevice connection  = IgmpSnoopingDialog.getSwitchModel(owner).getCli();
        String        ipAndDomain = IgmpSnoopingDialog.getSwitchModel(owner).getSwitchId();
        Iterator      iterator    = portTable.getChangedItems().iterator();

        List modifiedRows;
		ValuePair entry;
        MulticastRouterPortsRow row, modifiedRow;
        List svec4;
        
        while(iterator.hasNext()) {
            entry       = (ValuePair)iterator.next();
            row         = (MulticastRouterPortsRow)  entry.first;
            modifiedRow = (MulticastRouterPortsRow)  entry.second;
			svec4   = new Vector();

            if(modifiedRow.second.equals(null)) {
                svec4 = modifiedRow.parseItems(modifiedRow.second);
				row.second = modifiedRow.second;
                // Parsed items alternate port and mode ("static"), so the loops step by 2 over
                // the ports.
                for(int x = 0; x < svec4.size()-1; x += 2) {
                    okay = connection.removeIgmpMrouter(ipAndDomain,
												(String)svec4.get(x), modifiedRow.first);
                }
				portTable.undoAdd(modifiedRow,true,null);
				portTable.finishEdit(okay, null);
				return true;
			} else
			if(!row.second.equals(modifiedRow.second)) {
                modifiedRows = new Vector();
				svec4 = new Vector();
                modifiedRows = row.parseItems(row.second);
                svec4 = modifiedRow.parseItems(modifiedRow.second);
				row.second = modifiedRow.second;
				okay = true;

                // Each result is combined as call() && okay, so the CLI call always runs and okay
                // stays false after any failure. With the limit size-1 and a step of 2, four items
                // give x = 0 and 2, one index per port.
                for(int x = 0; x < svec4.size()-1; x += 2) {
                    if(!modifiedRows.contains(svec4.get(x))) {
                        okay = connection.addIgmpMrouter(ipAndDomain, 
                                                  (String)svec4.get(x), modifiedRow.first) && okay;
                    }
                }
				for(int x = 0; x < modifiedRows.size()-1; x += 2) {
                    if(!svec4.contains(modifiedRows.get(x))) {
                        okay = connection.removeIgmpMrouter(ipAndDomain, (String)modifiedRows.get(x),
                                                     modifiedRow.first) && okay;
                    }
				}

				// okay is false when any CLI call for this row failed.
				portTable.commitReplace(entry, okay, null);
            }
        }

        // For each row removed from the table, every parsed port is removed for that row's VLAN
        // (first), and undoAdd receives the combined result.
        modifiedRows = portTable.getRemovedItems();
        iterator     = modifiedRows.iterator();

        while(iterator.hasNext()) {
            String mrouter = "";
            svec4 = new Vector();
            modifiedRow = (MulticastRouterPortsRow)iterator.next();
            svec4 = modifiedRow.parseItems(modifiedRow.second);
            okay = true;

            for(int x = 0; x < svec4.size()-1; x += 2) {
                okay = connection.removeIgmpMrouter(ipAndDomain, (String)svec4.get(x), modifiedRow.first) && okay;
            }

            portTable.undoAdd(modifiedRow, okay, null);
        }

        // For each row added to the table, every parsed port is added for the row's VLAN, and
        // commitAdd receives the combined result.
        svec4 = new Vector();
        modifiedRows = portTable.getAddedItems();
        iterator = modifiedRows.iterator();

        while(iterator.hasNext()) {
            svec4.clear ();
            modifiedRow = (MulticastRouterPortsRow)iterator.next();
            svec4 = modifiedRow.parseItems(modifiedRow.second);
            okay = true;
			
            for(int x = 0; x < svec4.size() - 1; x += 2) {
                okay = connection.addIgmpMrouter(ipAndDomain, (String)svec4.get(x), modifiedRow.first) && okay;
            }

            portTable.commitAdd(modifiedRow, okay, null);
        }
        // finishEdit and the return value use okay as last assigned by the loops above, which is
        // the result of the last row handled.
        portTable.finishEdit(okay, null);
        return okay;
    }

    public void apply(Action change) {
        Object runtime = null;

        IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());
        String[][] modelList = IgmpSnoopingDialog.getSwitchModel(owner).getCli().getIgmpMrouterPorts(IgmpSnoopingDialog.getSwitchModel(owner).getSwitchId());
        // A null reply from the CLI is treated as zero rows, giving an empty table.
        int                 index = modelList == null ? 0 : modelList.length;
        List                listed        = new Vector(index);

        // Loop through result, parse data and populate the portsList
        for(int x = 0; x < index; x++)
            listed.add(new MulticastRouterPortsRow(modelList[x]));

        portTable.setItems(listed);

        // When the owner's loaded flag is set, an error explains that read-only access may hide
        // some data. The flag is then cleared, so the message appears once each time the flag is
        // set.
        if(IgmpSnoopingDialog.isSwitchLoaded(owner) == true) {
            showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
            IgmpSnoopingDialog.setSwitchLoaded(owner, false);
        }
    }

    public void onSectionChanged(Action event) {

        IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());
        // Modify and Create each pass the shared table and the current device to a child page.
        // Delete only removes the selected rows from the table; the device itself changes later,
        // in matches.
        if(event == modifyButton) {
            // create multicast-router ports dialog page in editor mode
            MulticastRouterPortsEditor editor =
                new MulticastRouterPortsEditor(super.context, portTable, IgmpSnoopingDialog.getSwitchModel(owner));
            addChildPanel(editor);
        } else if(event == createButton) {
            // create multicast-router ports dialog page in creation mode
            MulticastRouterPortsPage creator =
                new MulticastRouterPortsPage(super.context, portTable, IgmpSnoopingDialog.getSwitchModel(owner));
            addChildPanel(creator);
        } else if(event == deleteButton) {
            portTable.removeSelected();
        }
    }
}
