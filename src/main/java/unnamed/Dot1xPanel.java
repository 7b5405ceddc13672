/*
 * Builds an 802.1X page with a device selector above two tabbed guides: a device settings panel
 * and a port table. A change in the selector triggers refresh. apply then reads the selected
 * device's 802.1X status through its CLI and fills both guides. matches validates both guides and
 * notifies the tabs only when both pass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dot1xPanel extends WizardPanel
{
    private DeviceSelectorPanel navigator;
    private Device device;
    private SectionTabs tabs = null;
    private Dot1xDeviceSettingsPanel portPanel = null;
    private Dot1xSettingsPanel portTable = null;
    private static Logger LOG = Logger.forLevel(1);

    public Dot1xPanel(CmsApplet context)
    {
        super(context);
    }

    /**
     * Static accessor that gives other code in the package the panel's selector; it returns null
     * until buildContent has run.
     */
    static DeviceSelectorPanel getNavigator(Dot1xPanel panel)
    {
        return panel.navigator;
    }

    public void buildContent()
    {
        setTitle("802.1X");
        setDescription("8021xcfg");

        navigator = new DeviceSelectorPanel(super.context, null, this);
        navigator.setDeviceFilterPattern(">Device>802.1X...");

        tabs = new SectionTabs();
        portPanel = new Dot1xDeviceSettingsPanel(this, super.context);
        portTable = new Dot1xSettingsPanel(this, super.context);

        addItemField(navigator);
        addVisitor(tabs);

        tabs.addGuide(portPanel);
        tabs.addGuide(portTable);

        navigator.addListener((SectionListener) this);
        tabs.addListener((Visitor) this);
    }

    public boolean matches(Action source)
    {
        // Both checks run before they are combined, since & does not short-circuit, so each guide
        // validates even when the other fails.
        boolean portValid = portPanel.matches(portPanel);
        boolean tableValid = portTable.matches(portTable);
        boolean valid = portValid & tableValid;
        if (valid)
            tabs.notifyUpdated();
        return valid;
    }

    public void apply(Action source)
    {
        device = this.navigator.getSelectedDevice();

        // read holds comma-separated strings: the first is the device-level row and each later one
        // is a port row.
        List read = device.getCli().getDot1xStatus(device.getSwitchId());

        List list = new ArrayList();
        // With one row or none, nothing is parsed and the port table gets an empty list, while the
        // settings panel keeps its earlier values.
        if (read.size() > 1)
        {
            Iterator it = read.iterator();
            String data = (String) it.next();

            CommaList row = new CommaList(data);
            // Items 1 to 4 must parse as longs, or a NumberFormatException ends apply before the
            // port table is filled. Item 0 equal to no, in any case, gives Disable; anything else
            // gives Enable.
            portPanel.setValues(Long.parseLong(row.getItem(2)),
                Long.parseLong(row.getItem(3)), Long.parseLong(row.getItem(4)),
                Long.parseLong(row.getItem(1)),
                row.getItem(0).equalsIgnoreCase("no") ? "Disable" : "Enable");

            while (it.hasNext())
            {
                data = (String) it.next();
                row = new CommaList(data);

                String tmp = row.getItem(2).toLowerCase();
                // Unauthorized is tested before authorized because the first word contains the
                // second; for example, a lowercased value force-unauthorized maps to Unauthorized,
                // not Authorized.
                String adm = tmp.indexOf("auto") != -1 ? "Auto" :
                    (tmp.indexOf("unauthorized") != -1 ? "Unauthorized" :
                    (tmp.indexOf("authorized") != -1 ? "Authorized" : "Unknown"));

                tmp = row.getItem(1).toLowerCase();
                String cur = tmp.indexOf("unauthorized") != -1 ? "Unauthorized" :
                    (tmp.indexOf("authorized") != -1 ? "Authorized" : "Unknown");

                tmp = row.getItem(4);
                // This match is case-sensitive on the raw item, unlike the two lowercased columns
                // above.
                String ms = tmp.indexOf("Disallowed") != -1 ? "Disabled" :
                    (tmp.indexOf("Allowed") != -1 ? "Enabled" : "Unknown");

                String un = row.getItem(3);
                if (un.indexOf("Not set") != -1)
                    un = "N/A";

                list.add(new Dot1xPortRow(null, row.getItem(0), adm, cur, ms, un));
            }
        }
        portTable.setAutoInterfaces(list);
    }

    public void onSectionChanged(Action source)
    {
        if (source.equals(navigator))
        {
            refresh();
        }
    }
}
