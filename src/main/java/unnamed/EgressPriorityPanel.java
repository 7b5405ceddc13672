/*
 * Sets the Enabled flag on the ProfileEntry rows selected in a shared interface table through one
 * combo box. apply fills the choices: with several rows selected a blank first choice is added and
 * preselected, so nothing is forced; with one row, the box is preset from that entry. matches then
 * writes the choice to every selected entry, and a blank choice leaves them all unchanged.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Sets the egress priority queue for the selected interfaces.
 */
public class EgressPriorityPanel extends WizardPanel
{

    public EgressPriorityPanel(CmsApplet impl, ItemListPanel interfaceTable)
    {
    	super(impl);
        interfaces = interfaceTable;
    }

    public void buildContent()
    {
        setTitle("Priority");
        setDescription("qosqueue");
        priorityList = new ComboBoxField("Egress Priority Queue:");
        priorityList.addListener((Visitor) this);
        addVisitor(priorityList);
    }

    public boolean matches(Action action)
    {
        String priority = (String)priorityList.getSelectedItem();
        // The blank choice, the default when several rows are selected, returns without touching
        // any entry.
        if(priority == null || priority.trim().equals(""))
            return true;
        boolean enabled = priority.equals("Enabled");
        ProfileEntry entry;
        // The body assigns entry and the update clause then calls setEnabled on it, so each
        // selected entry gets the chosen flag.
        for(Iterator iter = interfaces.getSelectedItems().iterator(); iter.hasNext(); entry.setEnabled(enabled))
            entry = (ProfileEntry)iter.next();

        return true;
    }

    public void apply(Action action)
    {
        if(interfaces.getSelectedItems().size() > 1)
        {
            priorityChoices = Arrays.asList(new String[] {
                "", "Enabled", "Disabled"
            });
            priorityList.setItems(priorityChoices);
            priorityList.setValue(priorityChoices.get(0));
        } else
        {
            priorityChoices = Arrays.asList(new String[] {
                "Enabled", "Disabled"
            });
            priorityList.setItems(priorityChoices);
            // Precondition: exactly one row is selected here, and it must be a ProfileEntry. The
            // box shows Enabled or Disabled to match that entry.
            if(((ProfileEntry)interfaces.getSelectedItems().get(0)).isEnabled())
                priorityList.setValue(priorityChoices.get(0));
            else
                priorityList.setValue(priorityChoices.get(1));
        }
    }

    protected ItemListPanel interfaces;
    protected ComboBoxField priorityList;
    protected List priorityChoices;
}
