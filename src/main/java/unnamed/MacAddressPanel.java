/*
 * Shows the MAC address pages in a section tab container under a device selector, and adds or
 * removes the static and secure pages to match the selected device's features. buildContent
 * creates all three pages but registers only the dynamic table at first. apply needs a device to
 * be selected; it compares hasFeature results with the staticShown and secureShown flags and
 * changes the container only where they differ. The two flags are the only record of which
 * optional pages the container holds, so every add or remove must update them.
 */
package unnamed;

public class MacAddressPanel extends WizardPanel
{
    protected Device switchState;
    protected DeviceSelectorPanel tabs;
    protected SectionTabs container;
    private DynamicAddressPanel macTablePanel;
    private StaticAddressPanel staticMacPanel;
    private SecureAddressPanel secureMacPanel;
    private boolean secureShown = false;
    private boolean staticShown = false;

    public MacAddressPanel(CmsApplet applet)
    {
        super(applet);
    }

    public void buildContent()
    {
        setTitle( "MAC Addresses" );
        setHelpId( "macaddr" ); 
        setDescription( "macaddr" );
        tabs = new DeviceSelectorPanel(super.context, null, this);
        tabs.setDeviceFilterPattern(">Administration>MAC Addresses...");
        addItemField(tabs);
        container = new SectionTabs();
        addVisitor(container);

        macTablePanel = new DynamicAddressPanel(super.context, tabs);
        container.addGuide(macTablePanel);
        // The static and secure pages are built here but stay out of the container until apply
        // finds the matching feature.
        staticMacPanel = new StaticAddressPanel(super.context, tabs);
        secureMacPanel = new SecureAddressPanel(super.context, tabs);
        container.addListener((Visitor) this);
        container.addListener((SectionListener) this);
    }

    public void apply(Action source)
    {
        switchState = tabs.getSelectedDevice();

        if (switchState.hasFeature("Static_Mac_Address") && !staticShown) {
        	// Keeps the page order dynamic, static, secure: when secure is already shown it is
        	// taken out and added again after static, so static lands before it.
        	if (secureShown) {
				container.removeSection( secureMacPanel);
				container.addGuide( staticMacPanel);
				container.addGuide( secureMacPanel);
			} else 
				container.addGuide( staticMacPanel);
			staticShown = true;
        }
        if (!switchState.hasFeature("Static_Mac_Address") && staticShown) {
            container.removeSection(staticMacPanel);
            staticShown = false;
        }
        if (switchState.hasFeature("Secure_Mac_Address") && !secureShown) {
            container.addGuide(secureMacPanel);
            secureShown = true;
        }
        if (!switchState.hasFeature("Secure_Mac_Address") && secureShown) {
            container.removeSection(secureMacPanel);
            secureShown = false;
        }
    }

    /**
     * Only a device change from the selector refreshes the container; other section changes are
     * ignored.
     */
    public void onSectionChanged(Action source)
    {
        if (source == tabs) {
            container.refresh();
        }
    }
}
