/*
 * Specializes the shared index-to-value table for three DSCP maps chosen by tableType, supplying
 * per-type column names, defaults, allowed values and the device calls that read and write each
 * map. On apply the base class passes readDeviceValues into setValues, and readDeviceValues first
 * switches the rows to DSCP labels on devices without the full 0-63 feature. parseIndex and
 * getMaxIndex follow the same feature so each row lands in the right DSCP slot. On commit, matches
 * either stores the whole map into the selected WRED profiles or sends only the changed entries
 * through pushToDevice, then commits the table with the outcome.
 */
package unnamed;

import java.util.Iterator;

/**
 * DSCP table whose meaning depends on tableType: 0 is a policed DSCP map, 1 is DSCP to CoS, and 2
 * is DSCP to threshold for the selected WRED profiles.
 */
public class DscpTablePanel extends DscpTableBase
{

    /**
     * A value outside 0 to 2 matches no case, so getColumnNames, getValidRange and
     * readDeviceValues return null for it.
     */
    protected int tableType;
    /**
     * When this is non-null, matches never writes to the device; only type 2 copies the edits into
     * the selected profiles.
     */
    protected ItemListPanel policyTable;

    /**
     * Builds the policed DSCP map with no profile list.
     */
    public DscpTablePanel(CmsApplet pcontext, DeviceSelectorPanel parent)
    {
        this(pcontext, parent, null, 0);
    }

    public DscpTablePanel(CmsApplet pcontext, DeviceSelectorPanel parent, int _tableType)
    {
        // With no profile list, matches sends changes straight to the device.
        this(pcontext, parent, null, _tableType);
    }

    public DscpTablePanel(CmsApplet pcontext, DeviceSelectorPanel parent, ItemListPanel mainTable, int _tableType)
    {
        super(pcontext, parent);
        policyTable = mainTable;
        tableType = _tableType;
    }

    public void buildContent()
    {
        super.buildContent();
        switch (tableType)
        {
        case 0:
            setTitle("Policed DSCP Table");
            break;

        case 1:
            setTitle("DSCP-CoS");
            break;

        case 2:
            setTitle("DSCP-Threshold");
            break;
        }
    }

    protected String[] getColumnNames()
    {
        switch (tableType)
        {
        case 0:
            String res1[] = {
                "DSCP", "To DSCP"
            };
            return res1;

        case 1:
            String res2[] = {
                "DSCP", "CoS"
            };
            return res2;

        case 2:
            String res3[] = {
                "DSCP", "Threshold"
            };
            return res3;
        }
		return null;
    }

    /**
     * Defaults for "Set Defaults". Devices with the full 0-63 range get 64 entries; other devices
     * get 57 entries, indexed up to DSCP 56.
     */
    protected int[] getFactoryDefaults()
    {
        int defaults[] = null;
        // Relies on device having been set by apply or readDeviceValues.
        if (super.device.hasFeature("DSCP Values 0-63 Supported"))
        {
            // With 64 slots, slot i is DSCP i with no offset.
            defaults = new int[64];
            for (int i = 0; i < defaults.length; i++)
            {
                switch (tableType)
                {
                case 0:
                    // Each DSCP maps to itself.
                    defaults[i] = i;
                    break;

                case 1:
                    // For example, DSCP 46 gives CoS 5 and DSCP 63 gives CoS 7.
                    defaults[i] = i / 8;
                    break;

                case 2:
                    // Every DSCP starts at threshold 1, the lower allowed value.
                    defaults[i] = 1;
                    break;
                }
            }

        } else
        {
            // On limited devices only type 1 is filled in. Indexes that are not listed DSCP values
            // get -1, and types 0 and 2 stay all zero.
            defaults = new int[57];
            switch (tableType)
            {
            case 1:
                for (int i = 0; i < defaults.length; i++)
                {
                    switch (i)
                    {
                    default:
                        defaults[i] = -1;
                        break;

                    case 0:
                        defaults[i] = 0;
                        break;

                    case 8:
                    case 10:
                        defaults[i] = 1;
                        break;

                    case 16:
                    case 18:
                        defaults[i] = 2;
                        break;

                    case 24:
                    case 26:
                        defaults[i] = 3;
                        break;

                    case 32:
                    case 34:
                        defaults[i] = 4;
                        break;

                    case 40:
                    case 46:
                        defaults[i] = 5;
                        break;

                    case 48:
                        defaults[i] = 6;
                        break;

                    case 56:
                        defaults[i] = 7;
                        break;
                    }
                }

                break;
            }
        }
        return defaults;
    }

    /**
     * Reloads the device, switches to label rows when the device lacks the full DSCP range, and
     * reads the current map for this table type.
     */
    protected int[] readDeviceValues()
    {
        // The device is fetched again, so the table always reads from the current selection.
        super.device = parentPanel.getSelectedDevice();
        CliDevice cli = super.device.getCli();
        String devName = super.device.getSwitchId();
        if (!super.device.hasFeature("DSCP Values 0-63 Supported"))
        {
            // Labels are set while the argument to setValues is evaluated, so setValues already
            // builds one row per label.
            setLabels(QosUtil.DSCP_LABELS);
        } else
        {
            setLabels(null);
        }
        switch (tableType)
        {
        case 0:
            return cli.getPolicedDscpMap(devName);

        case 1:
            return cli.getDscpToCosMap(devName);

        case 2:
            // Type 2 requires a non-null policyTable with at least one selected profile.
            return ((WredProfile)policyTable.getSelectedItems().get(0)).getDscpValues();
        }
		return null;
    }

    protected int parseIndex(Object index)
    {
        // Must agree with readDeviceValues: label rows go back to their DSCP number through
        // QosUtil.dscpValue, numeric rows parse as integers.
        if (!super.device.hasFeature("DSCP Values 0-63 Supported"))
        {
            return QosUtil.dscpValue((String)index);
        } else
        {
            return super.parseIndex(index);
        }
    }

    protected int getMaxIndex()
    {
        // Label rows hold sparse DSCP numbers, so arrays are sized 57 and indexed directly by DSCP
        // instead of by row count.
        if (!super.device.hasFeature("DSCP Values 0-63 Supported"))
        {
            return 56;
        } else
        {
            return super.getMaxIndex();
        }
    }

    protected int[] getValidRange()
    {
        switch (tableType)
        {
        case 0:
            // Any DSCP from 0 to 63 may be the target.
            int res1[] = {
                0, 63
            };
            return res1;

        case 1:
            // CoS values span 0 to 7.
            int res2[] = {
                0, 7
            };
            return res2;

        // Threshold allows only 1 or 2, and a two-entry range is checked by bounds alone.
        case 2:
            int res3[] = {
                1, 2
            };
            return res3;
        }
		return null;
    }

    /**
     * A false return from the CLI setter becomes the message "Error", and null means success,
     * which matches tests as message == null. Type 2 also passes the selected profiles as strings.
     */
    protected String pushToDevice(CliDevice cli, String devName, Integer vlanidsNew[])
        throws DeviceException
    {
        Object message = null;
        boolean worked = true;
        switch (tableType)
        {
        case 0:
            worked = cli.setPolicedDscpMap(devName, vlanidsNew);
            break;

        case 1:
            worked = cli.setDscpCosMap(devName, vlanidsNew);
            break;

        case 2:
            worked = cli.setWrrDscpThresholds(devName, vlanidsNew, QosUtil.toStringList(policyTable.getSelectedItems()));
            break;
        }
        if (!worked)
        {
            return "Error";
        } else
        {
            return null;
        }
    }

    public boolean matches(Action v)
    {
        // With no pending edits the commit succeeds without doing anything.
        if (v == table && table.isChanged())
        {
            String message = null;
            boolean worked = true;
            int val[];
            // When attached to a profile list, edits are written into the selected profiles and
            // not sent to the device; otherwise only the changed entries are pushed.
            if (policyTable != null)
            {
                for (Iterator i = policyTable.getSelectedItems().iterator(); i.hasNext();)
                {
                    WredProfile profile = (WredProfile)i.next();
                    switch (tableType)
                    {
                    case 2:
                        // Each profile gets a full array built from every row, not the -1-marked
                        // changes.
                        val = getMapping();
                        profile.setDscpValues(val);
                        break;
                    }
                }

                policyTable.copySelected();
            } else
            {
                try
                {
                    super.device = parentPanel.getSelectedDevice();
                    CliDevice cli = super.device.getCli();
                    String devName = super.device.getSwitchId();
                    // Unchanged slots stay -1, so only the entries the user edited are sent.
                    val = getCurrentValues();
                    Integer valInt[] = QosUtil.toIntegers(val);
                    message = pushToDevice(cli, devName, valInt);
                    worked = message == null;
                }
                catch (DeviceException ne)
                {
                    // A device error becomes the commit message and marks the commit failed.
                    message = ne.getMessage();
                    worked = false;
                }
            }
            // The profile branch always reaches here with worked true and a null message.
            table.commitAll(worked, message);
            return worked;
        }
        return true;
    }
}
