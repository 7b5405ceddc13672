/*
 * Builds a dialog that creates a DSCP mutation table when entry is null, or edits the given one,
 * on the table rows of DscpTableBase. buildContent adds the name field before the base content.
 * readDeviceValues fills the 64 rows from the entry or from the identity defaults, and
 * getValidRange limits each value to 0 to 63. accept checks a new name against the tables already
 * in mutationList, and matches merges the name and mapping back into that list.
 */
package unnamed;

import java.util.Iterator;

/**
 * Creates (entry null) or modifies a DSCP mutation table: its name and the DSCP value each of the
 * 64 incoming DSCP values is changed to. The result is merged into the list of mutation tables.
 */
public class DscpMutationDialog extends DscpTableBase
{

    protected ItemListPanel mutationList;
    protected NamedArray entry;
    protected StringField nameField;

    public DscpMutationDialog(CmsApplet context, DeviceSelectorPanel parent, ItemListPanel mutationList, NamedArray entry)
    {
        super(context, parent);
        this.mutationList = mutationList;
        this.entry = entry;
    }

    public void buildContent()
    {
        if (entry == null)
        {
            setTitle("Create DSCP Mutation Table");
            setDescription("qosctmut");
        } else
        {
            setTitle("Modify DSCP Mutation Table");
            setDescription("qosmtmut");
        }
        nameField = new StringField("Table Name: ", 12);
        nameField.setDisallowedChars(" /\\");
        if (entry != null)
        {
            // An existing table keeps its name.
            nameField.setValue(entry.getName());
            nameField.setEnabled(false);
        }
        addVisitor(nameField);
        // Makes accept below run for edits of the name, which is where the duplicate check
        // happens.
        nameField.addListener((Acceptor) this);
        super.buildContent();
    }

    protected String[] getColumnNames()
    {
        return (new String[] {
            "DSCP", "Mutated DSCP"
        });
    }

    /**
     * Every DSCP value is left unchanged by default.
     */
    protected int[] getFactoryDefaults()
    {
        // Identity mapping: index i holds i, so for example DSCP 46 stays 46.
        int values[] = new int[64];
        for (int i = 0; i < values.length; i++)
            values[i] = i;

        return values;
    }

    protected int[] readDeviceValues()
    {
        // An existing table shows its stored values; a new one starts from the identity mapping.
        return entry == null ? getFactoryDefaults() : entry.getValues();
    }

    protected int[] getValidRange()
    {
        return (new int[] {
            0, 63
        });
    }

    public void accept(Action action)
    {
        // Only a new table's name is checked. A name equal to any listed table's name marks the
        // field in error, and the loop stops at the first match. Every other action goes to the
        // base class.
        if (action == nameField && entry == null)
        {
            String name = nameField.getText();
            for (Iterator i = mutationList.getItems().iterator(); i.hasNext();)
            {
                if (name.equals(((NamedArray)i.next()).getName()))
                {
                    nameField.setError(true, "Name already taken by another mutation table");
                    break;
                }
            }
        } else
        {
            super.accept(action);
        }
    }

    public boolean matches(Action action)
    {
        // Always returns true; the merge into the list happens only when the action is the table.
        if (action == table)
            mutationList.mergeItem(new NamedArray(nameField.getText(), getMapping()));
        return true;
    }
}
