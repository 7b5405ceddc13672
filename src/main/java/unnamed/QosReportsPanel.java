/*
 * Shows one interface's QoS counters in an ingress and an egress table and lets the user choose
 * whether the interface counts packets or bytes. The interface selector picks device and port.
 * apply reloads either the units box or both tables, depending on which section asked. matches
 * writes a changed unit back to the device, and any section change refreshes the whole panel. The
 * ingress table's reload fills the egress table too.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * QoS Reports: the QoS statistics of one interface, per monitored DSCP value (the rest summed as
 * Others), ingress and egress, counted in packets or bytes as the interface is set to count them.
 */
public class QosReportsPanel extends WizardPanel
{
    /**
     * Each ingress row follows this order: label, then the counter's first value, no-change count,
     * classified count, second and third values.
     */
    public static final String INGRESS_COLUMNS[] = {
        "DSCP", "Incoming", "No Change", "Classified", "Policed", "Dropped"
    };
    /**
     * Egress rows hold the label and the counter's first, second and third values in these
     * columns.
     */
    public static final String EGRESS_COLUMNS[] = {
        "DSCP", "Outgoing", "Policed", "Dropped"
    };
    protected DeviceInterfaceSelector interfaceSelector;
    protected ComboBoxField unitsBox;
    protected ItemTablePanel ingressTable;
    protected ItemTablePanel egressTable;

    public QosReportsPanel(CmsApplet context)
    {
        super(context);
    }

    public void buildContent()
    {
        setTitle("QoS Reports");
        setDescription("qosrpt");
        interfaceSelector = new DeviceInterfaceSelector(context, null, null, this);
        interfaceSelector.setDeviceFilter(">Reports>QoS Reports...");
        addItemField(interfaceSelector);
        unitsBox = new ComboBoxField("Count:", new String[] {"Packets", "Bytes"});
        addVisitor(unitsBox);
        FormSection ingressPanel = new FormSection(false);
        ingressPanel.setTitle("Ingress");
        ingressPanel.setTitled(true);
        addVisitor(ingressPanel);
        ingressTable = new ItemTablePanel(INGRESS_COLUMNS);
        ingressTable.setPreferredSize(500, 120);
        ingressPanel.addVisitor(ingressTable);
        FormSection egressPanel = new FormSection(false);
        egressPanel.setTitle("Egress");
        egressPanel.setTitled(true);
        addVisitor(egressPanel);
        egressTable = new ItemTablePanel(EGRESS_COLUMNS);
        egressTable.setPreferredSize(500, 120);
        egressPanel.addVisitor(egressTable);
        // Only the units box and the ingress table are registered, so these two are the actions
        // apply sees; the egress table has no listener of its own.
        unitsBox.addListener((Visitor) this);
        ingressTable.addListener((Visitor) this);
    }

    /**
     * The row label of a DSCP value; the statistics give -1 for the Others row.
     */
    protected static String dscpLabel(int value)
    {
        // For example 46 becomes "46" and -1 becomes "Others".
        return value == -1 ? "Others" : String.valueOf(value);
    }

    public void apply(Action action)
    {
        Device device = interfaceSelector.getSelectedDevice();
        String port = interfaceSelector.getSelectedInterface();
        CliDevice cli = device.getCli();
        if (action == unitsBox)
        {
            // The box shows the unit the interface counts in now, as read from the device.
            unitsBox.setValue(cli.getQosStatUnits(device.getName(), port));
        } else
        if (action == ingressTable)
        {
            List rows = new Vector();
            for (Iterator i = cli.getIngressStats(device.getName(), port).iterator(); i.hasNext();)
            {
                IngressDscpCounter entry = (IngressDscpCounter)i.next();
                rows.add(new ValueArray(new Object[] {
                    dscpLabel(entry.getValue()), new Long(entry.getFirst()), new Long(entry.getNoChangeCount()),
                    new Long(entry.getClassifiedCount()), new Long(entry.getSecond()), new Long(entry.getThird())
                }));
            }
            ingressTable.setItems(rows);
            rows = new Vector();
            for (Iterator i = cli.getEgressStats(device.getName(), port).iterator(); i.hasNext();)
            {
                ThreeValueCounter entry = (ThreeValueCounter)i.next();
                rows.add(new ValueArray(new Object[] {
                    dscpLabel(entry.getValue()), new Long(entry.getFirst()), new Long(entry.getSecond()), new Long(entry.getThird())
                }));
            }
            egressTable.setItems(rows);
        }
    }

    /**
     * Sets what the interface counts when the choice changed, then reads the counters again.
     */
    public boolean matches(Action action)
    {
        // Nothing is sent unless the units box reported a change; any other action is accepted as
        // it is, so the method always returns true.
        if (action == unitsBox && unitsBox.isChanged())
        {
            Device device = interfaceSelector.getSelectedDevice();
            device.getCli().setMonitorCounter(device.getName(), interfaceSelector.getSelectedInterface(), (String)unitsBox.getSelectedItem());
            unitsBox.finishEdit(true, null);
            refresh();
        }
        return true;
    }

    public void onSectionChanged(Action action)
    {
        // Any section change, such as picking another interface, reloads everything.
        refresh();
    }
}
