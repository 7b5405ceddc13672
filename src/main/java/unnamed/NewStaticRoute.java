package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This WizardPanel represents the NewStaticRoute feature.<BR>
 * It reads the destination, mask and gateway of a new static route 
 * and adds the route to the route table of its owner.
 *
 */
public class NewStaticRoute extends WizardPanel 
{
    private final StaticRoutingPanel owner; 

    /**
    * @label TextField : 
    * This field handles input for where you want this static route to point to.
    * The onscreen label is "Destination IP".
    */
    protected StringField destinationField;
    
    /**
    * @label TextField: Mask
    */
    protected StringField maskField;
    
    /**
    * @label ComboBoxField: 
    * This field gets populated with the interface names from the output of the 
    * cliDevice.getInterfaceInfo(deviceId) return object.
    * <BR>
    * The user can select any of the listed interfaces or
    * select "Enter Gateway IP" to manually enter the IP 
    * address of the gateway.
    */
    protected ComboBoxField gatewayChoice; 
    
    /**
    * @label IpAddressField : 
    * This ip field either accepts your input, when you select the "Enter 
    * Gateway IP" option, or it's disabled, when you select an interface name.
    */
    protected IpAddressField gatewayIpField;
    
    FormSection destinationPanel;
    
    FormSection gatewayRow;
    
    FormSection routePanel;

    /**
     * Constructor for this Wizard. The super class is invoked with (context, 2).
     * 
     */
    public NewStaticRoute(StaticRoutingPanel owner, CmsApplet context)
    {
        super(context,2);
        this.owner = owner;
    }

    /**
     * For this page the GUI view will contain a destination address 
     * field, and mask. The second section will contain the ComboBoxField which
     * allows for selection of Interface name, or manual entry of the IP address
     * of the next hop (otherwise known as the gateway).   
     */
    public void buildContent()
    {
        setTitle("New Static Route");
        setDescription("statrnew");

        destinationPanel = new FormSection(2);
        destinationPanel.setTitled(true);
        destinationPanel.setTitled(true);
        addVisitor(destinationPanel);

        destinationField =new IpAddressField("Destination IP");
        destinationPanel.addVisitor(destinationField);

        maskField =new IpAddressField("Mask");
        destinationPanel.addVisitor(maskField);

        routePanel = new FormSection(2);
        routePanel.setTitled(true);
        routePanel.setTitled(true);
        addVisitor(routePanel);
        routePanel.addVisitor(new MessageField("Gateway IP or Interface"));

        gatewayRow = new FormSection(1);
        routePanel.addVisitor(gatewayRow);
        gatewayChoice =new ComboBoxField(""); 
        gatewayRow.addVisitor(gatewayChoice);

        gatewayIpField =new IpAddressField("");
        gatewayIpField.setIgnoreChanges(true);
        gatewayRow.addVisitor(gatewayIpField);

        // changes of the gateway choice are handled in onSectionChanged()
        gatewayChoice.addListener((SectionListener) this);

        setNextEnabled(false);
        setNextEnabled(true);
        destinationField.addListener((Visitor) this);
    }

    /**
     * This method assigns the help ids of this page.
     *
     */
    protected void onBeforeShow()
    {
        destinationPanel.setHelpId("ipsr3");
        routePanel.setHelpId("ipsr4");
    }
    
    /**
     * Adds the entered route to the route table by calling 
     * processRoute(false).
     * @param action Action - this is the current click event (from the user).
     */
    public boolean  matches(Action action) throws ApplyException
    {
        return processRoute(false);
    }

    /**
     * If the action is the destinationField, this method calls
     * processRoute(true), which reads the interface names from the device 
     * and resets the fields.
     *
     */
    public void apply(Action action) throws ApplyException
    {
		if (action == destinationField) {
			processRoute(true);
		}
    }

    /**
     * Either fills the page with the interface names of the device or 
     * adds the entered route to the route table.
     * @param add boolean true to fill the page, false to add the route
     * @return boolean false if the user cancelled
     */
    private boolean processRoute(boolean add) throws ApplyException
    {
		if (add) {
			// populate Interface combo box
			Device deviceSession = StaticRoutingPanel.getNavigator(owner).getSelectedDevice();
            CliDevice cliDevice = deviceSession.getCli();
            String devicename = deviceSession.getSwitchId();
	
			// Unlike the HSRP panel, a device error here propagates to the caller.
			InterfaceParser it = cliDevice.getInterfaceInfo(devicename);
			Iterator iterator = it.getEntries().iterator();
			ArrayList intfNames = new ArrayList();
			// The list starts with an empty entry and the manual-entry option, followed by the
			// device's interface names.
			intfNames.add("");
			intfNames.add("Enter Gateway IP");
		
			while(iterator.hasNext()) {
				InfoRecord item = (InfoRecord) iterator.next();
				intfNames.add(item.label);
			}
			destinationField.setValue("");
			maskField.setValue("");
			gatewayChoice.setItems(intfNames);
			gatewayChoice.setValue(null); // no preselected entry
			return true;
		}
		String ip = destinationField.getValue();
		String mask = maskField.getValue();

		String gatewayType = null;
        String interfaceName = null;
		String gatewayIp;
		
		// validate gateway depending on gateway selection mode
		gatewayType =(String)gatewayChoice.getSelectedItem();
		// With no gateway selection nothing is added, yet true is still returned.
		if (gatewayType != null) {
			if (gatewayType.equals("Enter Gateway IP")){
				gatewayIp = gatewayIpField.getValue();
				// check that the gateway lies in a connected network
				boolean match = false;
				// The gateway is accepted without a prompt if it matches the prefix of any
				// connected network; otherwise the user must confirm.
				for(int i = 0; match == false && i < owner.routes.otherRoutes.size(); i++)
					match = IpAddressUtil.matchesPrefix((String)owner.routes.otherRoutes.get(i), gatewayIp);
				if (match == false) {
					if (checkValue("WARNING\nMake sure you entered correct IP address of gateway.\n" +
								   "This IP address seems to be not in a connected network.\n" +
								   "Do you want to continue?") == false) {
						return false;
					}
				}
				// A gateway route leaves the interface column empty and an interface route leaves
				// the gateway column empty.
				StaticRoutingPanel.getRouteTable(owner).addOrUpdateItem(new ValueArray(new String[] {ip, mask, gatewayIp,""}));
			}  else {
				interfaceName = (String)gatewayChoice.getOriginalValue();

				StaticRoutingPanel.getRouteTable(owner).addOrUpdateItem(new ValueArray(new String[] {ip, mask, "",interfaceName}));
			}
		}
		return true;
    }

	public void onSectionChanged(Action src) {
		if (src == gatewayChoice) {
			String gatewayType =null;
			gatewayType =(String)gatewayChoice.getSelectedItem();
			if (gatewayType != null) {
				if (gatewayType.equals("Enter Gateway IP")) {
						gatewayIpField.setEditable(true);
				} else {
						// Choosing anything but manual entry clears and locks the gateway IP
						// field.
						gatewayIpField.setValue("");
						gatewayIpField.setEditable(false); 
				}
			}
		}
	}
}
