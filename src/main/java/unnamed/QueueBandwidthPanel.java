/*
 * Edits four per-queue numbers for the profiles selected in queueSet, and mode decides what the
 * numbers mean. Mode 1 sets entry values in 0-65536, mode 2 sets WredProfile precedence values in
 * 1-100, and mode 3 sets TailDropProfile thresholds in 1-8. buildContent fixes the range from mode
 * and builds the fields, and apply loads the fields from a single selection. matches writes the
 * fields back into each selected entry, and the Set Defaults button fills in default values for
 * the current mode.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class QueueBandwidthPanel extends WizardPanel {
    /**
     * Used for every queue in modes 1 and 2; 25 lies inside both the 0-65536 and the 1-100 ranges.
     */
    protected static final Long DEFAULT_VALUE = new Long(25);

    protected int mode;
    protected int minValue = 0;
    protected int maxValue = 0;

    protected ItemListPanel queueSet;

    protected LongSpinner queue1Field;
    protected LongSpinner queue2Field;
    protected LongSpinner queue3Field;
    protected LongSpinner queue4Field;
    protected LabeledButton defaultsButton;


    public QueueBandwidthPanel(CmsApplet context,
            ItemListPanel queueSet, int mode) {
        super(context);
        this.mode = mode;
        this.queueSet = queueSet;
    }


    public void buildContent() {
        // Any mode other than 1 to 3 leaves the title unset and both bounds at 0.
        switch (mode) {
            case 1:
                setTitle("Bandwidth");
                minValue = 0;
                maxValue = 65536;
                break;

            case 2:
                setTitle("Limit");
                minValue = 1;
                maxValue = 100;
                break;

            case 3:
                setTitle("Minimum Reserves");
                minValue = 1;
                maxValue = 8;
                break;
        }

        // Build the data fields
        FormSection bandwidthFields = new FormSection(2);
        addVisitor(bandwidthFields);

        // The range is written into each label, so mode 2 gives the label "Queue 1 [ 1 - 100 ] :
        // ".
        queue1Field = new LongSpinner(new StringBuffer()
                .append("Queue 1 [ ")
                .append(minValue)
                .append(" - ")
                .append(maxValue)
                .append(" ] : ")
                .toString(),
                7, minValue, maxValue);
        bandwidthFields.addVisitor(queue1Field);

        queue2Field = new LongSpinner(new StringBuffer()
                .append("Queue 2 [ ")
                .append(minValue)
                .append(" - ")
                .append(maxValue)
                .append(" ] : ")
                .toString(),
                7, minValue, maxValue);
        bandwidthFields.addVisitor(queue2Field);

        queue3Field = new LongSpinner(new StringBuffer()
                .append("Queue 3 [ ")
                .append(minValue)
                .append(" - ")
                .append(maxValue)
                .append(" ] : ")
                .toString(),
                7, minValue, maxValue);
        bandwidthFields.addVisitor(queue3Field);

        queue4Field = new LongSpinner(new StringBuffer()
                .append("Queue 4 [ ")
                .append(minValue)
                .append(" - ")
                .append(maxValue)
                .append(" ] : ")
                .toString(),
                7, minValue, maxValue);
        bandwidthFields.addVisitor(queue4Field);

        // Defaults button
        defaultsButton = new LabeledButton("Set Defaults");
        defaultsButton.setPriority(3);
        defaultsButton.addListener((SectionListener) this);
        addVisitor(defaultsButton);

        // Of the four queue fields, only the first is registered as a Visitor listener.
        queue1Field.addListener((Visitor) this);
    }


    public boolean matches(Action event) {
        int[] values;
        ProfileEntry entry;
        Iterator iter;

        values = new int[4];

        iter = queueSet.getSelectedItems().iterator();
        while (iter.hasNext()) {
            entry = (ProfileEntry)iter.next();

            // The fields are read again for each entry, so every selected entry gets the same four
            // numbers. In modes 2 and 3, each selected entry must be a WredProfile or a
            // TailDropProfile respectively, or the cast fails.
            values[0] = (int)queue1Field.getValue();
            values[1] = (int)queue2Field.getValue();
            values[2] = (int)queue3Field.getValue();
            values[3] = (int)queue4Field.getValue();

            switch (mode) {
                case 1:
                    entry.setValues(values);
                    break;
                case 2:
                    ((WredProfile)entry).setPrecedenceValues(values);
                    break;
                case 3:
                    ((TailDropProfile)entry).setThresholds(values);
                    break;
            }
        }

        // With no selection the loop body never runs, but the four fields are still finished and
        // copySelected still runs.
        queue1Field.finishEdit(true, null);
        queue2Field.finishEdit(true, null);
        queue3Field.finishEdit(true, null);
        queue4Field.finishEdit(true, null);

        queueSet.copySelected();
        return true;
    }


    public void apply(Action event) {
        ProfileEntry entry;
        int[] values;
        List items;

        items = queueSet.getSelectedItems();

        // Only a single selection has values to show; with none or several selected, all four
        // fields are blanked instead of showing one entry's values.
        if (items.size() == 1) {
            // Get one Queue and render its current value
            entry = (ProfileEntry)items.get(0);
            values = null;

            switch (mode) {
                case 1:
                    values = entry.getValues();
                    break;
                case 2:
                    values = ((WredProfile)entry).getPrecedenceValues();
                    break;
                case 3:
                    values = ((TailDropProfile)entry).getThresholds();
                    break;
            }

            // The entry's array must hold at least four values, one per queue.
            queue1Field.setValue(values[0]);
            queue2Field.setValue(values[1]);
            queue3Field.setValue(values[2]);
            queue4Field.setValue(values[3]);
        } else {
            // Generic display
            queue1Field.setCurrentValue(null);
            queue2Field.setCurrentValue(null);
            queue3Field.setCurrentValue(null);
            queue4Field.setCurrentValue(null);
        }
    }


    public void onSectionChanged(Action event) {
        if (event == defaultsButton) {
            switch (mode) {
                case 1:
                case 2:
                    queue1Field.displayValue(DEFAULT_VALUE);
                    queue2Field.displayValue(DEFAULT_VALUE);
                    queue3Field.displayValue(DEFAULT_VALUE);
                    queue4Field.displayValue(DEFAULT_VALUE);
                    break;
                // Mode 3 defaults are 1, 2, 3 and 4, each inside the 1-8 range.
                case 3:
                    queue1Field.displayValue(new Long(1));
                    queue2Field.displayValue(new Long(2));
                    queue3Field.displayValue(new Long(3));
                    queue4Field.displayValue(new Long(4));
                    break;
            }
        }
    }


}
