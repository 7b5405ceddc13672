/*
 * Wizard step that creates or edits a VLAN access map: a name, a sequence number, a forward or
 * drop action and the ACLs chosen in a dual list. A null entry means creation; for an existing map
 * the fields are prefilled and the name and sequence are locked. apply loads the device's access
 * lists through its CLI, listing each as "IP name" or "MAC name", and merges in the map's own
 * ACLs. matches writes the form back, splitting the prefixed entries into IP and MAC lists, and
 * hands the map to the owning list panel. buildContent must run first, since the other methods use
 * the fields it creates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class VlanMapEditStep extends WizardPanel implements Visitor,
        SectionListener, Acceptor
{
    public VlanMapEditStep(CmsApplet context, ItemListPanel vlanMapList,
            Device target, VlanAccessMap entry)
    {
        super(context);
        this.vlanMapList = vlanMapList;
        vlanMapModel = target;
        vlanMap = entry;
    }
    
    // Prefixes each entry with the given ACL type key (IP or MAC).
    private List prefixAll(String key, List legendDescription)
    {
        // Each element must be a String; for example, key "IP" and entry "acl1" give "IP acl1",
        // the form parseAclLines later splits.
        List prefixedList = new Vector();
        
        for( Iterator iterator = legendDescription.iterator(); iterator
            .hasNext(); )
        {
            String description = (String)iterator.next();
            StringBuffer keyValuePair = new StringBuffer();
            keyValuePair.append(key);
            keyValuePair.append(" ");
            keyValuePair.append(description);
            prefixedList.add(keyValuePair.toString());
        }
        
        return prefixedList;
    }

    public void buildContent()
    {
        // Title and description key depend on whether an existing map was passed in.
        if( vlanMap == null )
        {
            setTitle("Create VLAN Map");
            setDescription("vmapcre");
        }
        else
        {
            setTitle("Modify VLAN Map");
            setDescription("vmapmod");
        }
        mainPage = new FormSection();
        detailPage = new FormSection(2);
        mainPage.addVisitor(detailPage);
        addVisitor(mainPage);
    
        nameField = new PrefixValidatedField("Name:", 15);
        // A name may not start with '?' or a space.
        nameField.setDisallowedChars("~`!@#$%^&*\",\\>< # _-%/~`^][}{~ ");
        nameField.setDisallowedPrefix("? ");
        // The step listens to the name field so that accept can flag an empty or integer-only
        // name.
        nameField.addListener((Acceptor) this);
        nameField.addListener((Visitor) this);
        detailPage.addVisitor(nameField);
    
        // Sequence numbers range from 0 to 0xffff (65535); an existing map's sequence is shown but
        // not editable.
        sequenceField = new LongField("Sequence Number:", 0, 0xffff);
        if( vlanMap != null )
        {
            sequenceField.setEditable(false);
        }
        detailPage.addVisitor(sequenceField);
    
        actionCombo = new ComboBoxField("Action:", actions);
        detailPage.addVisitor(actionCombo);
      
        aclTypeCombo = new ComboBoxField("ACL Type:", aclTypes);
        // onSectionChanged reacts to this combo by switching the dual list between MAC names and
        // IP names.
        aclTypeCombo.addListener((SectionListener) this);
      
        // Created without items; apply later supplies the available entries and the associated
        // ones.
        aclList = new DualListPanel("ACLs", "Associated ACLs", null, null);
        aclList.setAllEnabled(true);
        mainPage.addVisitor(aclList);
    }

    /**
     * Splits dual-list entries of the form "IP name" or "MAC name" into fresh IP and MAC name
     * lists on vlanMap, which must be non-null; entries with neither prefix are dropped.
     * description records the type of the last prefixed entry, and enabled is otherwise left at
     * its previous value. For example, ["IP a1", "MAC m1"] gives ipAddresses [a1], macAddresses
     * [m1], description "mac" and enabled true.
     */
    private void parseAclLines(List aclList)
    {
        boolean foundIp = false;
        boolean foundMac = false;
        String result = null;
        String parsedItem = null;
        Vector staticItems = new Vector();
        List ipAddresses = new Vector();
        List macAddresses = new Vector();
        
        for( Iterator iterator = aclList.iterator(); iterator.hasNext(); )
        {
            result = (String)iterator.next();
        
            if( result.startsWith("IP") )
            {
                vlanMap.description = "ip";
                foundIp = true;
                parsedItem = "IP";
                // startsWith matched, so indexOf returns 0 and the substring removes just the
                // prefix: "IP acl1" becomes " acl1" before trim.
                result = result.substring( result.indexOf(parsedItem) + parsedItem.length() );
                result = result.trim(); //Clean up any extra whitespace
                ipAddresses.add(result);
            }
            else if( result.startsWith("MAC") )
            {
                vlanMap.description = "mac";
                foundMac = true;
                parsedItem = "MAC";
                result = result.substring( result.indexOf(parsedItem) + parsedItem.length() );
                result = result.trim(); //Clean up any extra whitespace
                macAddresses.add(result);
            }
        }
        //Set this flag only when both IP and MAC entries were found.
        if( foundIp && foundMac )
        {
            vlanMap.enabled = true;
        }
    
        vlanMap.ipAddresses = ipAddresses;
        vlanMap.macAddresses = macAddresses;
        
    }

    /**
     * Builds the dual-list form of a map's ACLs: every IP name prefixed "IP ", then every MAC name
     * prefixed "MAC "; a null list contributes nothing, so two nulls give an empty list.
     */
    private List combineAcls(List ipAddresses, List macAddresses)
    {
        List aclList = new Vector();
        List list = null;
        
        if( ipAddresses != null )
        {
            list = prefixAll("IP", ipAddresses);
            for( Iterator iterator = list.iterator(); iterator.hasNext(); )
            {
                aclList.add(iterator.next());
            }
        }
        if( macAddresses != null )
        {
            list = prefixAll("MAC", macAddresses);
            for( Iterator iterator = list.iterator(); iterator.hasNext(); )
            {
                aclList.add(iterator.next());
            }
        }
        return aclList;    
    }

    /**
     * True when Integer.parseInt accepts arg, such as "42" or "-7"; text outside the int range,
     * such as "99999999999", counts as not an integer.
     */
    private boolean isInteger(String arg)
    {
        try
        {
            Integer.parseInt(arg);
        }
        catch( NumberFormatException excp )
        {
            return false;
        }
        return true;
    }
    
    public boolean isValid()
    {
        return true;
    }
    
    /**
     * A name is valid when non-empty and not purely an integer: "map1" passes, while "" and "10"
     * fail; value must not be null.
     */
    private boolean isValidName(String value)
    {
        return !value.equals("") && !isInteger(value);
    }
    
    public void onSectionDeactivated(Action source)
    {
    };
    
    /**
     * Copies the form into the map, replacing its ACL lists from the dual list's source values
     * through parseAclLines. A new map is created, filled and passed to mergeItem; an existing one
     * is updated in place and copySelected is called on the list panel. Returns true on both
     * paths.
     */
    public boolean matches(Action source)
    {
        if( vlanMap == null )
        {
            vlanMap = new VlanAccessMap();
            vlanMap.name = nameField.getText();
            vlanMap.sequence = sequenceField.getEditValue();
            vlanMap.action = (String)actionCombo.getOriginalValue();
            
            List aclList = this.aclList.getSourceValues();
            parseAclLines(aclList);
        
            vlanMapList.mergeItem(vlanMap);
        }
        else
        {
            vlanMap.name = nameField.getText();
            vlanMap.sequence = sequenceField.getEditValue();
            vlanMap.action = (String)actionCombo.getOriginalValue();
                    
            List aclList = this.aclList.getSourceValues();
            
            parseAclLines(aclList);
            vlanMapList.copySelected(); 
        }
    
        return true;
    }

    public void apply(Action source)
    {
        Vector accessLists = vlanMapModel.getCli().getVlans( vlanMapModel.getSwitchId() );
        
        // All three lists are rebuilt on each call, so repeated calls do not pile up entries.
        aclEntries.clear();
        macAcls = new ArrayList();
        ipAcls = new ArrayList();
        // A null reply from the CLI leaves all three lists empty.
        if( accessLists != null )
        {
            for( int i = 0; i < accessLists.size(); i++ )
            {
                // Type 2 lists count as MAC ACLs; every other type is treated as IP.
                if( ( (AccessList)accessLists.get(i) ).type == 2 )
                {
                    macAcls.add( ( (AccessList)accessLists.get(i) ).name );
                    aclEntries.add("MAC " + ( (AccessList)accessLists.get(i) ).name);
                }
                else
                {
                    ipAcls.add( ( (AccessList)accessLists.get(i) ).name );
                    aclEntries.add("IP " + ( (AccessList)accessLists.get(i) ).name);
                }
            }
        }
        
        // For an existing map, the name is locked and any ACL the map holds that the device did
        // not report is added to the choices, so every associated ACL can appear as selected; a
        // map holding IP acl9 that the device lacks adds "IP acl9".
        if( vlanMap != null )
        {
            nameField.setValue( vlanMap.name );
            nameField.setEditable(false);
            sequenceField.setValue(vlanMap.sequence);
            actionCombo.setValue( vlanMap.action );
        
            for( Iterator iterator = combineAcls( vlanMap.ipAddresses,
                  vlanMap.macAddresses ).iterator(); iterator.hasNext(); )
            {
                String aclName = (String)iterator.next();
                if( !aclEntries.contains( aclName ) )
                {
                    aclEntries.add( aclName );
                }
                
            }
            aclList.setItems(aclEntries);
            aclList.setTargetValues( combineAcls( vlanMap.ipAddresses, 
                vlanMap.macAddresses ) );
        }
        else
        {
            // A new map starts with every device ACL available and nothing selected.
            aclList.setItems(aclEntries);
            aclList.setTargetValues( (List)null );
        }
    }
    
    public void accept(Action source)
    {
        if( source == nameField )
        {
            // The error flag is true for an empty or integer-only name and false otherwise; events
            // from any other source are ignored.
            nameField.setError( !isValidName( nameField.getText() ),
                                "Incorrect VLAN Map name." );
        }
    }

    public void onSectionChanged(Action source)
    {
        if( source == aclTypeCombo )
        {
            // "mac" shows only MAC names with the map's MAC ACLs as targets, and any other value
            // shows IP names. vlanMap must be non-null here, and the name lists are filled only
            // after apply has run.
            if( ( (String) aclTypeCombo.getOriginalValue() )
                 .equals("mac") )
            {
                aclList.setItems(macAcls);
                aclList.setTargetValues(vlanMap.macAddresses);
            }
            else
            {
                aclList.setItems(ipAcls);
                aclList.setTargetValues(vlanMap.ipAddresses);
            }
        }
    }
    
    protected FormSection mainPage;
    protected FormSection detailPage;
    protected PrefixValidatedField nameField;
    protected LongField sequenceField;
    protected ComboBoxField actionCombo;
    protected ComboBoxField aclTypeCombo;
    protected ItemListPanel vlanMapList;
    protected DualListPanel aclList;
    protected Device vlanMapModel;
    protected VlanAccessMap vlanMap;
    /**
     * Unprefixed MAC ACL names from the device, rebuilt by apply.
     */
    protected List macAcls;
    /**
     * Unprefixed IP ACL names from the device, rebuilt by apply.
     */
    protected List ipAcls;
    /**
     * Prefixed "IP name" and "MAC name" entries offered in the dual list; cleared and refilled by
     * apply.
     */
    protected List aclEntries = new Vector();
    protected List pendingAcls = null;
    /**
     * Choices for the action combo; the chosen string is stored as the map's action.
     */
    protected String actions[] = { "forward", "drop" };
    /**
     * Choices for the ACL type combo; onSectionChanged compares the chosen value against "mac".
     */
    protected String aclTypes[] = { "ip", "mac" };
}
