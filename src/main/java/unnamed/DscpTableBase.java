/*
 * Abstract wizard panel for editing a two-column table of key and numeric value, with a button bar
 * and a value spinner. Subclasses supply the column names, factory defaults, device values, valid
 * range and matches(). apply() loads the selected device's values into rows through setValues.
 * accept() checks edits from the cell editor or the spinner against the valid range. The buttons
 * select all rows, write the spinner value into selected rows, or restore defaults. getMapping and
 * getCurrentValues turn rows back into arrays indexed by key minus offset.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class DscpTableBase extends WizardPanel
{

    protected Device device;
    protected DeviceSelectorPanel parentPanel;
    protected FormSection tabs;
    protected ItemTablePanel table;
    protected LongField vlanField;
    protected LabeledButton setDefaultsButton;
    protected LabeledButton setSelectedButton;
    protected LabeledButton selectAllButton;
    protected LongSpinner valueField;
    /**
     * One array instance is handed to every ValueArray row built in setValues, so all rows share
     * it.
     */
    private final int unitsBuffer[] = new int[1];
    /**
     * Key of the first row; a row's array position is its key minus offset, e.g. with offset 8 the
     * row "10" sits at position 2.
     */
    protected int offset = 0;
    /**
     * When set, rows take their keys from this array instead of numbers, and the row count comes
     * from its length.
     */
    protected Object labels[] = null;

    public DscpTableBase(CmsApplet pcontext, DeviceSelectorPanel parent)
    {
        super(pcontext);
        parentPanel = parent;
    }

    public void buildContent()
    {
        String columnLabels[] = getColumnNames();
        tabs = new FormSection(false);
        addVisitor(tabs);
        table = new ItemTablePanel(columnLabels);
        table.setPreferredSize(150, 150);
        table.setEnabledFlags(new boolean[] {
            false, true
        });
        vlanField = new LongField("");
        // The value-column editor reports edits to accept(), which flags values outside the valid
        // range.
        vlanField.addListener((Acceptor) this);
        StringField qosField = new StringField("", 3);
        table.setColumns(new CellEditorSource[] {
            qosField, vlanField
        });
        tabs.addVisitor(table);
        FormSection buttonBar = new FormSection();
        buttonBar.setFillEnabled(true);
        tabs.addVisitor(buttonBar);
        selectAllButton = new LabeledButton("Select All");
        setSelectedButton = new LabeledButton("Set Selected");
        setSelectedButton.setEnabled(false);
        setDefaultsButton = new LabeledButton("Set Defaults");
        setDefaultsButton.setEnabled(true);
        buttonBar.addVisitor(selectAllButton);
        buttonBar.addVisitor(setSelectedButton);
        buttonBar.addVisitor(setDefaultsButton);
        FormSection valueEntryPanel = new FormSection();
        tabs.addVisitor(valueEntryPanel);
        // Starts disabled and is enabled by onSectionDeactivated only while rows are selected.
        // Empty text is allowed, which is why accept and the button checks test for "".
        valueField = new LongSpinner(null, 6, 0L, 0L);
        valueField.setAllowNull(true);
        valueField.setEnabled(false);
        valueField.addListener((Acceptor) this);
        valueEntryPanel.addVisitor(valueField);
        selectAllButton.addListener((SectionListener) this);
        setSelectedButton.addListener((SectionListener) this);
        setDefaultsButton.addListener((SectionListener) this);
        valueField.addListener((SectionListener) this);
        table.addListener((SectionListener) this);
        table.addListener((Visitor) this);
    }

    protected abstract String[] getColumnNames();

    /**
     * Returns every row's value at position key minus offset. Every value cell must hold a Long.
     * Without labels the length is offset + row count, so with offset 2 and keys 2..4 the array
     * has 5 slots and slots 3 and 4 stay 0.
     */
    protected int[] getMapping()
    {
        int qoslevels[] = null;
        if (labels != null)
        {
            qoslevels = new int[table.getCount()];
        } else
        {
            qoslevels = new int[getMaxIndex() + 1];
        }
        ItemTableRow row;
        // The write happens in the loop update, after the body has fetched the row.
        for (Iterator i = table.getItems().iterator(); i.hasNext(); qoslevels[parseIndex(row.getCell(0)) - offset] = ((Long)row.getCell(1)).intValue())
        {
            row = (ItemTableRow)i.next();
        }

        return qoslevels;
    }

    protected abstract int[] getFactoryDefaults();

    protected abstract int[] readDeviceValues();

    /**
     * Reads the key as a decimal number; a non-numeric key throws NumberFormatException.
     */
    protected int parseIndex(Object index)
    {
        return Integer.parseInt((String)index);
    }

    protected int getMaxIndex()
    {
        return offset + table.getCount() - 1;
    }

    /**
     * Reports only rows the table marks as changed, with -1 in every other slot. With offset 0,
     * four rows and only row "2" changed to 5, the result is [-1, -1, 5, -1].
     */
    protected int[] getCurrentValues()
    {
        int qoslevels[] = new int[getMaxIndex() + 1];
        for (int i = 0; i < qoslevels.length; i++)
        {
            qoslevels[i] = -1;
        }

        for (Iterator i = table.getChangedItems().iterator(); i.hasNext();)
        {
            ValuePair change = (ValuePair)i.next();
            ItemTableRow row = change.second;
            qoslevels[parseIndex(row.getCell(0)) - offset] = ((Long)row.getCell(1)).intValue();
        }

        return qoslevels;
    }

    protected abstract int[] getValidRange();

    /**
     * The spinner needs a selection, and Set Selected needs both a selection and non-empty spinner
     * text.
     */
    public void onSectionDeactivated(Action action)
    {
        if (action == table)
        {
            valueField.setEnabled(!table.isSelectionEmpty());
            setSelectedButton.setEnabled(!table.isSelectionEmpty() && !valueField.getText().equals(""));
        }
    }

    /**
     * The defaults array is indexed by key minus offset, like the arrays from getMapping.
     */
    private void resetToDefaults()
    {
        Iterator i = table.getItems().iterator();
        int defaults[] = getFactoryDefaults();
        ValueArray row;
        for (; i.hasNext(); row.setCell(1, new Long(defaults[parseIndex(row.getCell(0)) - offset])))
        {
            row = (ValueArray)i.next();
        }

        // Marks every row changed so that getCurrentValues reports the restored defaults.
        table.markRangeChanged(0, table.getCount() - 1);
    }

    protected void setOffset(int off)
    {
        offset = off;
    }

    protected void setLabels(Object arr[])
    {
        labels = arr;
    }

    /**
     * With labels, newQos must have at least labels.length entries. Without labels, each key is
     * the position plus offset, e.g. offset 8 makes the first key "8".
     */
    public void setValues(int newQos[])
    {
        int size = newQos.length;
        if (labels != null)
        {
            size = labels.length;
        }
        java.util.List vlans = new Vector(size);
        for (int i = 0; i < size; i++)
        {
            Object row[] = new Object[2];
            if (labels != null)
            {
                row[0] = labels[i];
            } else
            {
                row[0] = Integer.toString(i + offset);
            }
            if (newQos == null)
            {
                row[1] = null;
            } else
            {
                row[1] = new Long((long)newQos[i]);
            }
            vlans.add(new ValueArray(row, unitsBuffer));
        }

        table.setItems(vlans);
    }

    /**
     * The spinner text is parsed as a Long and written only into the selected rows, but every row
     * is then marked changed.
     */
    private void setAllToValue()
    {
        Long newValue = new Long(valueField.getText());
        for (Iterator i = table.getSelectedItems().iterator(); i.hasNext(); ((ValueArray)i.next()).setCell(1, newValue));
        table.markRangeChanged(0, table.getCount() - 1);
    }

    public abstract boolean matches(Action action);

    /**
     * Takes the device from the parent panel when there is one, and uses the first and last
     * entries of the valid range as the bounds of both editors. Device values are loaded only when
     * the action is the table.
     */
    public void apply(Action action)
    {
        if (parentPanel != null)
        {
            device = parentPanel.getSelectedDevice();
        }
        int range[] = getValidRange();
        valueField.setRange(range[0], range[range.length - 1]);
        vlanField.setRange(range[0], range[range.length - 1]);
        if (action == table)
        {
            setValues(readDeviceValues());
        }
    }

    /**
     * A range of two or fewer entries is checked only by the bounds set in apply(). A longer range
     * is a list of allowed values, so with {0, 8, 16, 24} an entry of 10 is marked as an error.
     */
    public void accept(Action action)
    {
        int range[] = getValidRange();
        if (range.length <= 2)
        {
            return;
        }
        int newval = -1;
        if (action == valueField)
        {
            if (valueField.getText().equals(""))
            {
                return;
            }
            newval = (int)valueField.getValue();
        } else
        if (action == vlanField)
        {
            if (vlanField.getText().equals("") || vlanField.getEditValue() == null)
            {
                return;
            }
            newval = vlanField.getEditValue().intValue();
        } else
        {
            return;
        }
        
        boolean contain = false;
        for (int i=0; i<range.length; i++) {
        	 if(newval == range[i]){
             contain = true;
             break;	
         	 }
        }
         if (!contain){
        		((ValidatedCellEditor)action).setError(true, "Not a valid value");
        		return;
        }

        ((ValidatedCellEditor)action).setError(false, null);
    }

    public void onSectionChanged(Action action)
    {
        if (action == selectAllButton)
        {
            table.selectAll();
        } else
        if (action == setSelectedButton)
        {
            // The spinner's error flag comes from accept(), so an invalid value is never written
            // into rows.
            if (!valueField.hasError())
            {
                setAllToValue();
            }
        } else
        if (action == setDefaultsButton)
        {
            resetToDefaults();
        } else
        if (action == valueField)
        {
            setSelectedButton.setEnabled(!table.isSelectionEmpty() && !valueField.getText().equals(""));
        } else
        if (action == table)
        {
            setSelectedButton.setEnabled(!table.isSelectionEmpty() && !valueField.getText().equals(""));
        }
    }
}
