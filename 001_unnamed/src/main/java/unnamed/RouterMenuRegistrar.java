package unnamed;

/**
 * This class builds the <code>RouterMenuRegistrar</code> feature.  This feature
 * provides <i>IP-Routing</i>, <i>Static Routing</i>, <i>Equal/Unequal 
 * Cost Routing</i>, <i>Router Redundancy</i> and <i>Router Reports</i> menus
 * under the <i>Device</i> and <i>Reports</i> menus.
 *
 * 
 */
public class RouterMenuRegistrar extends FieldContainer
{ 
	static Class ysClass;
	static Class zaClass;
	static Class ynClass;
	static Class zvClass;
	static Class yxClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError so the failure is unchecked.
	 */
	static Class loadClass(String aClassName) {
		try {
			return Class.forName(aClassName);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
	
    public RouterMenuRegistrar()
    {
    }

    public void build()
    {
        // Each class is loaded on first build and cached in its static field; the report entry is
        // shown, as the other Reports entries are.
        addField(">Device>IP Routing>Protocols...",(ysClass!=null?ysClass:(ysClass=IpRoutingPanel.class))).withEnabled(true);
        addField(">Device>IP Routing>Static Routing...",(zaClass!=null?zaClass:(zaClass=StaticRoutingPanel.class))).withEnabled(true);
        addField(">Device>IP Routing>Equal- and Unequal-Cost Routing...",(ynClass!=null?ynClass:(ynClass=EqualCostPanel.class))).withEnabled(true);
        addField(">Device>Router Redundancy...",(zvClass!=null?zvClass:(zvClass=RouterRedundancyPanel.class))).withEnabled(true);   
        addField(">Reports>Router Reports...",(yxClass!=null?yxClass:(yxClass=RouterReports.class))).withEnabled(false);
    }
}
