package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * STP tab listing root guard per port of the selected switch; Modify opens the Modify Root Guard
 * page on the selected ports. The rows are StringRows of port and "Enabled" or "Disabled".
 */
final class RootGuardPortsPanel extends WizardPanel
{
    private final StpPanel owner;
    private ItemTablePanel rootTable;
    private LabeledButton modifyButton;

    RootGuardPortsPanel(StpPanel stpPanel, CmsApplet applet)
    {
        super(applet);
        owner = stpPanel;
    }

    public void buildContent()
    {
        setTitle("Root Guard");
        rootTable = new ItemTablePanel(new String[] {"Port", "Root Guard"});
        rootTable.setSelectionMode(3);
        modifyButton = new LabeledButton("Modify");
        modifyButton.setEnabled(false);
        addVisitor(rootTable);
        addVisitor(modifyButton);
        modifyButton.setMnemonic(3);
        modifyButton.addListener((SectionListener) this);
        rootTable.addListener((SectionListener) this);
        rootTable.addListener((Visitor) this);
    }

    /**
     * Modify is enabled only while at least one row is selected.
     */
    public void onSectionDeactivated(Action source)
    {
        if (source.equals(rootTable))
            modifyButton.setEnabled(!rootTable.isSelectionEmpty());
    }

    /**
     * Sets root guard on every changed port; each row keeps the switch's answer as its error.
     */
    public boolean matches(Action source) throws ApplyException
    {
        // An unchanged table succeeds without any device call.
        if (!rootTable.isChanged())
            return true;
        Device device = StpPanel.getMenuItem(owner).getSelectedDevice();
        CliDevice cli = device.getCli();
        boolean success = true;
        for (Iterator rows = rootTable.getChangedItems().iterator(); rows.hasNext();)
        {
            ValuePair pair = (ValuePair) rows.next();
            StringRow row = (StringRow) pair.second;
            // A blank answer from the switch means the port was set; any other text is shown as
            // that row's error.
            String output = cli.setRootGuard(device.getSwitchId(), row.getFirst(), row.getSecond());
            rootTable.commitReplace(pair, isBlank(output), output);
            // One failed port makes the result false, but the remaining ports are still sent.
            success &= isBlank(output);
        }
        rootTable.finishEdit(success, null);
        return success;
    }

    /**
     * Reads the ports; a refused read empties the table and marks the owner pending, as the
     * other tabs do.
     */
    public void apply(Action source) throws ApplyException
    {
        Device device = StpPanel.getMenuItem(owner).getSelectedDevice();
        String[][] ports = device.getCli().getRootGuardPorts(device.getSwitchId());
        List rows = new ArrayList();
        // A null answer means the read was refused.
        if (ports == null)
        {
            StpPanel.setPending(owner, true);
            rootTable.setItems(rows);
            return;
        }
        for (int i = 0; i < ports.length; i++)
        {
            // Each row has two columns: the port name, then its root guard state.
            StringRow row = new StringRow(owner, 2);
            row.setString(0, ports[i][0]);
            row.setSecond(ports[i][1]);
            rows.add(row);
        }
        rootTable.setItems(rows);
        // Reselects the ports that the STP info holds for this device.
        rootTable.selectRowsLater(0, StpPanel.getStpInfo(owner).getPortsFor(device));
    }

    public void onSectionChanged(Action source)
    {
        // The child page edits this same table, so its changes reach matches on the next apply.
        if (source.equals(modifyButton))
            addChildPanel(new RootGuardPanel(context, rootTable));
    }
}
