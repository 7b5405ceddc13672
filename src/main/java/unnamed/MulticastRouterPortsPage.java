/*
 * Wizard page that adds multicast router port rows to an ItemTablePanel. buildContent lays out a
 * VLAN field and a dual list of ports, and apply fills that list with the switch's port names.
 * matches turns the list values and the VLAN text into a MulticastRouterPortsRow and adds it to
 * the table.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MulticastRouterPortsPage extends WizardPanel {

    protected DualListPanel routerPorts;

    private Device switchInfo;

    private Iterator portIterator = null;

    private ItemTablePanel wizard;

    private FormSection vlanPanel;

    private LongField vlanField;

    List selectedPorts = new Vector();

    String portsString = "";

    /** Creates a new instance of class MulticastRouterPortsPage */
    MulticastRouterPortsPage(CmsApplet ctx, ItemTablePanel wizard, Device switchInfo) {
        super(ctx);
        this.wizard = wizard;
        this.wizard.setEnabled(true);
        this.switchInfo = switchInfo;
    }

    public void buildContent() {
        setTitle("Create Multicast Router Ports");
        setDescription("igmpnprt");

        vlanPanel = new FormSection(2);
        addVisitor(vlanPanel);

        // The VLAN limit comes from the switch CLI. When present, for example "1005", the field is
        // labelled VLAN[1-1005] and given the range 1-1005. Otherwise it gets the plain VLAN label
        // with no range arguments.
        String maxVlan = switchInfo.getCli().getVlanLimit(switchInfo.getSwitchId());
        if (maxVlan != null)
            vlanField = new LongField(new StringBuffer("VLAN[1-").append(Integer.parseInt(maxVlan)).append("]").toString(), 1L,
                                      Integer.parseInt(maxVlan));
        else
            vlanField = new LongField("VLAN");
        vlanPanel.addVisitor(vlanField);

        routerPorts = new DualListPanel("Available Ports", "Router Ports", null, null);
        routerPorts.setAllEnabled(true);

        addVisitor(routerPorts);

        routerPorts.addListener((Visitor) this);
        routerPorts.addListener((SectionListener) this);

    }

    public boolean matches(Action action) {
        List portVals = routerPorts.getSourceValues();

        // portsString is a field that is rebuilt from the chosen ports on each call.
        portsString = "";
        for (int x = 0; x < portVals.size(); x++)
            portsString += (String)portVals.get(x) + "(static),";

        // Cuts the trailing comma, e.g. "1(static),2(static)"; with no ports the string stays
        // empty.
        if (portsString.length() > 0)
            portsString = portsString.substring(0, portsString.length() - 1);

        // The row is built from getSourceValues of the port list. After the row is added, the VLAN
        // field's error state and the list's target state are set again for the next entry.
        MulticastRouterPortsRow item = new MulticastRouterPortsRow(vlanField.getText(), portsString);

        wizard.addToItems(item);

        vlanField.setError(true, null);

        routerPorts.setTargetEnabled(true, null);

        return true;
    }

    public void apply(Action action) throws ApplyException {
        // Each port name from the CLI becomes an item in a new list, and the target values are set
        // to null before the targets are enabled.
        String[] portNames = switchInfo.getCli().getPortNameArray(switchInfo.getSwitchId());
        List originalItems = new Vector(portNames.length);
        for (int i = 0; i < portNames.length; i++)
            originalItems.add(portNames[i].toString());

        routerPorts.setItems(originalItems);
        routerPorts.setTargetValues(null);
        routerPorts.setTargetEnabled(true, null);
    }
}
