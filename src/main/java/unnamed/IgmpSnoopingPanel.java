/*
 * Edits IGMP snooping on the selected switch: a global enable checkbox plus a per-VLAN table of
 * status, immediate-leave and learning method. apply reads the global state and the VLAN rows from
 * the device CLI into the widgets. Modify opens an IgmpSnoopingEditor on the table. matches writes
 * back the checkbox if it changed, then each changed VLAN row, and stops at the first row whose
 * writes fail. Each of these methods first re-reads the selected device from the owner dialog, so
 * the device used is the one selected at call time.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class IgmpSnoopingPanel extends WizardPanel
{
	private final IgmpSnoopingDialog owner;
	private FormSection rootPanel;
	private CheckBoxCellEditor igmpEnableCheck;
	private ItemTablePanel vlanTable;
	private LabeledButton modifyButton;
	/**
	 * Only incremented from zero, so apply shows at most one table-loading error for this panel's
	 * lifetime.
	 */
	private int errorCount;

	/** Methods */

	public IgmpSnoopingPanel(IgmpSnoopingDialog owner, CmsApplet ws)
	{
		super(ws);
		this.owner = owner;

		this.errorCount = 0;
	}

	/** Implementation of abstract WizardPanel methods */

	// create ui components
	public void buildContent()
	{
		setTitle("Settings");

		rootPanel = new FormSection();
		addVisitor(rootPanel);

		igmpEnableCheck = new CheckBoxCellEditor("Enable IGMP Snooping");
		rootPanel.addVisitor(igmpEnableCheck);

		vlanTable = new ItemTablePanel(new String[] {"VLAN ID", "Status", "Immediate-Leave", "Learning Method"});
		vlanTable.setSelectionMode(0);
		// event handler
		vlanTable.addListener((Visitor) this);
		vlanTable.addListener((SectionListener) this);
		vlanTable.setPreferredSize(400, 150);
		rootPanel.addVisitor(vlanTable);

		modifyButton = new LabeledButton("Modify");
		modifyButton.setEnabled(false);
		// event handler
		modifyButton.addListener((SectionListener) this);
		rootPanel.addVisitor(modifyButton);
		modifyButton.setPriority(3);
	}

	public void onSectionDeactivated(Action caller)
	{
		// Modify is usable only while a VLAN row is selected.
		if (caller == vlanTable)
			modifyButton.setEnabled(! vlanTable.isSelectionEmpty());
	}

	public boolean matches(Action caller)
	{
		// The global setting is sent only when the checkbox was edited, and its edit is then
		// committed as successful.
		if (igmpEnableCheck.isChanged())
		{
			IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());

			IgmpSnoopingDialog.getSwitchModel(owner).getCli().setIgmpSnooping(
				IgmpSnoopingDialog.getSwitchModel(owner).getSwitchId(), igmpEnableCheck.isChecked());
			igmpEnableCheck.finishEdit(true, null);
		}

		List changed = null;
		// With no VLAN edits the method reports success right away, even when only the checkbox
		// changed.
		if (! vlanTable.isChanged())
		{
			return true;
		}

		boolean retCode = true;
		IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());

		CliDevice cliDevice = IgmpSnoopingDialog.getSwitchModel(owner).getCli();
		String host = IgmpSnoopingDialog.getSwitchModel(owner).getSwitchId();

		// Each changed item is a ValuePair whose first holds the row as loaded and whose second
		// holds the row as edited.
		changed = vlanTable.getChangedItems();
		Iterator iter = changed.iterator();
		while (iter.hasNext())
		{
			ValuePair pair = (ValuePair)iter.next();

			IgmpSnoopingVlanRow orig = (IgmpSnoopingVlanRow)pair.first;
			IgmpSnoopingVlanRow edited = (IgmpSnoopingVlanRow)pair.second;

			boolean saveCode1 = true;
			// Both branches send the edited status, so status and immediate-leave are written for
			// every changed row; a row edited only in its learning method still resends both.
			if (! orig.status.equals(edited.status))
			{
				save: {
					saveCode1 &= cliDevice.setIgmpSnoopingVlan(
						host, edited.vlan, (edited.status.equals("Enabled"))
					);
					break save;
				}
			}
			else
			{
				save: {
					saveCode1 &= cliDevice.setIgmpSnoopingVlan(
						host, edited.vlan, (edited.status.equals("Enabled"))
					);
				}
			}

			boolean saveCode2 = true;
			if (! orig.immediateLeave.equals(edited.immediateLeave))
			{
				save: {
					saveCode2 &= cliDevice.setIgmpSnoopingImmediateLeave(
						host, edited.vlan, (edited.immediateLeave.equals("Enabled"))
					);
					break save;
				}
			}
			else
			{
				save: {
					saveCode2 &= cliDevice.setIgmpSnoopingImmediateLeave(
						host, edited.vlan, (edited.immediateLeave.equals("Enabled"))
					);
				}
			}

			// The learning method is sent only when it differs, and its result is folded into
			// saveCode2 together with immediate-leave.
			if (! orig.learningMethod.equals(edited.learningMethod))
			{
				save: {
					saveCode2 &= cliDevice.setIgmpSnoopingMrouteLearn(
						host, edited.vlan, edited.learningMethod
					);
				}
			}

			// A row succeeds only if each of its writes returned true. The row is committed with
			// that outcome, and on failure the loop stops, leaving later rows without a
			// commitReplace.
			retCode = saveCode1 & saveCode2;
			vlanTable.commitReplace(pair, retCode, null);

			if (! retCode)
			{
				break;
			}
		}

		// allow the widget to stop tracking changes
		vlanTable.commitAll(retCode, null);

		return retCode;
	}

	public void apply(Action caller)
	{
		int nVlans = 0;

		IgmpSnoopingDialog.setSwitchModel(owner, IgmpSnoopingDialog.getSnoopingPanel(owner).getSelectedDevice());

        CliDevice cliDevice = IgmpSnoopingDialog.getSwitchModel(owner).getCli();
        String host = IgmpSnoopingDialog.getSwitchModel(owner).getSwitchId();

        // get the IGMP snooping state
        boolean igmpEnabled = cliDevice.isIgmpSnoopingEnabled(host);
        igmpEnableCheck.setChecked(igmpEnabled);

		// get the vlan table
		String[][] comms = cliDevice.getIgmpSnoopingVlans(host);
		// create the item list

        try
		{
            // If reading the length throws, for example on a null array, one error is shown and
            // nVlans stays 0, so the table is loaded empty.
            nVlans = comms.length;

        }
        catch (Exception e)
		{
			if (this.errorCount == 0)
            {
                showError("Error Occured in Setting Table \n" + e.toString());
                this.errorCount++;
            }
        }
		List origItems = new Vector(nVlans);
		for (int i = 0; i < nVlans; ++i)
		{
			// Each String[] from the CLI becomes one IgmpSnoopingVlanRow, the type matches casts
			// items back to.
			origItems.add(new IgmpSnoopingVlanRow(comms[i]));
		}

		// now fill in the table
		vlanTable.setItems(origItems);
	}

	public void onSectionChanged(Action caller)
	{
		if (caller == modifyButton)
		{
			// Modify opens an editor on the selected VLAN row.
			addChildPanel(new IgmpSnoopingEditor(context, vlanTable));
		}
	}
}
