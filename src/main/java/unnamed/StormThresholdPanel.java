/*
 * An editable table of storm-control settings per interface, for one storm type and port name,
 * read from and written to the selected switch over its CLI. apply loads the values column by
 * column. matches writes each changed row back (action, then trap, then the level pair) and stops
 * at the first failure. accept checks the level fields as they are typed. setThresholdType
 * switches the level column titles and allowed characters between packet-count and utilization
 * modes. switchInfo is set only in apply, so matches and accept rely on apply having run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class StormThresholdPanel extends WizardPanel implements Acceptor
{

    /**
     * Supplies the selected device, a shared ready flag and the stats chart used for reselecting
     * ports.
     */
    private final FloodingControlPanel owner;
    private String stormType;
    private String portName;
    private String thresholdType;
    /**
     * Nine headers indexed by table column; setThresholdType rewrites entries 5 to 7 in place.
     */
    private String columnNames[];
    /**
     * Passed to most CLI queries and to the action setter, so the same panel code serves both the
     * percent and the packet variant.
     */
    private boolean usePercent;
    private ItemTablePanel tableModel;
    /**
     * Set by apply and read by matches and accept.
     */
    private Device switchInfo;
    StringField upperField;
    StringField lowerField;
    ComboBoxField actionField;
    ComboBoxField trapField;

    private StormThresholdPanel(FloodingControlPanel floodingcontrolpanel, CmsApplet app, String stormType, String portName)
    {
        super(app);
          thresholdType = "threshold";
        columnNames = (new String[] {
            "Interface", "Action State", "Action Status", "Trap State", "Trap Status", "Rising Threshold", "Falling Threshold", "Packets", "Traps Sent"
        });
        // Created in the constructor rather than in buildContent, so setThresholdType can set
        // allowed characters before the table exists.
        upperField = new StringField();
        lowerField = new StringField();
        owner = floodingcontrolpanel;
        this.stormType = stormType;
        this.portName = portName;
    }

    StormThresholdPanel(FloodingControlPanel floodingcontrolpanel, PlaceholderOne panelhelper, CmsApplet app, String stormType, String portName)
    {
        this(floodingcontrolpanel, app, stormType, portName);
    }

    /**
     * Allowed characters are reset on every call, with the dot allowed only for "utilization".
     * Headers and editors change only when the type differs from the current one; for example,
     * "utilization" renames columns 5 to 7 to the Utili % titles.
     */
    void setThresholdType(String type)
    {
        if(type == "utilization")
        {
            upperField.setAllowedChars("0123456789.");
            lowerField.setAllowedChars("0123456789.");
        } else
        {
            upperField.setAllowedChars("0123456789");
            lowerField.setAllowedChars("0123456789");
        }
        if(type == thresholdType)
            return;
        thresholdType = type;
        if(thresholdType == "utilization")
        {
            columnNames[5] = "Upper Utili %";
            columnNames[6] = "Lower Utili %";
            columnNames[7] = "Current Utili %";
        } else
        {
            columnNames[5] = "Rising Threshold";
            columnNames[6] = "Falling Threshold";
            columnNames[7] = "Packets";
        }
        // Before buildContent there is no table yet, and the new headers are picked up when
        // buildContent calls setData. Otherwise the editors are set again after the headers, in
        // the same column order as in buildContent.
        if(tableModel != null)
        {
            tableModel.setData(columnNames);
            tableModel.setColumns(new CellEditorSource[] {
                null, actionField, null, trapField, null, upperField, lowerField, null, null
            });
        }
    }

    public void buildContent()
    {
        setTitle(stormType);
        tableModel = new ItemTablePanel();
        tableModel.setData(columnNames);
        actionField = new ComboBoxField(new Object[] {
            "Disabled", "Filter", "Shutdown"
        });
        trapField = new ComboBoxField(new Object[] {
            "Enabled", "Disabled"
        });
        ItemTablePanel table = tableModel;
        // Only column 1 (action), column 3 (trap), column 5 (upper) and column 6 (lower) are
        // editable; every other flag stays false.
        boolean editable[] = new boolean[9];
        editable[1] = true;
        editable[3] = true;
        editable[5] = true;
        editable[6] = true;
        table.setEnabledFlags(editable);
        // Editors are placed by column index: combo boxes for action and trap, and the two text
        // fields for the levels.
        tableModel.setColumns(new CellEditorSource[] {
            null, actionField, null, trapField, null, upperField, lowerField, null, null
        });
        addVisitor(tableModel);
        tableModel.addListener((Visitor) this);
        tableModel.addListener((Acceptor) this);
        // Registering on both level fields is what routes their edits into accept for validation.
        upperField.addListener((Acceptor) this);
        lowerField.addListener((Acceptor) this);
    }

    void setUsePercent(boolean flag)
    {
        usePercent = flag;
    }

    /**
     * Walks the changed rows in order and, for each one, sends only the parts that differ. A blank
     * CLI result counts as success. On the first failure, that change is committed as failed with
     * the message, the error is shown, and false is returned, leaving the later rows untouched.
     */
    public boolean matches(Action action)
        throws ApplyException
    {
        String result = null;
        CliDevice cli = switchInfo.getCli();
        String host = switchInfo.getSwitchId();
        for(Iterator iterator = tableModel.getChangedItems().iterator(); iterator.hasNext();)
        {
            ValuePair change = (ValuePair)iterator.next();
            ConfigRow oldRow = (ConfigRow)change.first;
            ConfigRow newRow = (ConfigRow)change.second;
            String interfaceName = ConfigRow.getTimeStampOf(newRow);
            String oldAction = ConfigRow.getVersionOf(oldRow);
            String newAction = ConfigRow.getVersionOf(newRow);
            if(!oldAction.equals(newAction))
            {
                boolean ok;
                // With "is_calhounII_running", Filter and Disabled (unless coming from Shutdown)
                // send no action command. Instead, fixed values are written into the row: "99.99"
                // and "99.98" for Filter when both levels parse to 100, and "100.0" twice for
                // Disabled.
                if(switchInfo.hasFeature("is_calhounII_running"))
                    if(newAction.equals("Filter"))
                    {
                        float upper = Float.parseFloat(ConfigRow.getHostnameOf(newRow));
                        float lower = Float.parseFloat(ConfigRow.getUptimeOf(newRow));
                        if(upper == 100F && lower == 100F)
                        {
                            ConfigRow.setTimeStampOf(newRow, "99.99");
                            ConfigRow.setRevisionOf(newRow, "99.98");
                            ok = isBlank(result);
                        } else
                        {
                            ok = true;
                        }
                    } else
                    if(newAction.equals("Disabled"))
                    {
                        ConfigRow.setTimeStampOf(newRow, "100.0");
                        ConfigRow.setRevisionOf(newRow, "100.0");
                        // Leaving Shutdown still needs the action command, even on that switch
                        // family.
                        if(oldAction.equals("Shutdown"))
                        {
                            result = cli.setStormControlAction(host, portName, usePercent, interfaceName, newAction, oldAction);
                            ok = isBlank(result);
                        } else
                        {
                            ok = true;
                        }
                    } else
                    {
                        result = cli.setStormControlAction(host, portName, usePercent, interfaceName, newAction, oldAction);
                        ok = isBlank(result);
                    }
                else
                {
                    result = cli.setStormControlAction(host, portName, usePercent, interfaceName, newAction, oldAction);
                    ok = isBlank(result);
                }
                if(!ok)
                {
                    tableModel.commitReplace(change, false, result);
                    showError(result);
                    return false;
                }
            }
            String oldTrap = ConfigRow.getModelOf(oldRow);
            String newTrap = ConfigRow.getModelOf(newRow);
            // The trap is compared as text, and only "Enabled" maps to true for the CLI call.
            if(!oldTrap.equals(newTrap))
            {
                result = cli.setStormControlTrap(host, portName, interfaceName, newTrap.equals("Enabled"));
                if(!isBlank(result))
                {
                    tableModel.commitReplace(change, false, result);
                    showError(result);
                    return false;
                }
            }
            String oldUpper = ConfigRow.getHostnameOf(oldRow);
            String newUpper = ConfigRow.getHostnameOf(newRow);
            String oldLower = ConfigRow.getUptimeOf(oldRow);
            String newLower = ConfigRow.getUptimeOf(newRow);
            // A change to either level sends both levels together in one command.
            if(!oldUpper.equals(newUpper) || !oldLower.equals(newLower))
            {
                result = cli.setStormControlLevel(host, portName, interfaceName, newUpper, newLower);
                if(!isBlank(result))
                {
                    tableModel.commitReplace(change, false, result);
                    showError(result);
                    return false;
                }
                // On that switch family the action follows the levels. Both at 100 shows Disabled;
                // if the old action was Disabled and both new levels are below 100 (for example 50
                // and 40), it shows Filter.
                if(switchInfo.hasFeature("is_calhounII_running"))
                    if(Float.parseFloat(newUpper) == 100F && Float.parseFloat(newLower) == 100F)
                        ConfigRow.setVersionOf(newRow, "Disabled");
                    else
                    if(ConfigRow.getVersionOf(oldRow).equals("Disabled") && Float.parseFloat(newUpper) < 100F && Float.parseFloat(newLower) < 100F)
                        ConfigRow.setVersionOf(newRow, "Filter");
            }
            tableModel.commitReplace(change, true, null);
        }

        // Ends the edit and marks every row changed so the whole table redraws with the values
        // adjusted above.
        tableModel.finishEdit(true, null);
        tableModel.markRangeChanged(0, tableModel.getCount() - 1);
        return true;
    }

    public void apply(Action action)
        throws ApplyException
    {
        // Stored in switchInfo so that matches and accept act on the same device that was loaded.
        switchInfo = FloodingControlPanel.getFloodPanel(owner).getSelectedDevice();
        CliDevice cli = switchInfo.getCli();
        String host = switchInfo.getSwitchId();
        String allColumns[][];
        String interfaces[];
        String actionStatus[];
        String trapStatus[];
        String risingThresholds[];
        String fallingThresholds[];
        String currentRates[];
        String trapsSent[];
        // The combined query supplies seven parallel arrays in column order: interfaces, action
        // status, trap status, rising, falling, current rate and traps sent.
        if(!(allColumns = cli.getStormControlRows(host, portName)).equals("command not-supported"))
        {
            interfaces = allColumns[0];
            actionStatus = allColumns[1];
            trapStatus = allColumns[2];
            risingThresholds = allColumns[3];
            fallingThresholds = allColumns[4];
            currentRates = allColumns[5];
            trapsSent = allColumns[6];
        } else
        {
            // Here the port names are fetched first. An "Invalid input" reply sets the owner's
            // ready flag, and with the flag set the method stops before building rows; it shows
            // the access error only for multicast in percent mode or broadcast in packet mode,
            // then clears the flag.
            interfaces = cli.getPortNamesOrRefusal(host);
            if(interfaces[0].indexOf("Invalid input") != -1)
                FloodingControlPanel.setReady(owner, true);
            if(FloodingControlPanel.isReady(owner))
            {
                if(stormType.equals("Multicast Storm") && usePercent || stormType.equals("Broadcast Storm") && !usePercent)
                {
                    showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
                    FloodingControlPanel.setReady(owner, false);
                }
                return;
            }
            actionStatus = cli.getStormControlStatus(host, portName, usePercent);
            trapStatus = cli.getStormControlTrapStatus(host, portName, usePercent);
            risingThresholds = cli.getStormControlRisingThreshold(host, portName, usePercent);
            fallingThresholds = cli.getStormControlFallingThreshold(host, portName, usePercent);
            currentRates = cli.getStormControlCurrentRate(host, portName, usePercent);
            trapsSent = cli.getStormControlTrapsSent(host, portName, usePercent);
        }
        // One row per interface. Every other array is read with the same index, so each must be at
        // least as long as interfaces.
        int count = interfaces.length;
        List rows = new ArrayList(count);
        for(int j = 0; j < count; j++)
            rows.add(new ConfigRow(null, interfaces[j]));

        tableModel.setItems(rows);
        String actionStates[] = cli.getStormControlState(host, portName, usePercent);
        // An "Invalid input" reply in the first entry leaves the action-state column unfilled and
        // sets the owner's ready flag instead; the trap-state query below follows the same rule.
        if(actionStates[0].indexOf("Invalid input") == -1)
        {
            for(int k = 0; k < count; k++)
                ConfigRow.setVersionOf((ConfigRow)rows.get(k), actionStates[k]);

            tableModel.updateRange(1, 1);
        } else
        {
            FloodingControlPanel.setReady(owner, true);
        }
        for(int l = 0; l < count; l++)
            ConfigRow.setSerialOf((ConfigRow)rows.get(l), actionStatus[l]);

        // Each column is refreshed on its own with updateRange(n, n) right after it is filled.
        tableModel.updateRange(2, 2);
        String trapStates[] = cli.getStormControlTrapState(host, portName, usePercent);
        if(trapStates[0].indexOf("Invalid input") == -1)
        {
            for(int i1 = 0; i1 < count; i1++)
                ConfigRow.setUptimeOf((ConfigRow)rows.get(i1), trapStates[i1]);

            tableModel.updateRange(3, 3);
        } else
        {
            FloodingControlPanel.setReady(owner, true);
        }
        for(int j1 = 0; j1 < count; j1++)
            ConfigRow.setModelOf((ConfigRow)rows.get(j1), trapStatus[j1]);

        tableModel.updateRange(4, 4);
        for(int k1 = 0; k1 < count; k1++)
            ConfigRow.setTimeStampOf((ConfigRow)rows.get(k1), risingThresholds[k1]);

        tableModel.updateRange(5, 5);
        for(int l1 = 0; l1 < count; l1++)
            ConfigRow.setRevisionOf((ConfigRow)rows.get(l1), fallingThresholds[l1]);

        tableModel.updateRange(6, 6);
        for(int i2 = 0; i2 < count; i2++)
            ConfigRow.setStatusOf((ConfigRow)rows.get(i2), currentRates[i2]);

        tableModel.updateRange(7, 7);
        for(int j2 = 0; j2 < count; j2++)
            ConfigRow.setLocationOf((ConfigRow)rows.get(j2), trapsSent[j2]);

        tableModel.updateRange(8, 8);
        // Ports for this device, taken from the owner's stats chart, are reselected by matching
        // column 0.
        tableModel.selectRowsLater(0, FloodingControlPanel.getStatsChart(owner).getPortsFor(switchInfo));
        // A refused query earlier in this load has set the ready flag. Only the multicast/percent
        // or broadcast/packet panel reports it, and it clears the flag afterwards.
        if((stormType.equals("Multicast Storm") && usePercent || stormType.equals("Broadcast Storm") && !usePercent) && FloodingControlPanel.isReady(owner))
        {
            showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
            FloodingControlPanel.setReady(owner, false);
        }
    }

    public void accept(Action action)
    {
        if(action == upperField || action == lowerField)
        {
            StringField textfield = (StringField)action;
            String text = textfield.getText();
            float level;
            try
            {
                level = Float.parseFloat(text);
            } catch(NumberFormatException e)
            {
                // Checked on every key, so an empty or half-typed number waits for the next one.
                return;
            }
            // On that switch family, levels above 100 or with more than two decimals are rejected;
            // for example, "12.345" gives the format error and "100" passes. Other switches allow
            // up to 4294967295, the largest unsigned 32-bit value.
            String error = null;
            if(switchInfo.hasFeature("is_calhounII_running"))
            {
                if(level > 100F)
                    error = "Level out of range [0-100.00].";
                else
                if(text.indexOf('.') != -1 && text.substring(text.indexOf('.') + 1).length() > 2)
                    error = "Incorrect value. Should be xx.xx format.";
            } else
            if(level > 4294967295D)
                error = "Level out of range [0-4294967295].";
            if(error != null)
                textfield.setError(true, error);
        }
    }
}
