/*
 * Wizard page for editing the rows of the owner's priority table in a table panel. buildContent
 * picks one of two layouts: if every selected device has the source/destination-IP feature, the
 * rows get IP, rate and burst editors; otherwise only rate and burst columns are shown and the
 * rows are made non-editable. matches copies the edited rows back to the priority table, and
 * accept checks the burstField value in steps of 1000.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

class RateBurstWizardPage extends WizardPanel
{
    private final PriorityDataWizard owner;
    ItemTablePanel wizardPanel;
    LongField burstField;
    final String [] sourceColumns;
    final String [] rateColumns;

    RateBurstWizardPage(PriorityDataWizard owner, CmsApplet applet)
    {
        super(applet);
        this.owner = owner;
        this.sourceColumns = new String[]{"Application", "Priority", "Source IP",
                "Destination IP", "Max Rate (Kbps)",  "Max Burst (KB)"};
        this.rateColumns = new String[]{"Application", "Priority",
                "Max Rate (Kbps)",  "Max Burst (KB)"};
        this.burstField = null;
    }

    public void buildContent()
    {
        setDescription("datawiz");
        List list = this.owner.priorityTable.getItems();

        // Stays true only if each selected device reports the feature; a single device without it
        // picks the reduced layout, and an empty selection keeps the full layout.
        boolean op12Data = true;
        List deviceItems = this.owner.deviceSelector.getTargetValues();
        for (Iterator it = deviceItems.iterator(); it.hasNext();)
        {
            DeviceItem deviceItem = (DeviceItem)it.next();
            if (! deviceItem.device.hasFeature("AVVID Data Wizard Source and Destination IP Addresses"))
            {
                op12Data = false;
                break;
            }
        }
        if (! op12Data)
        {
            RateLimitRow row;
            for (Iterator it = list.iterator(); it.hasNext();)
            {
                row = (RateLimitRow)it.next();
                row.setEditable(false);
            }

            setTitle("Rate and Burst");
            this.wizardPanel = new ItemTablePanel(this.rateColumns, list);
            // Flags and editors line up with rateColumns by position: the first two columns are
            // read-only and take no editor, the third uses burstField and the fourth the bandwidth
            // combo box.
            this.wizardPanel.setEnabledFlags(new boolean [] {false, false, true, true});
            this.burstField = new LongField("", null, 1000, 1000000);
            this.burstField.setIgnoreChanges(true);
            // Only this layout registers the page as a listener on burstField, so the
            // multiple-of-1000 check in accept applies to it alone.
            this.burstField.addListener((Acceptor) this);
            ComboBoxField dataRateField = new ComboBoxField(QosUtil.BANDWIDTH_VALUES);
            this.wizardPanel.setColumns(new CellEditorSource [] {null, null,
                    this.burstField, dataRateField});
        }
        else
        {
            setTitle("Source, Destination, Rate and Burst");
            this.wizardPanel = new ItemTablePanel(this.sourceColumns, list);
            this.wizardPanel.setEnabledFlags(new boolean [] {false, false, true, true, true, true});
            // One IP field instance edits both the source and destination columns.
            LabeledTextField ipField = new IpAddressField("");
            ipField.setIgnoreChanges(true);
            this.burstField = new LongField("", null, 8, 2000000);
            this.burstField.setIgnoreChanges(true);
            // This local shadows the burstField field and edits the last column, while
            // this.burstField edits the rate column.
            LabeledTextField burstField = new LongField("", null, 8, 512000);
            burstField.setIgnoreChanges(true);
            this.wizardPanel.setColumns(new CellEditorSource [] {null, null,
                    ipField, ipField, this.burstField, burstField});
        }

        this.wizardPanel.setPreferredSize(300, 100);
        addVisitor(this.wizardPanel);

        this.wizardPanel.addListener((Visitor) this);
    }

    protected void onBeforeShow()
    {
        this.wizardPanel.setHelpId("datwiz4");
    }

    public boolean matches(Action action)
    {
        // Always returns true after writing the panel's current rows back to the priority table.
        List list = this.wizardPanel.getItems();
        this.owner.priorityTable.setItems(list);
        return true;
    }

    public void accept(Action action)
    {
        if (action == this.burstField)
        {
            Long longObj = this.burstField.getEditValue();
            if (longObj == null)
            {
                return;
            }
            // Example: 2500 leaves a remainder of 500 and is flagged, while 3000 passes; an empty
            // value is not checked at all.
            if ((longObj.intValue() % 1000) != 0)
            {
                this.burstField.setError(true, "Value must be a multiple of 1000");
            }
        }
    }
}
