/*
 * Wizard page showing resource monitor views for a device. It combines a device selector, a radio
 * group choosing among three tree pages (Masks, Interfaces, Usage) and, when a required mask is
 * given, a summary of the group that needs it. onSectionChanged shows one tree page per radio
 * choice and refreshes all three when the device selector reports a change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ResourceMonitorPage
    extends WizardPanel
    implements Visitor, SectionListener
{
    protected DeviceSelectorPanel deviceSelector;
    protected CmsApplet appContext;
    protected Device device;
    protected RadioGroupField viewChoice;
    protected AclTreePage masksPanel;
    protected AclTreePage interfacesPanel;
    protected AclTreePage usagePanel;
    protected List items;
    protected String requiredMask;
    protected DeviceItem deviceItem;
    protected String groupName;
    protected String groupType;
    /**
     * The labels serve both as radio commands and as tree page names; onSectionChanged compares
     * the selected command against them.
     */
    public static final String[] TAB_LABELS = new String[]{ "Masks", "Interfaces", "Usage" };

    /**
     * Opens with no preselected device and without the required-resource section.
     */
    public ResourceMonitorPage( CmsApplet appContext )
    {
        this( appContext, null, null, null, null );
    }

    public ResourceMonitorPage( CmsApplet appContext, DeviceItem deviceItem, String groupName, String groupType,
                                String requiredMask )
    {
        super( appContext );
        this.items = new ArrayList();
        this.appContext = appContext;
        this.deviceItem = deviceItem;
        this.groupName = groupName;
        this.groupType = groupType;
        this.requiredMask = requiredMask;

    }

    public void buildContent( )
    {
        setTitle( "Resource Monitor" );
        setDescription( "rescrmon" );

        // Only the selector built without a device item is registered here as a SectionListener.
        if ( deviceItem != null ) {
            deviceSelector = new DeviceSelectorPanel( appContext, deviceItem, this );
            deviceSelector.setDeviceFilterPattern( ">Reports>Resource Monitor..." );
        }
        else {
            deviceSelector = new DeviceSelectorPanel( appContext, null, this );
            deviceSelector.setDeviceFilterPattern( ">Reports>Resource Monitor..." );
            deviceSelector.addListener( (SectionListener) this );
        }

        addItemField( deviceSelector );

        FormSection viewSection = new FormSection();
        viewSection.setTitle( "View Options" );
        addVisitor( viewSection );

        viewChoice = new RadioGroupField( TAB_LABELS, false );
        viewChoice.addListener( (SectionListener) this );
        viewChoice.setDatePart(new LayoutConstraints(13, 0, 0));
        viewSection.addVisitor( viewChoice );

        // Masks is the only tree page left visible at start.
        masksPanel = new AclTreePage( this, null, appContext, TAB_LABELS[0] );

        viewSection.addItemField(masksPanel );

        interfacesPanel = new AclTreePage( this, null, appContext, TAB_LABELS[1] );
        interfacesPanel.setVisible( false );
        viewSection.addItemField(interfacesPanel );

        usagePanel = new AclTreePage( this, null, appContext, TAB_LABELS[2] );
        usagePanel.setVisible( false );
        viewSection.addItemField( usagePanel );

        // groupType must be non-null whenever requiredMask is, since equals is called on it. "qos"
        // labels the group as a policy map, and any other value labels it as an access group.
        if ( requiredMask != null ) {
            FormSection requiredSection = new FormSection( 2 );
            requiredSection.setTitle( "Resource Required" );
            if ( groupType.equals( "qos" ) ) {
                requiredSection.addVisitor( new MessageField( "Policy map:", groupName ) );
            }
            else {
                requiredSection.addVisitor( new MessageField( "Access group:", groupName ) );
            }
            requiredSection.addVisitor( new MessageField( "Required Mask :", requiredMask ) );
            addVisitor( requiredSection );
        }

        setPanelIndex( 41 );
    }

    public void apply( Action action )
        throws ApplyException
    {
    }

    public void onSectionChanged( Action action )
    {
        // Each branch hides the other two pages before showing the chosen one; a command matching
        // no label changes nothing.
        if ( action == viewChoice ) {
            if ( viewChoice.getSelectedCommand().equals( TAB_LABELS[0] ) ) {
                interfacesPanel.setVisible( false );
                usagePanel.setVisible( false );
                masksPanel.setVisible( true );
            }
            else if ( viewChoice.getSelectedCommand().equals( TAB_LABELS[1] ) ) {
                usagePanel.setVisible( false );
                masksPanel.setVisible( false );
                interfacesPanel.setVisible(true );
            }
            else if ( viewChoice.getSelectedCommand().equals( TAB_LABELS[2] ) ) {
                interfacesPanel.setVisible( false );
                masksPanel.setVisible( false );
                usagePanel.setVisible( true );
            }
        }
        else if ( action == deviceSelector ) {

            // All three pages refresh, including the hidden ones.
            interfacesPanel.refresh();
            masksPanel.refresh();
            usagePanel.refresh();
        }
    }
}
