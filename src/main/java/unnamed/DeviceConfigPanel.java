/*
 * Wizard page for a device's default gateway, domain name and list of DNS servers. apply looks up
 * the selected device through the IP addresses panel and fills the section it is given from the
 * device's CLI. matches writes that same section back to the device. The server list is edited
 * locally with the Add, Remove and Select All buttons before it is sent. selectedDevice is set
 * only in apply, so apply must have run before matches or the validate methods use it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

class DeviceConfigPanel extends WizardPanel {
	
	/**
	 * Source of the selected device, reached through IpAddressesPanel.getIpPanel each time apply
	 * runs.
	 */
	private final IpAddressesPanel ipPanel;
	
	private IpAddressField gatewayField;
	
	private StringField domainField;
	private Device selectedDevice;
	
	private FormSection dnsPanel;
	private IpAddressField serverInputField;
	private LabeledButton addButton;
	private LabeledButton removeButton;
	private ItemListPanel serverTable;
	private LabeledButton selectAllButton;
	
	/**
	 * Upper bound on the number of rows the Add button allows in the server table; the constructor
	 * sets it to 6.
	 */
	public final int maxServers;

    public DeviceConfigPanel(final IpAddressesPanel ipPanel, final CmsApplet cmsApplet) {
        super(cmsApplet);
        this.ipPanel = ipPanel;
        this.maxServers = 6;
    }

    /**
     * Sends the gateway only when the field was changed; an unchanged field counts as valid and
     * makes no CLI call. If the user empties the field, the field's default value is sent with
     * hasValue false. Blank CLI output means success, and the validity and the reply text are
     * passed to finishEdit.
     */
    protected boolean validateGateway() {
    	
        boolean hasValue = true;
        if (!gatewayField.isChanged()) {
            return true;
        }
        
        String value = gatewayField.getValue();
        if (value.equals("")) {
        	hasValue = false;
            value = gatewayField.getDefaultValue();
        }
        
        final String result = selectedDevice.getCli().setDefaultGateway(selectedDevice.getSwitchId(), hasValue, value);
        final boolean valid = isBlank(result);
        gatewayField.finishEdit(valid, result);
        
        return valid;
    }
    
    /**
     * Same steps as validateGateway, applied to the domain field through setDomainName: unchanged
     * means valid, empty sends the default with hasValue false.
     */
    protected boolean validateDomain() {
    	
        boolean hasValue = true;
        if (!domainField.isChanged()) {
            return true;
        }
        
        String value = domainField.getValue();
        if (value.equals("")) {
            hasValue = false;
            value = domainField.getDefaultValue();
        }
        
        final String result = selectedDevice.getCli().setDomainName(selectedDevice.getSwitchId(), hasValue, value);
        final boolean valid = isBlank(result);
        domainField.finishEdit(valid, result);
        
        return valid;
    }
    
    /**
     * Builds a two-column gateway and domain section and a DNS section holding the input field,
     * the buttons and the current-server table, all nested under one root section added to the
     * page.
     */
    protected void buildContent() {
    	
        setTitle("Device Configuration");
    	final FormSection gatewayDomainSection = new FormSection(2);	
    	final FormSection rootSection = new FormSection();
        
    	gatewayField = new IpAddressField("Default Gateway:");  
        gatewayField.setIgnoreChanges(true);
        // The field is registered both as a SectionListener and as a Visitor; apply and matches
        // compare their argument with this same field object.
        gatewayField.addListener((SectionListener) this);
        gatewayField.addListener((Visitor) this);
        gatewayDomainSection.addVisitor(gatewayField);
        
        domainField = new StringField("Domain Name:", 15);
        domainField.addListener((SectionListener) this);
        domainField.addListener((Visitor) this);
        gatewayDomainSection.addVisitor(domainField);
        
        rootSection.addVisitor(gatewayDomainSection);
        
        dnsPanel = new FormSection(false);
        dnsPanel.setTitle("DNS Information");
        
        final FormSection newServerSection = new FormSection();
        newServerSection.setPriority(3);
        
        final FormSection buttonSection = new FormSection();
        buttonSection.setPriority(3);
        
        final FormSection currentServersSection = new FormSection();  
       
        newServerSection.setTitle("New Server");
        buttonSection.setFillEnabled(true);
        currentServersSection.setTitle("Current Servers");
        
        dnsPanel.addVisitor(newServerSection);
        dnsPanel.addVisitor(buttonSection);
        dnsPanel.addVisitor(currentServersSection);
        
        serverInputField = new IpAddressField(null);
        serverInputField.setIgnoreChanges(true);
        // The Add, Remove and Select All buttons start
        // disabled until listeners enable them.
        serverInputField.setIgnoreChanges(true);
        newServerSection.addVisitor(serverInputField);
        
        addButton = new LabeledButton("Add");
        removeButton = new LabeledButton("Remove");
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        buttonSection.addVisitor(addButton);
        buttonSection.addVisitor(removeButton);
        
        serverTable = new ItemListPanel();
        selectAllButton = new LabeledButton("Select All");
        selectAllButton.setEnabled(false);
        selectAllButton.setPriority(3);
        currentServersSection.addVisitor(serverTable);
        currentServersSection.addVisitor(selectAllButton);
        
        // Of the DNS components, only serverTable is added as a Visitor, and it is also the only
        // DNS component that apply and matches respond to. The input field and the buttons report
        // only through onSectionChanged.
        serverInputField.addListener((SectionListener) this);
        addButton.addListener((SectionListener) this);
        removeButton.addListener((SectionListener) this);
        serverTable.addListener((Visitor) this);
        serverTable.addListener((SectionListener) this);
        selectAllButton.addListener((SectionListener) this);
       
        rootSection.addVisitor(dnsPanel);
        
        addVisitor(rootSection);
        
    }
    
    /**
     * Remove is enabled only while the server table has a selection, and this is re-checked when
     * the table section is deactivated.
     */
    public void onSectionDeactivated(final Action sectionId) {
        if (sectionId == serverTable) {
            removeButton.setEnabled(!serverTable.isSelectionEmpty());
        }
    }
    
    // stops at the first server the device rejects
    private boolean applyServerList() {
        // Removals are sent before additions, through setNameServer with false or true. Each
        // server's outcome is reported to the table. Example: removal A and additions B and C,
        // with B refused, gives A removed, B reported failed, the table edit finished as failed
        // with B's reply, false returned, and C never sent.
        final CliDevice cli = selectedDevice.getCli();
        final String address = selectedDevice.getSwitchId();
        for (final Iterator i = serverTable.getRemovedItems().iterator(); i.hasNext();) {
            final NamedItem server = (NamedItem)i.next();
            final String result = cli.setNameServer(address, false, server.name);
            final boolean valid = isBlank(result);
            serverTable.onRemoved(server, valid, result);
            if (!valid) {
                serverTable.finishEdit(false, result);
                return false;
            }
        }
        for (final Iterator i = serverTable.getAddedItems().iterator(); i.hasNext();) {
            final NamedItem server = (NamedItem)i.next();
            final String result = cli.setNameServer(address, true, server.name);
            final boolean valid = isBlank(result);
            serverTable.onAdded(server, valid, result);
            if (!valid) {
                serverTable.finishEdit(false, result);
                return false;
            }
        }
        
        serverTable.finishEdit(true, null);
        return true;
    }
    
	/**
	 * Dispatches on the section being committed. The outcome of each write reaches the user
	 * through the component's finishEdit, and this method returns true in every case.
	 */
	public boolean matches(final Action sectionId) {
		if (sectionId == gatewayField) {
            validateGateway();
        }
        else if (sectionId == domainField) {
            validateDomain();
        }
        else if (sectionId == serverTable) {
            applyServerList();
        }
        return true;
    }
	
	public void apply(final Action sectionId) {
		
        // The device is looked up again on each call, so the page always works on the currently
        // selected device, and only the section named by sectionId is loaded.
        selectedDevice = IpAddressesPanel.getIpPanel(ipPanel).getSelectedDevice();
        final CliDevice cli = selectedDevice.getCli();
        final String address = selectedDevice.getSwitchId();
        
        if (sectionId == gatewayField) {
            gatewayField.setValue(cli.getDefaultGateway(address));
        }
        else if (sectionId == domainField) {
            domainField.setValue(cli.getDomainName(address));
        }
        else if (sectionId == serverTable) {
            // Each server string from the device becomes a NamedItem, and the resulting list is
            // handed to the table with setBaseItems.
            final String[] servers = cli.getNameServers(selectedDevice.getSwitchId());
            final Vector list = new Vector();
            for (int i = 0; i < servers.length; ++i) {
                list.add(new NamedItem(servers[i]));
            }
            serverTable.setBaseItems(list);
            return;
        }
    }
	
    public void onSectionChanged(final Action sectionId) {
        if (sectionId == serverInputField) {
            // Add is enabled whenever the input field holds any text.
            addButton.setEnabled(!serverInputField.getText().equals(""));
        }
        else if (sectionId == addButton) {
            // Checks run in order: invalid format, an existing entry as judged by containsItem,
            // then the server limit. The first check that fails shows its message and nothing is
            // added. For example, with 6 rows already listed, a valid new address is refused with
            // the limit message.
            if (serverInputField.hasError()) {
                showError("Cannot add since the server format is invalid.");
                return;
            }
            final String name = serverInputField.getText();
            if (serverTable.containsItem(new NamedItem(name))) {
                showError("Cannot add since the server already exists.");
                return;
            }
            if (serverTable.size() >= maxServers) {
                showError("Cannot add more than " + maxServers + " servers.");
                return;
            }
            serverTable.mergeItem(new NamedItem(name));
        }
        else  if (sectionId == removeButton) {
            serverTable.removeSelected();
        }
        else if (sectionId == serverTable) {
            // Select All is enabled only while the table has rows.
            selectAllButton.setEnabled(!serverTable.isEmpty());
        }
        else if (sectionId == selectAllButton) {
            serverTable.selectAll();
        }
    }

	
}
