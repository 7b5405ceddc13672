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
	
    public RouterMenuRegistrar()
    {
    }

    public void build()
    {
        // The report entry is shown, as the other Reports entries are.
        addField(">Device>IP Routing>Protocols...", IpRoutingPanel.class).withEnabled(true);
        addField(">Device>IP Routing>Static Routing...", StaticRoutingPanel.class).withEnabled(true);
        addField(">Device>IP Routing>Equal- and Unequal-Cost Routing...", EqualCostPanel.class).withEnabled(true);
        addField(">Device>Router Redundancy...", RouterRedundancyPanel.class).withEnabled(true);   
        addField(">Reports>Router Reports...", RouterReports.class).withEnabled(false);
    }
}
