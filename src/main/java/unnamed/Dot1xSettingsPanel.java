/*
 * Shows the 802.1X settings of each interface of the navigator's selected device in an editable
 * table and sends edits to the device through its CLI. setAutoInterfaces loads the rows and
 * records which ports were in Auto mode; that record drives the Reauthenticate button and
 * reauthenticateSelected. matches walks the changed rows, sends port-control and multiple-host
 * changes, and commits each row as passed or failed; Modify opens a child page over the same
 * table. buildContent must run before any other method, since it creates the table, the buttons
 * and the Auto list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Panel with the 802.1X interface settings.
 *
 */
class Dot1xSettingsPanel extends WizardPanel
{
    private final Dot1xPanel owner;

    private ItemTablePanel interfaceTable;
    private FormSection actionPanel;
    private LabeledButton modifyButton;
    private LabeledButton reauthButton;

    /**
     * Names of ports whose mode was "Auto" when the rows were last loaded; later edits in the
     * table don't change it.
     */
    private List autoInterfaces;
    private ComboBoxField modeChoice;
    private ComboBoxField stateChoice;

    /**
     * Creates the panel.
     */
    public Dot1xSettingsPanel(Dot1xPanel owner, CmsApplet applet)
    {
        super(applet);
        this.owner = owner;
        interfaceTable = null;
        actionPanel = null;
        modifyButton = null;
        reauthButton = null;
        autoInterfaces = null;
        modeChoice = null;
        stateChoice = null;
    }

    /**
     * Create the content structure of the panel.
     */
    public void buildContent()
    {
        setTitle("Interface Settings");

        modeChoice = new ComboBoxField(
            new String[] {"Authorized", "Unauthorized", "Auto"});
        stateChoice = new ComboBoxField(new String[] {"Enabled", "Disabled"});

        interfaceTable = new ItemTablePanel(new String[] {"Interface", "Mode",
            "State", "Multiple Clients", "Client MAC Address"});

        // One flag per column, in header order; only Mode and Multiple Clients are true, matching
        // the two columns given editors below.
        boolean[] mayExpand={false,true,false,true,false};
        interfaceTable.setEnabledFlags(mayExpand);
        // Mode takes the three mode strings and Multiple Clients takes Enabled or Disabled;
        // matches compares against these exact strings.
        CellEditorSource[] cellEditors = new CellEditorSource[] {null, modeChoice, null, stateChoice,
            null};
        interfaceTable.setColumns(cellEditors);

        autoInterfaces = new ArrayList();

        actionPanel = new FormSection(2);
        modifyButton = new LabeledButton("Modify");
        // Both buttons start disabled; onSectionDeactivated enables them from the table selection.
        modifyButton.setEnabled(false);
        reauthButton = new LabeledButton("Reauthenticate");
        reauthButton.setEnabled(false);
        actionPanel.setColumnCount(3);
        actionPanel.addVisitor(modifyButton);
        actionPanel.addVisitor(reauthButton);

        addVisitor(interfaceTable);
        addVisitor(actionPanel);

        modifyButton.addListener((SectionListener) this);
        reauthButton.addListener((SectionListener) this);
        interfaceTable.addListener((SectionListener) this);
    }

    /**
     * Utility method, determines whether any selected row is an Auto port.
     *
     * @return A boolean showing whether selected Auto ports exist (true) or don't (false).
     */
    public boolean hasAutoInterfaces()
    {
        boolean selectedAutoPort = false;

        if (!interfaceTable.isSelectionEmpty())
        {
            Iterator it = interfaceTable.getSelectedItems().iterator();

            while (it.hasNext())
            {
                Dot1xPortRow row = (Dot1xPortRow) it.next();

                if (autoInterfaces.contains(row.getName()))
                {
                    selectedAutoPort = true;
                    break;
                }
            }
        }

        return selectedAutoPort;
    }

    /**
     * This method reauthenticate the selected auto ports.
     */
    public void reauthenticateSelected()
    {
        Device dev = Dot1xPanel.getNavigator(owner).getSelectedDevice();
        CliDevice cli = dev.getCli();
        String address = dev.getSwitchId();
        // ok collects the names of started ports; errors collects CLI replies and decides the
        // outcome.
        String ok = "", errors = "";
        Iterator it = interfaceTable.getSelectedItems().iterator();
        int count = 0;

        while (it.hasNext())
        {
            Dot1xPortRow row = (Dot1xPortRow) it.next();

            // Rows not in Auto mode are skipped and not counted, so a selection without Auto ports
            // ends with the message below.
            if (!autoInterfaces.contains(row.getName()))
            {
                continue;
            }

            ++count;
            String result = cli.reauthenticateInterface(address, row.getName());

            // A blank CLI reply means success; any other reply is an error, each one added on its
            // own line.
            if (!isBlank(result))
            {
                errors = new StringBuffer(String.valueOf(errors)).append("\n").append(result).toString();
            }
            else
            {
                // Successful names are joined with a trailing space, e.g. "Gi0/1 Gi0/2 ", before
                // the status message is appended.
                ok = new StringBuffer(String.valueOf(ok)).append(row.getName()).append(" ").toString();
            }
        }

        if (count == 0)
        {
            errors = "802.1X is not enabled on any of the selected interfaces.";
        }

        // Any failure shows only the errors, even if some ports were started; the success names
        // are then dropped.
        if (errors.equals(""))
        {
            String method = " has been started reauthenticating the client";
            setStatusText(new StringBuffer(String.valueOf(ok))
                .append(method).toString());
        }
        else
        {
            showError(errors);
        }
    }

    /**
     * Updates the "Modify" and "Reauthenticate" buttons when the table selection changes.
     */
    public void onSectionDeactivated(Action action)
    {
        if (action.equals(interfaceTable))
        {
            modifyButton.setEnabled(!interfaceTable.isSelectionEmpty());
            // Modify needs any selection; Reauthenticate needs at least one selected Auto port.
            reauthButton.setEnabled(hasAutoInterfaces());
        }
    }

    /**
     * Validates changes in the dialog's contents.
     *
     * @param action
     * @return boolean
     */
    public boolean matches(Action action)
    {
        Device dev = Dot1xPanel.getNavigator(owner).getSelectedDevice();
        CliDevice cli = dev.getCli();
        String address = dev.getSwitchId();
        String options = "";
        boolean allRowsAreOK = true;
        String errorMsg = "";

        // Forwards the changes to CLI, tests their validity and commits
        // them if everything goes ok.
        Iterator it = interfaceTable.getChangedItems().iterator();

        while (it.hasNext())
        {
            ValuePair pair = (ValuePair) it.next();
            Dot1xPortRow oldRow = (Dot1xPortRow) pair.first;
            Dot1xPortRow newRow = (Dot1xPortRow) pair.second;

            // Default: row is OK.
            boolean tableRowIsOK = true;
            boolean changeIsOK = true;

            // check for "Multi-Host" enabled with "Authorized"
            if (newRow.getStatus().equals("Authorized") && newRow.getDetail().equals("Enabled"))
            {
                // Authorized mode with Multiple Clients enabled is rejected before any CLI call,
                // so neither setting of this row is sent.
                changeIsOK = false;
                errorMsg = "Multi Host cannot be enabled on "+newRow.getName()+" with Mode Authorized";
            }

            if (!oldRow.getStatus().equals(newRow.getStatus()) && changeIsOK)
            {
                options = newRow.getStatus();

                // Maps the table's mode string to the CLI keyword; e.g. "Unauthorized" becomes
                // "force-unauthorized".
                if (options.equals("Authorized"))
                {
                    options = "force-authorized";
                }
                else if (options.equals("Auto"))
                {
                    options = "auto";
                }
                else if (options.equals("Unauthorized"))
                {
                    options = "force-unauthorized";
                }
                else
                {
                    String tempError = "Error: Unknown port control value";
                }

                errorMsg = cli.setDot1xPortControl(address, newRow.getName(), options);
                // A failed port-control change stops the multiple-host change below and marks the
                // row with 1 instead of 3 in commitReplace.
                tableRowIsOK = isBlank(errorMsg);
            }

            // Sent only if the mode check and any mode change both succeeded; its CLI reply
            // becomes the row's error text when it fails.
            if (!oldRow.getDetail().equals(newRow.getDetail()) && tableRowIsOK && changeIsOK)
            {
                errorMsg = cli.setDot1xMultipleHosts(
                    address, newRow.getName(), newRow.getDetail().equals("Enabled"));
                changeIsOK = isBlank(errorMsg);
            }

            boolean rowIsOK = (tableRowIsOK && changeIsOK);

            if (!rowIsOK)
            {
                // Keep only the text after "Error:".
                int i = errorMsg.indexOf("rror:");

                // For "% Error: bad value" the index points at "rror:", so the kept text is " bad
                // value"; replies without it are kept whole.
                if (i != (-1))
                {
                    errorMsg = errorMsg.substring(i + 5);
                }
            }

            // Failed rows get the trimmed error text; passing rows get null.
            interfaceTable.commitReplace(
                pair, rowIsOK, (!tableRowIsOK ? 1 : 3),
                (rowIsOK ? null : errorMsg));

            // The panel is valid only if every changed row is valid.
            allRowsAreOK &= rowIsOK;
        }

        // Process final table.
        interfaceTable.finishEdit(allRowsAreOK, "There are some errors in the Table.");

        return allRowsAreOK;
    }

    /**
     * Does nothing for this panel.
     */
    public void apply(Action action) throws ApplyException
    {
    }

    /**
     * Sets the contents of the dialog ports table.
     *
     * @param ports
     */
    public void setAutoInterfaces(List ports)
    {
        // Track the names of the Auto ports.
        autoInterfaces.clear();
        // commitAll and removeSelected run on the old rows before setItems replaces them.
        interfaceTable.commitAll(true, null);
        interfaceTable.removeSelected();
        interfaceTable.setItems(ports);

        Iterator it = ports.iterator();

        while (it.hasNext())
        {
            Dot1xPortRow port = (Dot1xPortRow) it.next();

            // Only rows whose status is exactly "Auto" are recorded, by name.
            if (port.getStatus().equals("Auto"))
            {
                autoInterfaces.add(port.getName());
            }
        }
    }

    /**
     * Handles the "Modify" and "Reauthenticate" buttons.
     *
     * @param action
     */
    public void onSectionChanged(Action action)
    {
        if (action.equals(modifyButton))
        {
            // The child page works on this same table object rather than a copy of the rows.
            addChildPanel(new Dot1xInterfacePage(super.context, interfaceTable));
        }

        else if (action.equals(reauthButton))
        {
            // The button is disabled while the CLI calls run in this method, and re-enabled
            // afterwards whatever the selection.
            reauthButton.setEnabled(false);
            reauthenticateSelected();
            reauthButton.setEnabled(true);
        }
    }
}
