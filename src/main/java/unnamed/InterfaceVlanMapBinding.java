/*
 * Two-cell value array pairing an interface name in cell 0 with a VLAN map name in cell 1; only
 * the map name can be changed after construction. The public constructor delegates to the private
 * one with just the two names.
 */
package unnamed;

class InterfaceVlanMapBinding extends ValueArray
{
    InterfaceVlanMapBinding(PlaceholderOne vlanMapOwner,
                            String forInterface,
                            String withVlanMap)
    {
        this(forInterface, withVlanMap);
    }
    
    private InterfaceVlanMapBinding(String forInterface, String withVlanMap)
    {
        super( new String[] {forInterface, withVlanMap}, new int[1] );
    }
    
    public String getInterfaceName()
    {
        return (String)getCell(0);
    }
    
    public String getVlanMapName()
    {
        return (String)getCell(1);
    }
    
    public void setVlanMapName(String value)
    {
        setCell(1, value);
    }
}
