/*
 * A "VMPS Info" wizard page for VMPS settings on switches held by the host VmpsConfigPanel.
 * buildContent lays out two sections and stores the primary and current server fields on the host.
 * apply reads the selected switch's settings through its CLI into the fields, and matches sends
 * changed retry and interval values to each qualifying switch. Both need buildContent to have run
 * first. They reach the host's switches, selected index and flag holder through VmpsConfigPanel's
 * static helpers.
 */
package unnamed;

class VmpsPage extends WizardPanel {
    // Fields
    private StringField   vlanVersionField;
    private LongField        retriesField, intervalField;
    private TextAreaPanel    refreshTable;
    private LabeledButton    refreshButton;
    private final VmpsConfigPanel host;
    
    public VmpsPage(VmpsConfigPanel host, CmsApplet appContext) {
	super(appContext);
	this.host = host;
	return;
    }
    
    public void buildContent() {
	final FormSection rightPaneSection, dataPaneSection;
	
	setTitle("VMPS Info");
	rightPaneSection = new FormSection(2);
	dataPaneSection = new FormSection();
	dataPaneSection.setTitle("Reconfiguration Status");
	dataPaneSection.setTitled(true);
	addVisitor(rightPaneSection);
	addVisitor(dataPaneSection);

	// The version field and both server fields start read-only and hidden.
	vlanVersionField = new StringField("VLAN Query Protocol Version:",
	                                 4);
	vlanVersionField.setEditable(false);
	vlanVersionField.setVisible(false);
	
	// These two address fields are stored on the host through its static setters, and every later
	// read goes through the matching getters.
	VmpsConfigPanel.setSecondPanel(host, new IpAddressField("Current VMPS:"));
	VmpsConfigPanel.getSecondPanel(host).setEditable(false);
	VmpsConfigPanel.getSecondPanel(host).setVisible(false);

	VmpsConfigPanel.setFirstPanel(host, new IpAddressField("Primary VMPS:"));
	VmpsConfigPanel.getFirstPanel(host).setEditable(false);
	VmpsConfigPanel.getFirstPanel(host).setVisible(false);

	// The bounds passed match the labels: retries from 1 to 10 and the interval from 1 to 120.
	retriesField = new LongField("Number of Retries:[1-10]", 1L, 10L);
	intervalField = new LongField("Reconfirmation Interval:[1-120]", 1L,
	                                                                    120L);
	
	rightPaneSection.addVisitor(vlanVersionField);
	rightPaneSection.addVisitor(VmpsConfigPanel.getSecondPanel(host));
	rightPaneSection.addVisitor(VmpsConfigPanel.getFirstPanel(host));
	rightPaneSection.addVisitor(retriesField);
	rightPaneSection.addVisitor(intervalField);
	
	// This text area shows the reconfirmation status that apply fills in; it starts hidden and
	// read-only.
	refreshTable = new TextAreaPanel();
	refreshTable.setPreferredSize(400, 40);
	refreshTable.setEditable(false);
	refreshTable.setVisible(false);
	
	refreshButton = new LabeledButton("Refresh");
	dataPaneSection.addVisitor(refreshTable);

	refreshButton.addListener((SectionListener) this);
	retriesField.addListener((Visitor) this);
	return;
    }

    /**
     * Walks the host's switches, skipping any without the VMPS feature or whose status is "Down".
     * Each remaining switch is sent a field's value only if that field was changed. A non-blank
     * reply counts as an error: it is reported through the flag holder and marks that field
     * failed, but the loop continues. For example, if retries fail on one of three switches,
     * retryStatus becomes false and false is returned, though intervals may still have been set.
     */
    public boolean matches(Action action) throws ApplyException {
	String oldRetries, oldInterval, lpp;
	boolean status, retryStatus = true, intervalStatus = true;
	
	CliDevice cliDevice;
	String address;
	oldRetries = oldInterval = lpp = null;
	status = true;
	
        for(int i = 0; i < VmpsConfigPanel.getSwitches(host).length; i++) {
            // Cleared per switch so a reply from the previous switch is never checked again.
            lpp = null;
            
            if(! VmpsConfigPanel.getSwitches(host)[i].hasFeature(">VLAN>VMPS...")) {
                continue;
            }
            if(VmpsConfigPanel.getSwitches(host)[i].getStatus().equals("Down")) {
                continue;
            }
            
            cliDevice = VmpsConfigPanel.getSwitches(host)[i].getCli();
            address = VmpsConfigPanel.getSwitches(host)[i].getSwitchId();
            
            if(retriesField.isChanged() ) {
		// The edit value is turned into a decimal string by concatenating it with "".
		lpp = cliDevice.setVmpsRetry(address,retriesField.getEditValue()
						                           + "");
		if(!isBlank(lpp)) {
			VmpsConfigPanel.getFlagHolder().error(lpp);
			retryStatus = false;
		}
            }
            
            if(intervalField.isChanged()) {
		lpp = cliDevice.setVmpsReconfirm(address,
				                 intervalField.getEditValue() + "");
		if(!isBlank(lpp)) {
		    VmpsConfigPanel.getFlagHolder().error(lpp);
		    intervalStatus = false;
		}
            }
        }
	// Each field's edit is finished once, after all switches, with the combined result; it stays
	// true when the field was unchanged or no switch qualified.
	retriesField.finishEdit(retryStatus, null);
	intervalField.finishEdit(intervalStatus, null);
	
	if((!retryStatus) || (!intervalStatus)) {
	    status = false;
	}
	return status;
    }
    
    /**
     * Reads six values from the switch at the host's selected index, one CLI query each, and each
     * reply must be non-null. A reply containing "Invalid input" marks that field failed with a
     * read-only message instead of setting it. Only the reconfirmation status failure also flags
     * the host as modified.
     */
    public void apply(Action action) throws ApplyException {
	final Device host1;
	CliDevice cliDevice;
	String lpp, address;
	host1 = VmpsConfigPanel.getSwitches(host)[VmpsConfigPanel.getSelectedIndex(host)];
	
        cliDevice = host1.getCli();
        address = host1.getSwitchId();
 	
 	lpp = cliDevice.getVmpsReconfirmStatus(address);
 	if(lpp.indexOf("Invalid input") != -1) {
	    refreshTable.finishEdit(false, "Not Supported in Read-Only mode.");
	    VmpsConfigPanel.setModified(host, true);
 	} else {
            refreshTable.setSavedText(lpp);
        }
        
        lpp = cliDevice.getVmpsPrimaryServer(address);
 	if(lpp.indexOf("Invalid input") != -1) {
	    VmpsConfigPanel.getFirstPanel(host).finishEdit(false,
	                                  "Not Supported in Read-Only mode.");
	} else {
            VmpsConfigPanel.getFirstPanel(host).setValue(lpp);
        }
        
 	lpp = cliDevice.getVmpsCurrentServer(address);
 	if(lpp.indexOf("Invalid input") != -1) {
	    VmpsConfigPanel.getSecondPanel(host).finishEdit(false,
	                                   "Not Supported in Read-Only mode.");
	} else {
            VmpsConfigPanel.getSecondPanel(host).setValue(lpp);
        }
        
        lpp = cliDevice.getVmpsVersion(address);
 	if(lpp.indexOf("Invalid input") != -1) {
	    vlanVersionField.finishEdit(false,
	                              "Not Supported in Read-Only mode.");
	} else {
            vlanVersionField.setValue(lpp);
        }
        
        lpp = cliDevice.getVmpsRetryCount(address);
 	if(lpp.indexOf("Invalid input") != -1) {
	    retriesField.finishEdit(false, "Not Supported in Read-Only mode.");
	} else {
            // new Long parses the reply, so a reply that is not a plain decimal number throws
            // NumberFormatException; the interval below works the same way.
            retriesField.setValue(new Long(lpp));
        }

        lpp = cliDevice.getVmpsReconfirmInterval(address);
 	if(lpp.indexOf("Invalid input") != -1) {
	    intervalField.finishEdit(false, "Not Supported in Read-Only mode.");
	} else {
            intervalField.setValue(new Long(lpp));
        }
	
	return;
    }
    
    /**
     * Any section change refreshes the status area, whatever the action.
     */
    public void onSectionChanged(Action Action) {
	refreshTable.refresh();
	return;
    }
}
