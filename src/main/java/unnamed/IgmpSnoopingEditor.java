package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Page that sets IGMP snooping, immediate leave and the router learning method of the VLAN rows
 * selected in the IGMP Snooping table; a blank choice leaves that value of the rows as it is.
 * The device is written when the table is applied.
 */
public class IgmpSnoopingEditor extends WizardPanel
{
    private ItemTablePanel vlanTable;
    private ComboBoxField statusChoice;
    private ComboBoxField leaveChoice;
    private ComboBoxField learnChoice;

    public IgmpSnoopingEditor(CmsApplet context, ItemTablePanel vlanTable)
    {
        super(context);
        this.vlanTable = vlanTable;
    }

    public void buildContent()
    {
        setTitle("Modify IGMP Snooping");
        setDescription("igmpsnp");
        FormSection section = new FormSection(2);
        section.setTitle("VLAN Settings");
        addVisitor(section);
        statusChoice = new ComboBoxField("IGMP Snooping:", new String[] {"", "Enabled", "Disabled"});
        leaveChoice = new ComboBoxField("Immediate-Leave:", new String[] {"", "Enabled", "Disabled"});
        learnChoice = new ComboBoxField("Learning Method:", new String[] {"", "pim-dvmrp", "cgmp"});
        section.addVisitor(statusChoice);
        section.addVisitor(leaveChoice);
        section.addVisitor(learnChoice);
        addListener((Visitor) this);
    }

    public boolean matches(Action action)
    {
        String status = (String) statusChoice.getOriginalValue();
        String leave = (String) leaveChoice.getOriginalValue();
        String learn = (String) learnChoice.getOriginalValue();
        // Every selected item is cast to IgmpSnoopingVlanRow; any other item type throws
        // ClassCastException.
        for (Iterator rows = vlanTable.getSelectedItems().iterator(); rows.hasNext();)
        {
            IgmpSnoopingVlanRow row = (IgmpSnoopingVlanRow) rows.next();
            if (!status.equals(""))
                row.status = status;
            if (!leave.equals(""))
                row.immediateLeave = leave;
            if (!learn.equals(""))
                row.learningMethod = learn;
        }
        vlanTable.deleteSelectedRows();
        // Always reports success; nothing is sent to the device here.
        return true;
    }

    /**
     * Shows a value only where every selected row has the same one.
     */
    public void apply(Action action)
    {
        List rows = vlanTable.getSelectedItems();
        // Columns 1, 2 and 3 are status, immediate leave and learning method, in the order getCell
        // gives them.
        statusChoice.setValue(common(rows, 1));
        leaveChoice.setValue(common(rows, 2));
        learnChoice.setValue(common(rows, 3));
    }

    /**
     * Returns the value that every row shares in the column, or "" when the rows differ or none is
     * selected. For example, Enabled, Enabled gives Enabled, while Enabled, Disabled gives "".
     */
    private String common(List rows, int column)
    {
        String value = null;
        for (Iterator it = rows.iterator(); it.hasNext();)
        {
            String cell = (String) ((IgmpSnoopingVlanRow) it.next()).getCell(column);
            if (value != null && !value.equals(cell))
                return "";
            value = cell;
        }
        return value == null ? "" : value;
    }
}
