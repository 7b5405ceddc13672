/*
 * Builds a window from a device selector and a port security table, both created in
 * buildContent(), which also passes this panel to the selector. Until buildContent() runs, the
 * fields here stay null. Afterwards, events reach onSectionChanged(), and only the selector's
 * events make the table view refresh.
 */
package unnamed;

/**
 * Window pairing a device selector with the port security view; a change of device refreshes the
 * view.
 */
public class PortSecurityPanel extends WizardPanel {

    private DeviceSelectorPanel portSecurityItem = null;
    private PortSecurityTablePanel portSecurityView = null;
    private NodeCollection portsModel = null;

    private LabeledTextField statusField = null;

    ComboBoxField leftCombo;
    ComboBoxField rightCombo;
    ComboBoxField thirdCombo;
    String defaultKey = "132";


    public PortSecurityPanel( CmsApplet applet ) {
        super(applet);
    }

    /**
     * Gives other classes access to the selector; it returns null before buildContent() has run.
     */
    static DeviceSelectorPanel getPortSecurityItem( PortSecurityPanel panel ) {
        return panel.portSecurityItem;
    }

    @Override()
    public void buildContent() {
        setTitle( "Port Security" );
        setDescription("prtsecwn");

        portSecurityItem = new DeviceSelectorPanel(super.context, null, this);
        portSecurityItem.setDeviceFilterPattern(">Port>Port Security...");

        portSecurityView = new PortSecurityTablePanel( this, super.context );

        // The selector is added before the view, so it is listed first.
        addItemField( portSecurityItem );
        addItemField( portSecurityView );
        portsModel = new NodeCollection(super.context.getFirstPageItems());
    }

    @Override()
    public void onSectionChanged( Action action ) {
        // Only events from the device selector trigger a refresh.
        if (action.equals(portSecurityItem)) {
            portSecurityView.refresh();
        }
    }
}
