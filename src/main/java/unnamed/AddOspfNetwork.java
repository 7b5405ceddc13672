package unnamed;

import java.util.List;

/**
 *
 * This WizardPanel adds an OSPF network to the network table in 
 * OspfPanel. It receives the network, inverse mask, area and 
 * process ID from the user.<BR> 
 * This class is created by OspfPanel's createPage() 
 * method when the addButton is clicked.<BR>
 * 
 *
 */
public class AddOspfNetwork extends WizardPanel
{
    private final OspfPanel owner;
    
    /**
    * @label ComboBoxField: IPAddress
    */
    protected ComboBoxField networkAddress;
    
    /**
    * @label IpAddressField: Inverse Mask
    */
    protected IpAddressField inverseMask;
    
    /**
    * @label TextField: Area
    */
    protected StringField areaField;
    
    /**
    * @label LongField: Process ID (1-65535)
    */
    protected LongField processIdField;
    String area; 
    String processId;
    
    /**
    * @label FormSection: AddOspfNetwork
    */
    FormSection addressPanel;

    /**
     * Stores the owner and the default area and process ID.
     *
     */
    public AddOspfNetwork(OspfPanel owner, CmsApplet context, String usearea,String useprocess) 
    {
        super(context,2);
        this.owner = owner;
        this.area = usearea;
        this.processId = useprocess;
    }
 
	/**
	 * For this page the GUI view will contain an ip address dropdown box, inverse 
	 * mask box, an area box and a process ID box.
	 * This method will also call setAcceptor() on the areaField, so the area 
	 * is checked while it is entered.
	 * 
	 *
	 */
    public void buildContent()
    {
        setTitle("Add OSPF Network");
        setDescription("addospf");

        addressPanel = new FormSection(2);
        addressPanel.setTitled(true);
        addressPanel.setTitled(true);
        addVisitor(addressPanel);

        networkAddress =new ComboBoxField("IPAddress");
        addressPanel.addVisitor(networkAddress);

        inverseMask =new IpAddressField("Inverse Mask");
        addressPanel.addVisitor(inverseMask);

        FormSection areaPanel = new FormSection(2);
        areaPanel.setTitled(true);
        addVisitor(areaPanel);

        areaField =new StringField("Area",15);
        areaPanel.addVisitor(areaField);

        processIdField =new LongField("Process ID (1-65535)",(long) 1,(long) 65535);
        areaPanel.addVisitor(processIdField);

        setNextEnabled(false);
        setNextEnabled(true);

        areaField.addListener((Acceptor) this);
        networkAddress.addListener((Visitor) this);
        setProgress(8);
    }

    /**
     * This method assigns the help ids of this page.
     *
     */
    protected void onBeforeShow()
    {
        addressPanel.setHelpId("iprto7");
        areaField.setHelpId("iprto9");
        processIdField.setHelpId("iprto10");
    }

    /**
     * Checks the entered network against the networkTable in OspfPanel. 
     * An identical entry is rejected; an entry with the same address and 
     * mask in another area or process is moved after asking the user.
	 * Then addOrUpdateItem is called for the networkTable with the 
	 * values of this page.  
     */
    public boolean matches(Action action) throws ApplyException
    {
		String ip = (String)networkAddress.getOriginalValue();
		String addr = null;
		int index = ip.indexOf('/');
		if (index >= 0) {
			addr = ip.substring(0, index);
		} else
			addr = ip;
		String mask = inverseMask.getValue();
		area = areaField.getValue().toString();
		String temp = area;
		if (IpAddressValidator.isValidIpAddress(temp)) {
			temp = String.valueOf(IpAddressUtil.ipToLong(temp));
		}
		processId = String.valueOf(String.valueOf(processIdField.getEditValue()));
		List items = owner.networkTable.getItems();
		boolean same = false;
		ValueArray va;
		// Only the first row with the same address and mask is checked.
		for (int i = 0; same == false && i < items.size(); i++) {
			va = (ValueArray) items.get(i);
			if (va.getCell(0).equals(addr) &&
				va.getCell(1).equals(mask)) {
					same = true;
					String currArea = (String) va.getCell(2);
					if (currArea.indexOf('(') >= 0) {
						currArea = currArea.substring(0,currArea.indexOf('('));
					} else if (IpAddressValidator.isValidIpAddress(currArea)) {
						currArea = String.valueOf(IpAddressUtil.ipToLong(currArea));
					}
					// The same network in the same area and process is rejected outright.
					if (currArea.equals(temp) && va.getCell(3).equals(processId)) {
						showError("This entry already exists.");
						return false;
					}
					// The same network in another area or process is moved only if the user
					// agrees; the new row then replaces it via addOrUpdateItem.
					if (checkValue("This entry already exists in Area " + va.getCell(2)
								   +
								   " of process " + va.getCell(3) + ".\n" +
								   " Do you want to move to Area " + area + " of process " + processId) == false) {
						return false;
					}
			}
		}
		String[] data = new String[] {addr, mask, area, processId};
		// Columns 0 and 1 (address and mask) form the row key, so addOrUpdateItem replaces an
		// entry with the same network.
		ValueArray row = new ValueArray(data, new int[] {0,1});
		owner.networkTable.addOrUpdateItem(row);
		return true;
     }

    /**
     * Sets the combo box networkAddress with the IP addresses of the 
     * owner's routing configuration. <BR>
     * The inverseMask is cleared, areaField and processIdField get the 
     * area and process ID passed to the constructor (set in 
     * OspfPanel.createPage()).
     */
    public void apply(Action action) throws ApplyException
    {
		// populate Network List combo box
		networkAddress.setItems(OspfPanel.getOwner(owner).routingConfig.connectedRoutes);
		networkAddress.setValue(null); // no preselected entry
		inverseMask.setValue("");
		areaField.setValue(area);
		// processId must be numeric text; createPage supplies "1" or a saved row's process ID.
		processIdField.setValue(new Long(processId));
    }
    
    /** 
	 * Checks the content of the areaField.
	 * <BR>
	 * If areaField.getValue() is neither a number 0-4294967295 nor an IP 
	 * Address of type x.x.x.x, an error is shown on the field.
	 *
	 */
    public void accept(Action action)
    {
		if (action == areaField) {
			area = areaField.getValue().toString();
			// The area is valid as a dotted IP address or as an unsigned 32-bit number 0 to
			// 4294967295.
			if (IpAddressValidator.isValidIpAddress(area) == false) {
				long num = 0;
				try {
					num = Long.parseLong(area);
					if (num < 0 || num > 4294967295l) {
						areaField.setError(true,"Area must be an integer (0-4294967295) "+
										   "or an IP Address");
						return;
					}
				} catch (NumberFormatException f) {
					/* The area is neither an IP address nor a number. */
					areaField.setError(true,"Area must be an integer (0-4294967295) "+
										   "or an IP Address");
					return;
				}
			}
		}
	}
}
