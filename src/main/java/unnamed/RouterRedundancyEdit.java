package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This panel edits an existing HSRP group or adds a new one to the groups table.
 */
public final class RouterRedundancyEdit extends WizardPanel implements Visitor
{
    /**
    * @label FormSection: group fields
    */
    protected FormSection groupPanel;

    /**
    * @label ComboBoxField: Interface
    */
    protected ComboBoxField interfaceBox;

    /**
    * @label IpAddressField: Virtual IP address
    */
    protected IpAddressField ipAddressField;

    /**
    * @label LongField: Number 
    */
    protected LongField groupNumberField;

    /**
    * @label TextField: Name
    */
    protected StringField groupNameField;

    /**
    * @label LongField: Priority
    */
    protected LongField priorityField;

    /**
    * @label CheckBoxCellEditor: Preemption
    */
    protected CheckBoxCellEditor preemptionCheck;
    protected ItemTablePanel groups;

    // adding new group
    protected boolean isNewGroup;
    protected Device deviceSession;

	protected static Logger logger = Logger.forLevel(2);

    public RouterRedundancyEdit(CmsApplet context, ItemTablePanel groups, Device deviceSession, boolean isNewGroup)
    {
		super(context);
		this.groups = groups;
		this.deviceSession = deviceSession;
		this.isNewGroup = isNewGroup;
    }

    /**
     * <p> 
     * Sets up the fields of this wizard panel.
     *
     */
    public void buildContent()
    {
        groupPanel = new FormSection(4);
        LayoutConstraints constraints = new LayoutConstraints(10,2,0);
        groupPanel.setDatePart(constraints);
		if (isNewGroup) {
			setTitle("Create HSRP Group");
			setDescription("reduncrt");
		} else {
			setTitle("Modify HSRP Group");
			setDescription("redundet");
		}
		setHelpTopic("reduncrt");
		
		// Group number is limited to 0-255; a blank value is later stored as "0".
		groupNumberField =new LongField("Number <0-255>", (long) 0,(long) 255);
		groupNumberField.setIgnoreChanges(true);
		groupPanel.addVisitor(groupNumberField);
		groupNameField =new StringField("Name",15);
		groupPanel.addVisitor(groupNameField);

		ipAddressField =new IpAddressField("Virtual IP Address");
		ipAddressField.setIgnoreChanges(true);
		groupPanel.addVisitor(ipAddressField);
		// Registering as visitor makes matches() and apply() act only when the action is
		// ipAddressField.
		ipAddressField.addListener((Visitor) this);

		// Priority defaults to 100 within 0-255; matches() also falls back to "100" when the edit
		// value is blank.
		priorityField =new LongField("Priority", (long) 100,(long) 0,(long) 255);
		priorityField.setIgnoreChanges(true);
		groupPanel.addVisitor(priorityField);
		interfaceBox =new ComboBoxField("Interface");
		groupPanel.addVisitor(interfaceBox);
		preemptionCheck =new CheckBoxCellEditor("Preemption");
		groupPanel.addVisitor(preemptionCheck);
        addVisitor(groupPanel);
	}

    /**
     * <p>
     * Assigns the help ids of the fields.
     *		  
     */
    protected void onBeforeShow()
    {
		interfaceBox.setHelpId("rrcre6");
		ipAddressField.setHelpId("rrcre3");
		groupNumberField.setHelpId("rrcre1");
		groupNameField.setHelpId("rrcre2");
		priorityField.setHelpId("rrcre4");
		preemptionCheck.setHelpId("rrcre5");
    }

    /** 
     * <p>
     * Copies the entered values into the groups table. For a new group the
     * table is searched for a row with the same group number and interface;
     * if one exists, the user is asked whether to apply the settings to it,
     * otherwise a new row is added. For an existing group the selected row
     * is updated.
     * @param action <code>Action</code> the table 
     * @return <code>boolean</code>
     * @throw <code>ApplyException<code>
     *
     */
    public boolean matches(Action action) throws ApplyException
    {
		// Only actions from ipAddressField change the table; any other action returns true without
		// touching it.
		if (action == ipAddressField) {
			HsrpGroupRow row = new HsrpGroupRow(new HsrpGroupEntry());
			boolean firstGroup = false;
			if (isNewGroup) {
				Iterator it = groups.getItems().iterator();
				HsrpGroupRow temp = null;
				boolean match = false;
				while(it.hasNext()) {
					temp = (HsrpGroupRow) it.next();
					// A null or blank edit value counts as group number "0", the same default used
					// when the row is written, so duplicates are found consistently.
					String number = String.valueOf(groupNumberField.getEditValue());
					String intfName =  (String)interfaceBox.getOriginalValue();
					if (number.equalsIgnoreCase("null") || number.equals(""))
							number = "0";
					if (temp.getGroupNumber().trim().equals(number)){
						// A row is a duplicate only when both the trimmed group number and the
						// interface (case-insensitive) match; the first such row is reused.
						if (temp.getInterface().equalsIgnoreCase(intfName)) {
							match = true;
							row = temp;
							break;
						}
					}
				}
				if (match) {
					boolean ret = CmsMessageDialog.askYesNoForFrame(getFrame(null), "Duplicate Group Number", "<html>The group number " + row.getGroupNumber() + " is already used for the " + "interface " + row.getInterface() + ".<P>" + "Apply these settings to that group?</html>");
					// Declining the prompt returns false and leaves the table untouched.
					if (!ret)
						return false;
				} else {
					row = new HsrpGroupRow(new HsrpGroupEntry());
					// firstGroup marks a freshly created row, the only case in which a row is
					// added to the table; a matched existing row is updated in place.
					firstGroup = true;
				}
			} else {
				// Editing assumes at least one row is selected; only the first selected row is
				// edited.
				row = (HsrpGroupRow) groups.getSelectedItems().get(0);;
			}
			// copy the entered fields into the row
			boolean dirty = false;
			// Fields are copied only if at least one of them changed, so an untouched form leaves
			// the row as it was.
			if (interfaceBox.isChanged() || ipAddressField.isChanged() ||
				groupNumberField.isChanged() || groupNameField.isChanged() ||
				priorityField.isChanged() || preemptionCheck.isChanged()) {
				dirty = true;
				// Set field element in row being added or changed
				row.setInterface(((String)interfaceBox.getOriginalValue()).trim());
				String value = ipAddressField.getValue().trim();
				// An empty virtual IP is stored as "unknown" instead of an empty string.
				if (value.length() == 0)
					value = "unknown";

				row.setVirtualIp(value);
				String number = String.valueOf(groupNumberField.getEditValue());
				if (number.equalsIgnoreCase("null") || number.trim().equals(""))
					number = "0";
				row.setGroupNumber(number.trim());
				row.setGroupName(groupNameField.getValue().trim());
				value = (String.valueOf(priorityField.getEditValue())).trim();
				if (value.equalsIgnoreCase("null") || value.length() == 0)
					value = "100";
				row.setPriority(value);
				row.setPreemption(((preemptionCheck.isCommittedChecked() ? "Yes" : "No")).trim());
			}
			// add the row if it is a new group
			if (isNewGroup && firstGroup) {
				groups.addOrUpdateItem(row);
			}
			if (dirty)
				groups.markRangeChanged(0, groups.getCount() - 1);
		}
		return true;
  }

    /**
     * <p>
     * Fills the fields when this panel is entered. For a new group the
     * interface names are read from the device and set to the combo box
     * interfaceBox; otherwise the values of the selected row are shown.
     * @param action <code>Action</Code> 
     * @throw <code>ApplyException</code> 
     *
     */
  public void apply(Action action) throws ApplyException
  {
		if (action == ipAddressField) {
			List intfNames;
			// A new group offers every interface read from the device; an existing group's
			// interface is fixed to the one in its row.
			if (isNewGroup) {
				// populate Interface combo box
				InterfaceParser ipa = new InterfaceParser();
				intfNames = new ArrayList();
				
				// read the interface names from the device
                CliDevice cliDevice = deviceSession.getCli();
                String devicename = deviceSession.getSwitchId();
				try {
					InterfaceParser it = cliDevice.getInterfaceInfo(devicename);
 
					Iterator iterator = it.getEntries().iterator();
					InfoRecord item;
					while(iterator.hasNext()) {
						item = (InfoRecord) iterator.next();
						intfNames.add(item.label);
					}
				} catch (DeviceException e) {
					// A read failure is only logged, so the combo box is set to an empty list and
					// the panel stays usable.
					logger.error("RouterRedundancyEdit: Error reading HSRP groups from device " + e.getMessage());
				}

				interfaceBox.setItems(intfNames);
				interfaceBox.setValue(null); // no preselected entry
			} else {
				// Show the values of the selected row
				HsrpGroupRow row = (HsrpGroupRow) groups.getSelectedItems().get(0);;
				ipAddressField.setValue(row.getVirtualIp());
				try {
					// Group number and priority are parsed from the row's text; unparsable values
					// are logged and leave the field as it was.
					int number = Integer.parseInt(row.getGroupNumber());
					groupNumberField.setValue(number);
				} catch (NumberFormatException f) {
					logger.error("RouterRedundancyEdit: Unable to determine HSRP group number - " + f.getMessage());
				}
				groupNameField.setValue(row.getGroupName());
				try {
					int prio = Integer.parseInt(row.getPriority());
					priorityField.setValue(prio);
                } catch (NumberFormatException f) {
					logger.error("RouterRedundancyEdit: Unable to determine HSRP group number - " + f.getMessage());
                }
				preemptionCheck.setChecked((row.getPreemption().equalsIgnoreCase("Yes")));
				intfNames = new ArrayList();
				intfNames.add(row.getInterface());
				interfaceBox.setItems(intfNames);
				interfaceBox.setValue(null);
                interfaceBox.setSelectedItem(false);
				// The group number identifies an existing group and cannot be changed while
				// editing.
				groupNumberField.setEnabled(false);
            }
		}
    }
}
