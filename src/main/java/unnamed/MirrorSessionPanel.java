/*
 * Edits one mirror session on a device. It offers a checkbox table of ingress source interfaces
 * and VLANs, an egress source choice, a destination interface with an encapsulation, and a VLAN
 * filter string. setDevice and setOtherSession must be called before apply, which reads port
 * names, VLANs and the session's current settings from the driver and fills every widget. isValid
 * checks conflicts within this session and against the sibling session, accept checks the filter
 * syntax, and matches writes monitor directions, the destination and the filter back through the
 * driver. The interface and VLAN lists are static, so every instance shares whatever the latest
 * apply loaded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public final class MirrorSessionPanel extends WizardPanel
{
	// shared instances
	private static List vlanList;
	/**
	 * Static and replaced on each apply of any instance, so the builders below see the ports of
	 * the device most recently loaded by any session panel.
	 */
	private static List interfaceList;

	// instance data
	private MirrorSessionPanel otherSession;
	/**
	 * Holds the session as read in apply. onSectionChanged keeps its destinationPorts in step with
	 * the destination combo, and isValid compares it with the other session's.
	 */
	private SpanSession sessionConfig;

	// item data
	private Device device;
	/**
	 * Session number passed to the driver for every read and write and shown in the title; the
	 * constructor always replaces the -1.
	 */
	private int sessionIndex = -1;

	// ui components
	private ItemTablePanel ingressTable;
	private LabeledButton selectAllButton;
	private LabeledButton deselectAllButton;
	private ComboBoxField egressInterfaceField;
	private ComboBoxField destinationInterfaceField;
	private ComboBoxField encapsulationField;
	private StringField vlanFilterField;

	// construction
	public MirrorSessionPanel(CmsApplet appContext, int idCode)
	{
		super(appContext);
		sessionIndex = idCode;
	}

	/** Implementation of WizardPanel */

	// content construction
	public void buildContent()
	{
		setTitle("Session " + Integer.toString(sessionIndex));

		FormSection sourceSection = new FormSection();
		sourceSection.setTitle("Ingress Source (Monitored) Interfaces");
		addVisitor(sourceSection);

		ingressTable = new ItemTablePanel(new String[]{"Interface", "Ingress"});
		ingressTable.setSelectionMode(-1);
		// The interface name column is read-only; only the Ingress checkbox column can be edited.
		ingressTable.setEnabledFlags(new boolean[]{false, true});
		ingressTable.setColumns(new CellEditorSource[] {null, new CheckBoxCellEditor()});
		FormSection buttonsSection = new FormSection(true, 2);

		selectAllButton = new LabeledButton("Select All Ingress Sources");
		deselectAllButton = new LabeledButton("Deselect All Ingress Sources");
		sourceSection.addVisitor(ingressTable);
		sourceSection.addVisitor(buttonsSection);
		buttonsSection.addVisitor(selectAllButton);
		buttonsSection.addVisitor(deselectAllButton);

		FormSection destSection = new FormSection(2);

		egressInterfaceField = new ComboBoxField("Egress Source (Monitored) Interface: ");
		destSection.addVisitor(egressInterfaceField);

		destinationInterfaceField = new ComboBoxField("Destination (Monitoring) Interface: ");
		// The encapsulation choices are fixed by SpanSession.ENCAPSULATIONS.
		encapsulationField = new ComboBoxField("Destination Encapsulation: ", SpanSession.ENCAPSULATIONS);
		destSection.addVisitor(destinationInterfaceField);
		destSection.addVisitor(encapsulationField);

		vlanFilterField = new StringField("VLAN Filter: ", 15);
		destSection.addVisitor(vlanFilterField);

		selectAllButton.setPriority(3);
		deselectAllButton.setPriority(3);
		vlanFilterField.setPriority(3);

		addVisitor(sourceSection);
		addVisitor(destSection);

		/** event handlers */

		ingressTable.addListener((Visitor) this); // item modified
		ingressTable.setPreferredSize(200, 150);
		selectAllButton.addListener((SectionListener) this);
		deselectAllButton.addListener((SectionListener) this);

		destinationInterfaceField.addListener((SectionListener) this);
		// Registering as Acceptor routes filter edits to accept, which checks the VLAN list
		// syntax.
		vlanFilterField.addListener((Acceptor) this);
	}

	/**
	 * buildDestinationChoices
	 * buildEgressChoices
	 * firstMonitoredInterface
	 * buildIngressRows
	 * buildVlanRows
	 *
	 * Utility functions for the table widget.
	 */
	private List buildDestinationChoices()
	{
		// The result starts with an empty choice, followed by every interface that is neither a
		// member of a port group nor named with Port-channel. For example, with Gi0/1, Gi0/2 and
		// Port-channel1, where Gi0/2 is a group member, the choices are "" and Gi0/1.
		BaseCliDriver driver = (BaseCliDriver)device.getCli();
		String host = device.getSwitchId();
		List excluded = new ArrayList();

		// add members current used by vlans
		Iterator iter = new ArrayList(driver.getPortGroups(host)).iterator();
		while (iter.hasNext())
		{
			List members = ((EtherChannelGroup)iter.next()).getEntries();
			if (members != null)
			{
				Iterator iter2 = members.iterator();
				while (iter2.hasNext())
				{
					EtherChannelMember member = (EtherChannelMember)iter2.next();
					excluded.add(member.getPortName());
				}
			}
		}

		List destPorts = new ArrayList();
		destPorts.add("");
		iter = interfaceList.iterator();
		while (iter.hasNext())
		{
			String ifName = (String)iter.next();
			if (!excluded.contains(ifName) &&
				ifName.indexOf("Port-channel") == -1)
			{
				destPorts.add(ifName);
			}
		}

		return destPorts;
	}

	/**
	 * Takes the first interface, in interfaceList order, whose portMap entry is marked
	 * enabledByDefault, or "" when none is; apply uses it as the egress combo's starting value.
	 */
	private String firstMonitoredInterface()
	{
		String egressInt = "";
		Iterator i = interfaceList.iterator();
		while (i.hasNext())
		{
			String portName = (String)i.next();
			DisplayOption opt = (DisplayOption)sessionConfig.portMap.get(portName);
			if (opt != null && opt.enabledByDefault)
			{
				egressInt = portName;
				break;
			}
		}

		return egressInt;
	}

	private List buildEgressChoices()
	{
		List choices = new ArrayList();
		// The leading empty string is the no-egress choice, matching the ""
		// firstMonitoredInterface returns.
		choices.add("");
		Iterator iter = interfaceList.iterator();
		while (iter.hasNext())
		{
			String name = (String)iter.next();
			choices.add(name);
		}

		return choices;
	}

	private List buildIngressRows()
	{
		List rows = new ArrayList();
		Iterator i = interfaceList.iterator();
		while (i.hasNext())
		{
			String portName = (String)i.next();
			Object[] cells = new Object[2];
			cells[0] = portName;
			DisplayOption opt = (DisplayOption)sessionConfig.portMap.get(portName);
			// A port with no portMap entry shows unchecked.
			cells[1] = new Boolean(opt != null &&
								   opt.selected);
			ValueArray va = new ValueArray(cells, new int[1]);
			rows.add(va);
		}

		return rows;
	}

	private List buildVlanRows()
	{
		List rows = new ArrayList();
		Iterator iter = vlanList.iterator();
		while (iter.hasNext())
		{
			Object cells[] = new Object[2];

			VlanTable vlan = (VlanTable)iter.next();
			// The row name "Vlan " plus the id doubles as the portMap key, and isValid recognises
			// VLAN rows by this prefix.
			cells[0] = "Vlan " + Integer.toString(vlan.vlanId);
			DisplayOption opt = (DisplayOption)sessionConfig.portMap.get(cells[0]);
			cells[1] = new Boolean(opt != null &&
								   opt.selected);
			ValueArray va = new ValueArray(cells, new int[1]);
			rows.add(va);
		}
		// Only the VLAN rows are sorted, with VlanComparator; apply places them after the
		// interface rows, which keep driver order.
		Collections.sort(rows, new VlanComparator());

		return rows;
	}

	/**
	 * Returns false when portName is this panel's egress choice or a checked row of its ingress
	 * table, and true when the name is absent from the table. The other session calls it to reject
	 * a destination this session already monitors.
	 */
	private boolean isSelectableIngress(String portName)
	{
		String egressInt = (String)egressInterfaceField.getOriginalValue();
		Iterator iter = ingressTable.getItems().iterator();
		while (iter.hasNext())
		{
			ValueArray va = (ValueArray)iter.next();
			String ifName = (String)va.getCell(0);
			boolean selected = ((Boolean)va.getCell(1)).booleanValue();
			boolean isEgress = ifName.equals(egressInt);
			if (ifName.equals(portName) &&
				(isEgress || selected))
			{
				return false;
			}
		}

		return true;
	}

	public boolean isValid()
	{
		if (! ingressTable.isChanged() &&
			! destinationInterfaceField.isChanged() &&
			! vlanFilterField.isChanged() &&
			! egressInterfaceField.isChanged())
			return true;

		StringBuffer errorMessage = new StringBuffer();

		String egressInt = (String)egressInterfaceField.getOriginalValue();
		boolean filtered = false;

		if (device.hasFeature("is_vegas_switch"))
		{
			// filtered is set only on devices with this feature, so the check of VLAN sources
			// against a filter further down applies only there.
			filtered = vlanFilterField.getDefaultValue().trim().length() > 0;

			// only one can use Vegas port at the same time
			if (sessionConfig.destinationPorts != null &&
				sessionConfig.destinationPorts.equals(otherSession.sessionConfig.destinationPorts))
			{
				errorMessage.append(sessionConfig.destinationPorts).append(" cannot be the destination port for both sessions.\n");
			}
		}

		// a port cannot be used for both source and destination concurrently
		if (sessionConfig.destinationPorts != null)
		{
			// The source-versus-destination and filter checks run only when a destination is
			// chosen.
			Iterator iter = ingressTable.getItems().iterator();
			while (iter.hasNext())
			{
				ValueArray va = (ValueArray)iter.next();
				String ifName = (String)va.getCell(0);
				boolean selected = ((Boolean)va.getCell(1)).booleanValue();
				boolean isEgress = ifName.equals(egressInt);

				// Example: with destination Gi0/3, a row Gi0/3 that is checked or is the egress
				// choice adds the source-and-destination error.
				if (ifName.equals(sessionConfig.destinationPorts) &&
					(isEgress || selected))
				{
					errorMessage.append("Session").append(sessionConfig.sessionId).append(": ");
					errorMessage.append(sessionConfig.destinationPorts).append(" cannot be a source and the destination port at the same time.\n");
				}
				if (filtered &&
					ifName.startsWith("Vlan") &&
					selected)
				{
					errorMessage.append("Session").append(sessionConfig.sessionId).append(": ");
					errorMessage.append("VLAN filters must not be specified when one or more VLANs have been specified as source VLANs.\n");
					// Cleared after the first hit, so the filter message is added once no matter
					// how many VLAN rows are checked.
					filtered = false;
				}
			}

			// the destination port must not be a source port of the other session
			if (device.hasFeature("is_vegas_switch") && !otherSession.isSelectableIngress(sessionConfig.destinationPorts))
			{
				errorMessage.append("Session").append(sessionConfig.sessionId).append(": ");
				errorMessage.append(sessionConfig.destinationPorts).append(" is already configured as source port in session ").append(otherSession.sessionConfig.sessionId).append(".\n");
			}
		}

		// Messages from all checks are joined into one dialog, and the panel is valid only when
		// none were added.
		if (errorMessage.length() != 0)
		{
			showError(errorMessage.toString());
		}

		return errorMessage.length() == 0;
	}

	public void setOtherSession(MirrorSessionPanel session)
	{
		this.otherSession = session;
	}

	public void setDevice(Device item)
	{
		this.device = item;
	}

	public boolean matches(Action caller) throws ApplyException
	{
		// Nothing is sent to the device when no widget changed.
		if (!ingressTable.isChanged() &&
			!egressInterfaceField.isChanged() &&
			!destinationInterfaceField.isChanged() &&
			!encapsulationField.isChanged() &&
			!vlanFilterField.isChanged())
			return true;

		BaseCliDriver driver = (BaseCliDriver)device.getCli();
		String host = device.getSwitchId();

		// Validated before any source is written, so an ApplyException here stops the writes.
		driver.ensureSession(host, sessionIndex);

		// process ingress interfaces
		List changed = ingressTable.getChangedItems();
		// Changed pairs are indexed by the interface name of the edited row, so the loop below can
		// commit each pair as it passes that row.
		HashMap changedMap = new HashMap();
		Iterator iter = changed.iterator();
		while (iter.hasNext())
		{
			ValuePair pair = (ValuePair)iter.next();
			changedMap.put(pair.second.getCell(0), pair);
		}

		// driver valid -- proceed
		String egressIf = (String)egressInterfaceField.getOriginalValue();
		// Every row, changed or not, is visited: each checked row and the egress row gets a
		// monitor-direction call, rows that are neither get none, and only changed rows are
		// committed.
		iter = ingressTable.getItems().iterator();
		while (iter.hasNext())
		{
			ItemTableRow va = (ItemTableRow)iter.next();
			String ifName = (String)va.getCell(0);
			boolean selected = ((Boolean)va.getCell(1)).booleanValue();
			boolean isEgress = egressIf.equals(ifName);
			// Example: if Gi0/1 is both checked and the egress choice, one call carries isEgress
			// and selected both true.
			if (selected || isEgress)
			{
				driver.applyMonitorDirection(host, sessionIndex, ifName, isEgress, selected);
			}
			// signal a commit
			ValuePair pair = (ValuePair)changedMap.get(ifName);
			if (pair != null)
				ingressTable.commitReplace(pair, true, null);
		}

		// signal the update
		ingressTable.finishEdit(true, null);
		egressInterfaceField.finishEdit(true, null);

		// process destination interface
		String port = (String)destinationInterfaceField.getOriginalValue();
		// The destination and its encapsulation are sent only when a destination is chosen; the
		// encapsulation is never sent alone.
		if (!port.equals(""))
			driver.setMonitorDestination(host, sessionIndex, port,
									  (String)encapsulationField.getOriginalValue());
		if (destinationInterfaceField.isChanged())
			destinationInterfaceField.finishEdit(true, null);
		if (encapsulationField.isChanged())
			encapsulationField.finishEdit(true, null);

		if (device.hasFeature("is_vegas_switch"))
		{
			// The filter is written only on devices with this feature and only when it is
			// non-empty.
			String filter = vlanFilterField.getDefaultValue();
			if (!filter.equals(""))
				driver.setVlanFilter(host, sessionIndex, filter);
			if (vlanFilterField.isChanged())
				vlanFilterField.finishEdit(true, null);
		}
		return true;
	}

	public void apply(Action caller) throws ApplyException
	{
		BaseCliDriver driver = (BaseCliDriver)device.getCli();
		String host = device.getSwitchId();

		// fill the content
		if (device.hasFeature("is_calhounII_running"))
		{
			// calhoun config
			vlanFilterField.setVisible(false);
			encapsulationField.setVisible(false);
			
		}
		else
		{
			// Devices without the calhoun feature show both fields again, undoing an earlier hide
			// when the panel is reloaded for another device.
			vlanFilterField.setVisible(true);
			encapsulationField.setVisible(true);
		}

		// get all the choices
		interfaceList = driver.getPortNames(host);
		// Both lists are static, so they must be loaded before the row and choice builders below
		// read them.
		vlanList = driver.getVlanList(host);
		// get the current configuration
		sessionConfig = driver.getSpanSession(host, sessionIndex);

		// load the ingress table
		List items = new ArrayList();
		items.addAll(buildIngressRows());
		items.addAll(buildVlanRows());
		ingressTable.setItems(items);

		// first define the first monitored as our egress
		egressInterfaceField.setItems(buildEgressChoices());
		// The egress choice is rebuilt from the portMap flags rather than read from a separate
		// setting.
		egressInterfaceField.setValue(firstMonitoredInterface());

		// set the destination ports available
		destinationInterfaceField.setItems(buildDestinationChoices());
		destinationInterfaceField.setValue(sessionConfig.destinationPorts != null ? sessionConfig.destinationPorts : "");
		// A missing encapsulation shows as "Native", and a missing destination or filter shows as
		// empty.
		encapsulationField.setValue(sessionConfig.encapsulation != null ? sessionConfig.encapsulation : "Native");
		vlanFilterField.setValue(sessionConfig.filterVlans != null ? sessionConfig.filterVlans : "");
	}

	public void accept(Action caller)
	{
		// Only the filter field is checked here, and an empty filter is accepted.
		if (caller.equals(vlanFilterField))
		{
			String value = vlanFilterField.getDefaultValue().trim();
			if (value.length() == 0)
				return;

			// Delimiters come back as tokens, so "1-5,10" yields 1, -, 5, ",", 10. Each pass reads
			// one number and then, if more follows, one separator that must itself be followed by
			// another token.
			StringTokenizer tokens = new StringTokenizer(value, ",-", true);

			do
			{
				int number = -1;
				try
				{
					String next = tokens.nextToken().trim();
					number = Integer.parseInt(next);
				}
				catch (NumberFormatException e)
				{
					vlanFilterField.setError(true, "Bad VLAN list.");
					return;
				}

				// Each number must lie in 0..1005. For example, "1006" or "a" sets the field error
				// and stops checking.
				if (number < 0 || number > 1005)
				{
					vlanFilterField.setError(true, "Bad VLAN list.");
					return;
				}

				if (tokens.hasMoreTokens())
				{
					String separator = tokens.nextToken();
					if (! separator.equals("-") && ! separator.equals(","))
					{
						vlanFilterField.setError(true, "Bad VLAN list.");
						return;
					}
					// A trailing separator such as in "1-" or "1," is rejected.
					if (! tokens.hasMoreTokens())
					{
						vlanFilterField.setError(true, "Bad VLAN list.");
						return;
					}
				}
			}
			while (tokens.hasMoreTokens());
		}
	}

	public void onSectionChanged(Action caller)
	{
		if (caller == selectAllButton)
		{
			Iterator iter = ingressTable.getItems().iterator();
			// The cells are changed in place on each row, and marking rows 0 to size-1 reports
			// those edits to the table.
			int maxValue = ingressTable.getItems().size();
			while (iter.hasNext())
			{
				ValueArray ent = (ValueArray)iter.next();
				ent.setCell(1, new Boolean(true));
			}
			ingressTable.markRangeChanged(0, maxValue - 1);
		}
		else if (caller == deselectAllButton)
		{
			Iterator iter = ingressTable.getItems().iterator();
			int maxValue = ingressTable.getItems().size();
			while (iter.hasNext())
			{
				ValueArray ent = (ValueArray)iter.next();
				ent.setCell(1, new Boolean(false));
			}
			ingressTable.markRangeChanged(0, maxValue - 1);
		}
		else if (caller == destinationInterfaceField)
		{
			// The empty choice clears destinationPorts to null, which turns off the destination
			// checks in isValid. Any other choice is stored at once, so isValid on either panel
			// sees it before matches runs.
			String dstInterface = (String)destinationInterfaceField.getOriginalValue();
			if (!dstInterface.equals(""))
			{
				sessionConfig.destinationPorts = dstInterface;
			}
			else
			{
				sessionConfig.destinationPorts = null;
			}
		}
	}
}
