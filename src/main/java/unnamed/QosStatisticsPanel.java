/*
 * Chooses which DSCP values, 0 to 63, are monitored on the interface picked in a device and
 * interface selector, with at most 15 per interface. When apply is called with the dual list, it
 * offers all 64 values and marks the ones the device already counts. matches sends the values
 * moved out of the monitored side to the CLI with up false, then the values moved in with up true,
 * and marks each value's new state in the list. A change or deactivation of any section calls
 * refresh.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * QoS statistics page: chooses which DSCP values are monitored on the selected interface.
 */
public class QosStatisticsPanel extends WizardPanel
{

    public QosStatisticsPanel(CmsApplet applet)
    {
    	super(applet);
    }
    
    public void buildContent()
    {
        setTitle("QoS Statistics");
        setDescription("qosstats");
        statsMenuItem = new DeviceInterfaceSelector(context, null, null, this);
        // This filter string is the menu path QosMenuRegistry uses for this page.
        statsMenuItem.setDeviceFilter(">Device>QoS>Statistics...");
        addItemField(statsMenuItem);
        dscpList = new DualListPanel("DSCP Values", "DSCP Values Monitored", null, null);
        dscpList.addListener((Visitor) this);
        dscpList.setListEnabled(false);
        // Moves that would leave more than 15 values on the monitored side are rejected with this
        // message.
        dscpList.setMoveValidator(new MaxCountRule(15, "Only 15 DSCP values per interface can be monitored"));
        addVisitor(dscpList);
    }

    public Vector getMonitoredDscp()
    {
        Device dev = statsMenuItem.getSelectedDevice();
        String interfaceName = statsMenuItem.getSelectedInterface();
        return dev.getCli().getIngressStats(dev.getName(), interfaceName);
    }

    public void onSectionDeactivated(Action source)
    {
        refresh();
    }

    /**
     * The parameter shadows the field: dscpList is the list of values, and this.dscpList is the
     * panel. The CLI gets its own iterator, and a second one walks the same values to update the
     * panel. Always returns true.
     */
    public boolean updateMonitoredDscp(final List dscpList, final boolean up)
    {
        Device dev = statsMenuItem.getSelectedDevice();
        String interfaceName = statsMenuItem.getSelectedInterface();
        CliDevice cliDevice = dev.getCli();
        String deviceName = dev.getName();
        final Iterator iter = dscpList.iterator();
        cliDevice.setMonitorDscp(deviceName, interfaceName, dscpList.iterator(), up);
        while(iter.hasNext()) 
        {
            String value = (String)iter.next();
            // Added values are marked on the monitored (target) side, and removed ones on the
            // source side.
            if(up)
                this.dscpList.setTargetItemState(value, true, "");
            else
                this.dscpList.setSourceItemState(value, true, "");
        }

        return true;
    }

    public boolean matches(Action action)
    {
        if(action == dscpList) 
        {
            // Removals are sent before additions.
            updateMonitoredDscp(dscpList.getRemovedTargets(), false);
            updateMonitoredDscp(dscpList.getAddedTargets(), true);
            dscpList.setTargetEnabled(true, "");
        }
        return true;
    }

    public void apply(Action action)
    {
        if(action == dscpList)
        {
            AbstractList monitoredList = getMonitoredDscp();
            Vector monitoredValues = new Vector();
            Vector allValues = new Vector();
            // Builds the strings "0" through "63", all 64 possible DSCP values.
            for(int i = 0; i <= 63; i++)
                allValues.add(String.valueOf(i));

            IngressDscpCounter entry;
            // Each counter's value becomes a string so it matches an entry in allValues. Example:
            // a counter for 46 adds "46".
            for(Iterator iter = monitoredList.iterator(); iter.hasNext(); monitoredValues.add(String.valueOf(entry.getValue())))
                entry = (IngressDscpCounter)iter.next();

            dscpList.setItems(allValues);
            dscpList.setTargetValues(monitoredValues);
        }
    }

    public void onSectionChanged(Action action)
    {
        refresh();
    }

    protected DeviceInterfaceSelector statsMenuItem;
    private DualListPanel dscpList;
}
