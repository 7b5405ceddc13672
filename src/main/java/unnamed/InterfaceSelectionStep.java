/*
 * Wizard step where the user picks a device's interfaces and then resolves native VLANs for them.
 * buildContent fills a dual list with one InterfaceRow per device port, preselecting ports
 * returned by VoiceWizard.findIpPhonesOf, and adds a ResolveNativeVlanPage below it; both
 * components report back through accept. When the dual list reports, accept asks the device CLI
 * for each listed port's VLAN mode and switches the connection page to state 2 with the dynamic
 * ports, or to state 3 when there are none. buildContent must run before accept or
 * getDynamicInterfaces, since it creates interfaceSelector and connectionPage.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class InterfaceSelectionStep extends WizardPanel
{
	private final VoiceWizard config;

	InterfaceSelectionStep(VoiceWizard config, CmsApplet applet,
			DeviceItem deviceItem)
	{
		super(applet);
		this.config = config;
		this.deviceItem = deviceItem;
		connectionPage = null;
		Object[] modes = {"Guide"};
		setModes(modes);
	}

	@Override
	public void buildContent()
	{
		List<String> available;

		page = new FormSection();
		page.setTitled(true);
		page.setTitleText("Select IP Phone Connection Points For "
				+ deviceItem.device.getName());
		page.setTitle(deviceItem.device.getName());
		addVisitor(page);

		available = VoiceWizard.findIpPhonesOf(config, deviceItem.device, true);

		// Create A Dual List With Appropriate Selected Interfaces
		Vector<InterfaceRow> selectedInterfaces = new Vector<InterfaceRow>();
		Iterator<String> interfaceIterator = deviceItem.device
				.getPortNameList().iterator();
		Vector<InterfaceRow> interfacesAndVlans = new Vector<InterfaceRow>();
		while (interfaceIterator.hasNext())
		{
			String interfaceName = interfaceIterator.next();
			// Every row starts with VLAN id 1; getDynamicInterfaces later overwrites it for
			// static-access ports.
			InterfaceRow interfaceItem = new InterfaceRow(this.config,
					interfaceName, 1);
			interfacesAndVlans.add(interfaceItem);
			// The same row object goes into the full list and, for ports reported by
			// findIpPhonesOf, into the preselected list.
			if (available.contains(interfaceName))
				selectedInterfaces.add(interfaceItem);
		}
		interfaceSelector = new DualListPanel("Available Interfaces",
				"Selected Interfaces", interfacesAndVlans, selectedInterfaces);
		interfaceSelector.addListener((Acceptor) this);
		page.addVisitor(interfaceSelector);

		// Build 1 empty subpanel to reserve space for later
		connectionPage = new ResolveNativeVlanPage(this.config,
				context,
				deviceItem.device, new Vector());
		// The step listens to both the dual list and the connection page, so accept tells them
		// apart by identity.
		connectionPage.addListener((Acceptor) this);
		addItemField(connectionPage);
	}

	/**
	 * For each row from interfaceSelector.getSourceValues(), asks the CLI for the port's VLAN
	 * mode: a "Static Access" port gets its vlanId set from the parsed VLAN membership and is left
	 * out, and any other mode puts the row in the result. A DeviceException discards any partial
	 * result and returns an empty list, which accept treats the same as having no dynamic ports.
	 */
	List getDynamicInterfaces()
	{
		CliDevice cli = deviceItem.device.getCli();
		List<InterfaceRow> dynamicInterfaces = new Vector<InterfaceRow>();
		String deviceName = deviceItem.device.getSwitchId();
		String vlanMode = "";
		try
		{
			Iterator<InterfaceRow> iface = interfaceSelector
					.getSourceValues().iterator();
			while (iface.hasNext())
			{
				InterfaceRow interfaceRow = iface
						.next();
				vlanMode = cli.getVlanMode(deviceName,
						interfaceRow.interfaceName);
				if (vlanMode.equals("Static Access"))
				{
					// For example, a membership reply of "10" sets this row's vlanId to 10.
					interfaceRow.vlanId = Integer.parseInt(cli
							.getVlanMembership(deviceName,
									interfaceRow.interfaceName));
				}
				else
					dynamicInterfaces.add(interfaceRow);
			}
		}
		catch (DeviceException e)
		{
			// return an empty dynamicIntfaceList
			return new Vector<InterfaceRow>();
		}
		return dynamicInterfaces;
	}

    @Override
	protected void onBeforeShow()
    {
        page.setHelpId( "vocwiz5" );
    }

	@Override
	public void accept(Action source)
	{
		List<InterfaceRow> dynamicInterfaces = null;
		int state = 0;
		if (source == interfaceSelector)
		{
			dynamicInterfaces = getDynamicInterfaces();
			// Dynamic ports move the connection page to state 2 and hand it the rows to resolve;
			// an empty result, including one caused by a device error, moves it to state 3 and
			// leaves its interfaces as they were.
			if (!dynamicInterfaces.isEmpty())
			{
				state = 2;
				connectionPage.setInterfaces(dynamicInterfaces);
				connectionPage.setState((byte) state);
			}
			else
			{
				state = 3;
				connectionPage.setState((byte) state);
			}
		}
		else if (source == connectionPage)
		{
			// Events from the connection page apply its mapping; events from any other source are
			// ignored.
			connectionPage.applyMapping();
		}
	}

	FormSection page;

	DualListPanel interfaceSelector;

	DeviceItem deviceItem;

	ResolveNativeVlanPage connectionPage;
}
