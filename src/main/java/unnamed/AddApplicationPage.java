/*
 * Wizard page that collects a protocol, an application name and a port, then adds the result as a
 * new entry to a shared ACL entry list and to a dual list panel. buildContent lays out the form,
 * and matches reads the fields when the page is confirmed and updates both objects handed to the
 * constructor.
 */
package unnamed;

import java.util.List;

public class AddApplicationPage
    extends WizardPanel
{
    protected ComboBoxField protocol;
    protected StringField applicationName;
    protected LongField portRange;
    /**
     * Owned by the caller, not copied; matches appends to this same list.
     */
    protected List aclEntries;
    protected DualListPanel aclList;

    protected FormSection formPanel;
    protected String[] protocolNames = {"TCP", "UDP"};


    public AddApplicationPage( CmsApplet appContext, List aclEntries, DualListPanel aclList )
    {
        super( appContext );
        this.aclEntries = aclEntries;
        this.aclList = aclList;
    }

    public void buildContent( )
    {
        setTitle( "Add New Application" );
        setDescription( "securwiz" );

        formPanel = new FormSection( 2 );
        formPanel.setTitled( true );

        protocol = new ComboBoxField( "Protocol:", protocolNames );
        formPanel.addVisitor( protocol );

        applicationName = new StringField( "Application Name: ", 15 );
        applicationName.setDisallowedChars( "%+? \\/~`!@#$^&*\",><|#+=:;',.? ()-/][}{ " );
        applicationName.setIgnoreChanges( false );
        applicationName.addListener( ( Acceptor ) this );
        applicationName.addListener( ( Visitor ) this );
        // The bounds 0 to 65535 are inclusive and cover every TCP and UDP port number.
        portRange = new LongField( "TCP/UDP Port:", 0L, 65535L );
        formPanel.addVisitor( applicationName );
        formPanel.addVisitor( portRange );

        addVisitor( formPanel );
    }

    protected void onBeforeShow( )
    {
        formPanel.setHelpId( "scrwizb" );
    }

    public boolean matches( Action action )
    {
        //Side Effect : Will add new items to the aclEntries & aclList
        String proto = ( ( String ) protocol.getOriginalValue() ).toLowerCase();
        String appName = applicationName.getText();
        int port = portRange.getEditValue().intValue();
        LabeledEntry entry = new LabeledEntry( proto, appName, port );

        aclEntries.add( entry );

        // The new entry goes into both the full item list and the added targets. setItems runs
        // first with the grown list, and then the targets, new entry included, are reselected.
        List list = aclList.getAddedTargets();
        list.add( entry );

        aclList.setItems( aclEntries );
        aclList.selectItems( list );

        return true;
    }

    public void accept( Action action ) {
    }
}
