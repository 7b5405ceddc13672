/*
 * Wizard page for creating or modifying one extended IP access rule. buildContent lays out the
 * keyword, source, protocol and destination fields, and apply then loads an existing rule into
 * them. While the user edits, onSectionChanged enables or disables dependent fields and accept
 * flags invalid addresses. The protocol options item opens a TCP or UDP sub-page through
 * createPage, which shares this page's port and flag vectors. On confirmation, matches calls
 * saveAce, which builds the rule, checks that its field set fits the ACL's, and then either merges
 * a new rule into the ACE list or overwrites the existing one.
 */
package unnamed;

import java.util.Arrays;
import java.util.Vector;

public class ExtendedAceEditor
    extends WizardPanel
    implements Visitor, SectionListener, Acceptor
{
    protected ComboBoxField keyword;
    protected ComboBoxField protocolType;
    protected FactoryPageItem protocolOptions;
    protected IpAddressField sourceAddress;
    protected ComboBoxField sourceWildcard;
    protected IpAddressField destinationAddress;
    protected ComboBoxField destinationWildcard;
    /**
     * Last protocol picked in the combo, set by onSectionChanged; createPage chooses the TCP or
     * UDP options panel from this value.
     */
    protected String protocolName;
    /**
     * These vectors are public, are passed to the options panels, and are assigned to the rule's
     * fields when it is saved.
     */
    public Vector tcpSourcePorts;
    public Vector tcpDestPorts;
    public Vector tcpFlags;
    public Vector udpSourcePorts;
    public Vector udpDestPorts;
    /**
     * Null in create mode until a save succeeds. Whether it is null switches buildContent,
     * createPage and apply between create and modify behaviour.
     */
    protected AccessRule rule;
    protected ItemListPanel aceList;
    /**
     * Field set already used by the ACL; an empty value or "ip-proto" accepts any ACE.
     */
    protected String fieldSet;
    protected String[] actionNames;
    protected String[] protocolNames;
    /**
     * Written into precedence, tos and dscp of every saved rule, and log is set to an empty
     * string.
     */
    protected String noneText;
    protected FormSection sourceSection;
    protected FormSection protocolSection;
    protected FormSection destinationSection;


    public ExtendedAceEditor( CmsApplet context, ItemListPanel aceList, AccessRule rule, String fieldSet )
    {
        super( context );
        this.actionNames = new String[]{ "permit", "deny" };
        this.protocolNames = new String[]{ "ip", "tcp", "udp" };
        this.noneText = "none";
        this.aceList = aceList;
        this.rule = rule;
        this.fieldSet = fieldSet;
        // rule is null when an ACE is to be created
    }

    /**
     * Builds the rule from the fields, then compares QosSplitter's field set for it with fieldSet.
     * It returns false after showing an error only when both values are non-empty, neither is
     * "ip-proto", and they differ; for example, fieldSet "" always passes. Only the chosen
     * protocol's vectors are set, so an "ip" rule gets none.
     */
    public boolean saveAce( )
    {
        if ( rule == null ) {
            rule = new AccessRule();
            rule.action = ( String ) keyword.getOriginalValue();
            rule.protocol = ( String ) protocolType.getOriginalValue();

            if ( rule.protocol.equals( "tcp" ) ) {
                rule.tcpSourcePorts = tcpSourcePorts;
                rule.tcpDestPorts = tcpDestPorts;
                rule.tcpFlags = tcpFlags;
            }
            else if ( rule.protocol.equals( "udp" ) ) {
                rule.udpSourcePorts = udpSourcePorts;
                rule.udpDestPorts = udpDestPorts;
            }

            rule.sourceAddress = sourceAddress.getValue();
            rule.sourceKeyword = ( String ) sourceWildcard.getOriginalValue();
            rule.destAddress = destinationAddress.getValue();
            rule.destKeyword = ( String ) destinationWildcard.getOriginalValue();
            rule.precedence = noneText;
            rule.tos = noneText;
            rule.dscp = noneText;
            rule.log = "";

            String s = QosSplitter.extractValue( rule, 1 );

            if ( !( fieldSet.equals( "" ) ) && !( s.equals( "" ) ) && !( fieldSet.equals( "ip-proto" ) ) &&
                !( s.equals( "ip-proto" ) ) && !( fieldSet.equals( s ) ) ) {
                showError(
                    "The field sets of all the ACEs in an ACL should match." );
          //replacing rule object(AccessRule) to Null
                rule = null;
                return false;
            }

            // A new rule is merged into the ACE list here. A modified rule instead has its fields
            // overwritten in place, followed by copySelected.
            aceList.mergeItem( rule );
        }

        else {
            // The check runs on a separate candidate first, so a mismatch leaves the existing rule
            // unchanged.
            AccessRule candidate = new AccessRule();

            candidate.action = ( String ) keyword.getOriginalValue();
            candidate.protocol = ( String ) protocolType.getOriginalValue();

            if ( candidate.protocol.equals( "tcp" ) ) {
                candidate.tcpSourcePorts = tcpSourcePorts;
                candidate.tcpDestPorts = tcpDestPorts;
                candidate.tcpFlags = tcpFlags;
            }
            else if ( candidate.protocol.equals( "udp" ) ) {
                candidate.udpSourcePorts = udpSourcePorts;
                candidate.udpDestPorts = udpDestPorts;
            }

            candidate.sourceAddress = sourceAddress.getValue();
            candidate.sourceKeyword = ( String ) sourceWildcard.getOriginalValue();
            candidate.destAddress = destinationAddress.getValue();
            candidate.destKeyword = ( String ) destinationWildcard.getOriginalValue();

            String s = QosSplitter.extractValue( candidate, 1 );

            if ( !( fieldSet.equals( "" ) ) && !( s.equals( "" ) ) && !( fieldSet.equals( "ip-proto" ) ) &&
                !( s.equals( "ip-proto" ) ) && !( fieldSet.equals( s ) ) ) {
                showError(
                    "The field sets of all the ACEs in an ACL should match." );
                return false;
            }

            // The port and flag vectors for the chosen protocol are copied onto the existing rule
            // together with the fields listed below.
            rule.action = ( String ) keyword.getOriginalValue();
            rule.protocol = ( String ) protocolType.getOriginalValue();
            if ( rule.protocol.equals( "tcp" ) ) {
                rule.tcpSourcePorts = tcpSourcePorts;
                rule.tcpDestPorts = tcpDestPorts;
                rule.tcpFlags = tcpFlags;
            }
            else if ( rule.protocol.equals( "udp" ) ) {
                rule.udpSourcePorts = udpSourcePorts;
                rule.udpDestPorts = udpDestPorts;
            }
            rule.sourceAddress = sourceAddress.getValue();
            rule.sourceKeyword = ( String ) sourceWildcard.getOriginalValue();
            rule.destAddress = destinationAddress.getValue();
            rule.destKeyword = ( String ) destinationWildcard.getOriginalValue();
            rule.precedence = noneText;
            rule.tos = noneText;
            rule.dscp = noneText;
            rule.log = "";
            aceList.copySelected();
        }

        return true;
    }

    /**
     * Title and description keys differ between create mode (rule null) and modify mode.
     */
    public void buildContent( )
    {
        if ( rule == null ) {
            setTitle( "Create ACE -  Extended" );
            setDescription( "aclextdg" );
        }
        else {
            setTitle( "Modify ACE -  Extended" );
            setDescription( "aclexted" );
        }

        // setHelpTopic always gets the create key, in both create and modify mode.
        setHelpTopic( "aclextdg" );

        // The root holds the keyword and address sections. The keyword section holds the keyword,
        // two blank spacers and the source section, and the address section holds the protocol and
        // destination sections.
        FormSection rootSection = new FormSection( false );
        FormSection keywordSection = new FormSection( 2 );
        FormSection addressSection = new FormSection( 2 );
        rootSection.addVisitor( keywordSection );
        rootSection.addVisitor( addressSection );
        rootSection.setTitle( "ACL Type: Extended IP" );

        addVisitor( rootSection );
        keyword = new ComboBoxField( "Keyword:", actionNames );
        keyword.addListener( (Visitor) this );
        keywordSection.addVisitor( keyword );

        Action spacer1 = new MessageField( "   " );
        spacer1.setPriority( ( byte ) 3 );
        keywordSection.addVisitor( spacer1 );
        Action spacer2 = new MessageField( "   " );
        spacer2.setPriority( ( byte ) 3 );
        keywordSection.addVisitor( spacer2 );

        sourceSection = new FormSection( 2 );
        sourceSection.setTitled( true );
        sourceAddress = new IpAddressField( "Source Address:" );
        // Changes from these fields reach onSectionChanged through SectionListener and accept
        // through Acceptor.
        sourceAddress.setIgnoreChanges( true );
        sourceAddress.addListener( (SectionListener) this );
        sourceAddress.addListener( (Acceptor) this );
        sourceSection.addVisitor( sourceAddress );
        sourceWildcard = new ComboBoxField( "Source Wildcard:", AclConstants.WILDCARD_OPTIONS );
        sourceWildcard.addListener( (Acceptor) this );
        sourceWildcard.addListener( (SectionListener) this );
        sourceSection.addVisitor( sourceWildcard );
        sourceSection.setFlattened( true );
        keywordSection.addVisitor( sourceSection );

        protocolSection = new FormSection( 2 );
        protocolSection.setTitled( true );
        protocolType = new ComboBoxField( "Protocol:", protocolNames );
        protocolType.addListener( (SectionListener) this );
        protocolSection.addVisitor( protocolType );
        MessageField protocolSpacer = new MessageField( "   " );
        protocolSection.addVisitor( protocolSpacer );
        // Opens its sub-page through createPage, with this editor as the factory; apply and
        // onSectionChanged enable it only for tcp or udp.
        protocolOptions = new FactoryPageItem( "Protocol options...", this );
        protocolSection.addVisitor( protocolOptions );
        addressSection.addVisitor( protocolSection );
        protocolSection.setFlattened( true );

        destinationSection = new FormSection( 2 );
        destinationSection.setTitled( true );
        destinationAddress = new IpAddressField( "Destination Address:" );
        destinationAddress.setIgnoreChanges( true );
        destinationAddress.addListener( (SectionListener) this );
        destinationAddress.addListener( (Acceptor) this );
        destinationSection.addVisitor( destinationAddress );
        destinationWildcard = new ComboBoxField( "Destination Wildcard:", AclConstants.WILDCARD_OPTIONS );
        destinationWildcard.addListener( (SectionListener) this );
        destinationWildcard.addListener( (Acceptor) this );
        destinationSection.addVisitor( destinationWildcard );
        destinationSection.setFlattened( true );
        addressSection.addVisitor( destinationSection );
    }

    /**
     * Returns the options page for the protocol options item, or null for any other item or when
     * the protocol is ip. In modify mode, the TCP vectors are taken from the rule when present and
     * otherwise replaced with new empty ones. In create mode, existing vectors are kept and only
     * missing ones are created, so reopening the page reuses the same vectors.
     */
    public WizardPanel createPage( FactoryPageItem item )
    {
        WizardPanel page = null;
        if ( item == protocolOptions ) {
            if ( rule != null ) {
                if ( protocolName.equals( "tcp" ) ) {
                    if ( rule.tcpSourcePorts != null ) {
                        tcpSourcePorts = rule.tcpSourcePorts;
                    }
                    else {
                        tcpSourcePorts = new Vector();
                    }
                    if ( rule.tcpDestPorts != null ) {
                        tcpDestPorts = rule.tcpDestPorts;
                    }
                    else {
                        tcpDestPorts = new Vector();
                    }

                    if ( rule.tcpFlags != null ) {
                        tcpFlags = rule.tcpFlags;
                    }
                    else {
                        tcpFlags = new Vector();
                    }

                    page = new AceTcpOptionsPanel( super.context, protocolOptions, tcpSourcePorts, tcpDestPorts, tcpFlags,
                        true );
                }
                else if ( protocolName.equals( "udp" ) ) {
                    if ( rule.udpSourcePorts == null ) {
                        udpSourcePorts = new Vector();
                    }
                    if ( rule.udpDestPorts == null ) {
                        udpDestPorts = new Vector();
                    }

                    page = new UdpOptionsPanel( super.context, protocolOptions, udpSourcePorts, udpDestPorts, true );
                }
            }
            else if ( protocolName.equals( "tcp" ) ) {
                if ( tcpSourcePorts == null ) {
                    tcpSourcePorts = new Vector();
                }
                if ( tcpDestPorts == null ) {
                    tcpDestPorts = new Vector();
                }
                if ( tcpFlags == null ) {
                    tcpFlags = new Vector();
                }

                page = new AceTcpOptionsPanel( super.context, protocolOptions, tcpSourcePorts, tcpDestPorts, tcpFlags,
                    true );
            }
            else if ( protocolName.equals( "udp" ) ) {
                if ( udpSourcePorts == null ) {
                    udpSourcePorts = new Vector();
                }
                if ( udpDestPorts == null ) {
                    udpDestPorts = new Vector();
                }

                page = new UdpOptionsPanel( super.context, protocolOptions, udpSourcePorts, udpDestPorts, true );
            }
        }

        return page;
    }

    public boolean isValid( )
    {
        return true;
    }

    public void onSectionDeactivated( Action action )
    {
    }

    protected void onBeforeShow( )
    {
        keyword.setHelpId( "aclec1" );
        sourceSection.setHelpId( "aclec5" );
        protocolSection.setHelpId( "aclec6" );
        destinationSection.setHelpId( "aclec8" );
    }

    /**
     * Confirms the page: saveAce must succeed before the options item is closed with finishEdit,
     * and on failure finishEdit is not called.
     */
    public boolean matches( Action action )
        throws ApplyException
    {
        if ( !saveAce() ) {
            return false;
        }

        protocolOptions.finishEdit( true, null );
        return true;
    }

    /**
     * Loads an existing rule into the fields; a null rule value leaves its field as built. A
     * protocol outside ip, tcp and udp leaves the combo unchanged. With no rule, protocol options
     * start disabled.
     */
    public void apply( Action action )
        throws ApplyException
    {
        if ( rule != null ) {
            if ( rule.action != null ) {
                keyword.setValue( rule.action );
            }
            if ( rule.protocol != null ) {
                if ( Arrays.asList( protocolNames ).contains( rule.protocol ) ) {
                    protocolType.setValue( rule.protocol );
                    if ( rule.protocol.equals( "tcp" ) || rule.protocol.equals( "udp" ) ) {
                        protocolOptions.setEnabled( true );
                    }
                }
                // Only non-null rule vectors replace the fields, so a rule without them keeps
                // whatever vectors the fields already hold.
                if ( rule.protocol.equals( "tcp" ) ) {
                    if ( rule.tcpSourcePorts != null ) {
                        tcpSourcePorts = rule.tcpSourcePorts;
                    }
                    if ( rule.tcpDestPorts != null ) {
                        tcpDestPorts = rule.tcpDestPorts;
                    }
                    if ( rule.tcpFlags != null ) {
                        tcpFlags = rule.tcpFlags;
                    }
                }
                else if ( rule.protocol.equals( "udp" ) ) {
                    if ( rule.udpSourcePorts != null ) {
                        udpSourcePorts = rule.udpSourcePorts;
                    }
                    if ( rule.udpDestPorts != null ) {
                        udpDestPorts = rule.udpDestPorts;
                    }
                }
            }
            if ( rule.sourceAddress != null ) {
                sourceAddress.setValue( rule.sourceAddress );
            }
            if ( rule.sourceKeyword != null ) {
                sourceWildcard.setValue( rule.sourceKeyword );
            }
            if ( rule.destAddress != null ) {
                destinationAddress.setValue( rule.destAddress );
            }
            if ( rule.destKeyword != null ) {
                destinationWildcard.setValue( rule.destKeyword );
            }
        }
        else {
            protocolOptions.setEnabled( false );
        }
    }

    /**
     * Marks the source or destination address in error, depending on which address or wildcard
     * field fired; events from other fields are ignored.
     */
    public void accept( Action action )
    {
        if ( action == sourceAddress || action == sourceWildcard ) {
            boolean valid = false;
            // An address is needed only when the wildcard is not "any"; it must then be given and
            // pass its own check.
            if ( sourceWildcard.getOriginalValue().equals( "any" ) ||
                ( sourceAddress.validate() && !sourceAddress.isEmpty() ) ) {
                valid = true;
            }
            sourceAddress.setError( !valid, "Invalid Source Address." );
        }
        else if ( action == destinationAddress || action == destinationWildcard ) {
            boolean valid = false;
            if ( destinationWildcard.getOriginalValue().equals( "any" ) ||
                ( destinationAddress.validate() && !destinationAddress.isEmpty() ) ) {
                valid = true;
            }
            destinationAddress.setError( !valid, "Invalid Destination Address." );
        }
    }

    /**
     * The protocol combo enables options only for tcp and udp. An "any" wildcard disables its
     * address field, matching accept, which needs no address in that case.
     */
    public void onSectionChanged( Action action )
    {
        if ( action == protocolType ) {
            protocolName = ( String ) protocolType.getSelectedItem();
            if ( protocolName.equals( "tcp" ) || protocolName.equals( "udp" ) ) {
                protocolOptions.setEnabled( true );
            }
            else {
                protocolOptions.setEnabled( false );
            }
        }
        else if ( action == sourceWildcard ) {
            if ( sourceWildcard.getOriginalValue().equals( "any" ) ) {
                sourceAddress.setEnabled( false );
            }
            else {
                sourceAddress.setEnabled( true );
            }
        }
        else if ( action == destinationWildcard ) {
            if ( destinationWildcard.getOriginalValue().equals( "any" ) ) {
                destinationAddress.setEnabled( false );
            }
            else {
                destinationAddress.setEnabled( true );
            }
        }
    }
}
