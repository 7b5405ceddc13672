package unnamed;

/**
 * First tab of IpAddressesPanel: the IP address and subnet mask of the interface the selected
 * device is managed through.
 */
class IpAddressEditor extends WizardPanel {

    private final IpAddressesPanel ipPanel;

    private StringField interfaceField;
    private IpAddressField addressField;
    private IpAddressField maskField;

    IpAddressEditor(final IpAddressesPanel ipPanel, final PlaceholderOne helper, final CmsApplet cmsApplet) {
        super(cmsApplet);
        this.ipPanel = ipPanel;
    }

    protected void buildContent() {
        setTitle("IP Configuration");
        final FormSection addressSection = new FormSection(2);

        interfaceField = new StringField("Interface:", 15);
        // The interface name is read-only here and is sent back exactly as apply loaded it.
        interfaceField.setEditable(false);
        addressSection.addVisitor(interfaceField);

        addressField = new IpAddressField("IP Address:");
        addressSection.addVisitor(addressField);

        maskField = new IpAddressField("Subnet Mask:");
        addressSection.addVisitor(maskField);

        addressField.addListener((Visitor) this);
        addVisitor(addressSection);
    }

    /**
     * Address and mask go to the device together when either was edited; a reply that is not
     * blank is shown as the address field's error.
     */
    public boolean matches(final Action sectionId) {
        // When neither field was edited, nothing is sent and the page passes.
        if (!addressField.isChanged() && !maskField.isChanged()) {
            return true;
        }
        final Device device = IpAddressesPanel.getIpPanel(ipPanel).getSelectedDevice();
        final String result = device.getCli().setIpAddress(device.getSwitchId(), interfaceField.getText(),
                addressField.getText(), maskField.getText());
        // An empty reply means the device accepted the address.
        final boolean valid = isBlank(result);
        addressField.finishEdit(valid, result);
        // The reply is shown once, on the address field; the mask field gets no message.
        maskField.finishEdit(valid, null);
        return valid;
    }

    public void apply(final Action sectionId) {
        final Device device = IpAddressesPanel.getIpPanel(ipPanel).getSelectedDevice();
        // Expects at least three entries, in order: interface, address and mask. Fewer entries
        // throw ArrayIndexOutOfBoundsException.
        final String[] address = device.getCli().getManagementIpAddress(device.getSwitchId());
        interfaceField.setValue(address[0]);
        addressField.setValue(address[1]);
        maskField.setValue(address[2]);
    }
}
