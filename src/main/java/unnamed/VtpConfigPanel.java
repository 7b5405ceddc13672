/*
 * Shows a switch's VTP settings and writes back those the user changes. buildContent creates
 * read-only info fields and editable mode, domain and password fields. apply reads the current
 * values from the device into them. matches sends a CLI set command for each changed field.
 * onSectionChanged enables or disables the editable fields by the selected VTP mode. apply must
 * run before the fields hold device values.
 */
package unnamed;

/**
 * Panel for viewing and configuring the VTP settings of a switch.
 */
class VtpConfigPanel extends WizardPanel {

    private final VlanDialog owner;
    private StringField vtpVersion;
    private StringField configRevision;
    private StringField maxVlans;
    private StringField existingVlans;
    private StringField lastModifiedBy;
    private ComboBoxField v2Mode;
    private ComboBoxField modeControl;
    private ComboBoxField pruningMode;
    private StringField domainName;
    private LabeledTextField password;

    private VtpConfigPanel(final VlanDialog vtpConfigPanel, final CmsApplet applet) {
        super(applet, 4);
        owner = vtpConfigPanel;
    }

    VtpConfigPanel(final VlanDialog owner, final PlaceholderOne marker, final CmsApplet applet) {
        this(owner,applet);
    }

    @Override()
    public void buildContent() {
        setTitle( "Configure VTP" );
        setDescription( "vlanw" );

        // The info fields are neither editable nor enabled, because apply only displays device
        // values in them.
        vtpVersion = new StringField( "VTP Version:", 3 );
        vtpVersion.setEditable( false );
        vtpVersion.setEnabled( false );
        configRevision = new StringField( "Configuration Revision:", 3 );
        configRevision.setEditable( false );
        configRevision.setEnabled( false );
        maxVlans = new StringField( "Maximum VLANs Supported Locally:", 3 );
        maxVlans.setEditable( false );
        maxVlans.setEnabled( false );
        existingVlans = new StringField( "Number of Existing VLANs:", 3 );
        existingVlans.setEditable( false );
        existingVlans.setEnabled( false );
        lastModifiedBy = new StringField( "Configuration Last Modified By:", 20 );
        lastModifiedBy.setEditable( false );
        lastModifiedBy.setEnabled( false );
        String[] options =  new String[]{"Enabled", "Disabled"};
        v2Mode = new ComboBoxField("VTP V2 Mode:", options);
        String[] options2 = new String[]{"Server", "Client", "Transparent"};
        modeControl = new ComboBoxField("VTP Mode Control:", options2);
        ((javax.swing.JComboBox) modeControl.getComponent()).setSelectedIndex(2);
        options = new String[]{"Enabled", "Disabled"};
        pruningMode = new ComboBoxField("VTP Pruning Mode:", options);
        domainName = new StringField( "Domain Name:", 10 );
        password = new StringField( "VTP Password:", 10 );

        // Read-only and editable fields are added alternately, pairing each info field with a
        // setting.
        addVisitor(vtpVersion);
        addVisitor(v2Mode);
        addVisitor(configRevision);
        addVisitor(modeControl);
        addVisitor(maxVlans);
        addVisitor(pruningMode);
        addVisitor(existingVlans);
        addVisitor(domainName);
        addVisitor(lastModifiedBy);
        addVisitor(password);

        v2Mode.addListener((Visitor) this);
        // Only modeControl notifies onSectionChanged. v2Mode is registered as a Visitor only.
        modeControl.addListener((SectionListener) this);
    }

    public boolean isV2Enabled() {
        // The result is true only when the original value is exactly "Enabled".
        return v2Mode.getOriginalValue().equals("Enabled")? true: false;
    }

    @Override()
    protected void onBeforeShow() {
        // The help ids are set before each showing, and only for the editable fields.
        v2Mode.setHelpId("vln18");
        modeControl.setHelpId("vln19");
        pruningMode.setHelpId("vln20");
        domainName.setHelpId("vln21");
        password.setHelpId("vln22");
    }

    public boolean matches( Action action )
    throws ApplyException {
        Device root = VlanDialog.getPageTabs(owner).getSelectedDevice();
        CliDevice cd = root.getCli();
        String hostName = root.getSwitchId();
        String logMessage;
        boolean result = true;

        if (v2Mode.isChanged()) {
            // The combo's value from getOriginalValue is passed to the set command.
            logMessage = cd.setVtpV2Mode(hostName, (String)v2Mode.getOriginalValue());
            // isChangeCorrect is always true, and the reply is used only as the edit's message, so
            // matches returns true whenever it completes.
            boolean isChangeCorrect = true;
            v2Mode.finishEdit( isChangeCorrect, logMessage );
            result &= isChangeCorrect;
        }

        if (modeControl.isChanged()) {
            logMessage = cd.setVtpMode(hostName, (String) modeControl.getOriginalValue());
            boolean isChangeCorrect = true;
            modeControl.finishEdit( isChangeCorrect, logMessage );
            result &= isChangeCorrect;
        }

        if (pruningMode.isChanged()) {
            logMessage = cd.setVtpPruningMode(hostName, (String) pruningMode.getOriginalValue());
            boolean isChangeCorrect = true;
            pruningMode.finishEdit( isChangeCorrect, logMessage );
            result &= isChangeCorrect;
        }

        if (domainName.isChanged()) {
            logMessage = cd.setVtpDomain(hostName, domainName.getText());
            boolean isChangeCorrect = true;
            domainName.finishEdit( isChangeCorrect, logMessage );
            result &= isChangeCorrect;
        }

        if (password.isChanged()) {
            // The password is sent only when edited. apply never reads it from the device.
            logMessage = cd.setVtpPassword(hostName, password.getText());
            boolean isChangeCorrect = true;
            password.finishEdit( isChangeCorrect, logMessage );
            result &= isChangeCorrect;
        }

        return result;
    }

    /**
     * On "is_vegas_switch" or "is_calhounII_running" devices the reads sit between prepareSwitch
     * and finishSwitch; this needs cd to be a BaseCliDriver. An exception skips finishSwitch.
     */
    public void apply( Action action )
    throws ApplyException {
        Device root = VlanDialog.getPageTabs(owner).getSelectedDevice();

        CliDevice cd = root.getCli();
        String hostName = root.getSwitchId();
        if ( root.hasFeature("is_vegas_switch") || root.hasFeature("is_calhounII_running")) {
            ((BaseCliDriver) cd).prepareSwitch();
        }

        vtpVersion.setValue(cd.getVtpVersion(hostName));
        configRevision.setValue(cd.getVtpConfigRevision(hostName));
        maxVlans.setValue( cd.getVtpMaxVlans(hostName) );
        existingVlans.setValue( cd.getVtpCurrentVlans(hostName) );
        lastModifiedBy.setValue( cd.getVtpLastModified(hostName) );

        String optionValue;
        // The device reply is compared ignoring case. Anything other than "enabled" shows as
        // "Disabled".
        if (cd.getVtpV2Mode(hostName).compareToIgnoreCase("enabled") == 0) {
            optionValue = "Enabled";
        } else {
            optionValue = "Disabled";
        }
        v2Mode.setSelectedItem(optionValue);
        String vtpModeVal = cd.getVtpMode(hostName);
        // For example, "SERVER" shows as "Server". Any reply other than server or client,
        // including an unexpected one, shows as "Transparent".
        if ( vtpModeVal.compareToIgnoreCase("server") == 0) {
            optionValue = "Server";
        } else if ( vtpModeVal.compareToIgnoreCase("client") == 0) {
            optionValue = "Client";
        } else {
            optionValue = "Transparent";
        }
        modeControl.setSelectedItem(optionValue);
        if (cd.getVtpPruningMode(hostName).compareToIgnoreCase("enabled") == 0) {
            optionValue = "Enabled";
        } else {
            optionValue = "Disabled";
        }
        pruningMode.setSelectedItem(optionValue);
        domainName.setValue( cd.getVtpDomainName(hostName) );
        if ( root.hasFeature("is_vegas_switch") || root.hasFeature("is_calhounII_running")) {
            ((BaseCliDriver) cd).finishSwitch();
        }
    }

    public void onSectionChanged(final Action action) {
        // Client mode disables the domain, password, V2 and pruning fields and the dialog's VTP
        // panel. Any other mode enables them. The action itself is not checked.
        if (modeControl.getSelectedItem().equals("Client")) {
            domainName.setEnabled(false);
            password.setEnabled(false);
            v2Mode.setEnabled(false);
            pruningMode.setEnabled(false);
            VlanDialog.getVtpPanel(owner).setEnabled(false);
        } else {
            domainName.setEnabled(true);
            password.setEnabled(true);
            v2Mode.setEnabled(true);
            pruningMode.setEnabled(true);
            VlanDialog.getVtpPanel(owner).setEnabled(true);
        }
    }


}
