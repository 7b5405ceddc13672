/*
 * A wizard page for viewing and changing a device's weighted-round-robin (WRR) bandwidth weights
 * for four queues. apply reads the selected device's WRR state and weights into a checkbox and
 * four spinners. It also stores that device in a field, so matches can only work after apply has
 * run. matches writes the enable flag and, when WRR is on, the four weights back through the
 * device CLI. onSectionChanged keeps the spinners in step with the checkbox and handles the
 * defaults button.
 */
package unnamed;

import java.util.Vector;

public class BandwidthPage extends WizardPanel
{
    /**
     * deviceSource is queried again on every apply, so the page follows whichever device is
     * currently selected.
     */
    public BandwidthPage(CmsApplet context, DeviceSelectorPanel deviceSource) {
        super(context);
        this.deviceSource = deviceSource;
    }
    public void buildContent() {
        setTitle("Bandwidth");
        enableWrrCheck = new CheckBoxCellEditor("Enable WRR");
        // Registering this page as a SectionListener routes checkbox changes to onSectionChanged,
        // which enables or disables the spinners.
        enableWrrCheck.addListener((SectionListener) this);
        addVisitor(enableWrrCheck);
        // These bounds become both the spinner limits and the text in each label, for example
        // "Queue 1 [ 1 - 255 ] : ".
        long minBandwidth = 1;
        long maxBandwidth = 255;
        FormSection wrrSpinners = new FormSection(2);
        addVisitor(wrrSpinners);
        queue1Field = new LongSpinner(new StringBuffer("Queue 1 [ ").append(minBandwidth).append(" - ").append(maxBandwidth).append(" ] : ").toString(), 7, minBandwidth, maxBandwidth);
        wrrSpinners.addVisitor(queue1Field);
        queue2Field = new LongSpinner(new StringBuffer("Queue 2 [ ").append(minBandwidth).append(" - ").append(maxBandwidth).append(" ] : ").toString(), 7, minBandwidth, maxBandwidth);
        wrrSpinners.addVisitor(queue2Field);
        queue3Field = new LongSpinner(new StringBuffer("Queue 3 [ ").append(minBandwidth).append(" - ").append(maxBandwidth).append(" ] : ").toString(), 7, minBandwidth, maxBandwidth);
        wrrSpinners.addVisitor(queue3Field);
        queue4Field = new LongSpinner(new StringBuffer("Queue 4 [ ").append(minBandwidth).append(" - ").append(maxBandwidth).append(" ] : ").toString(), 7, minBandwidth, maxBandwidth);
        wrrSpinners.addVisitor(queue4Field);
        defaultsButton = new LabeledButton("Set Defaults");
        defaultsButton.setPriority(3);
        // Clicks reach onSectionChanged, which unchecks WRR and shows DEFAULT_VALUE in all four
        // spinners.
        defaultsButton.addListener((SectionListener) this);
        addVisitor(defaultsButton);
        queue1Field.addListener((Visitor) this);
    }
    /**
     * The enable flag is sent first, and only when the checkbox changed. An empty Vector is passed
     * along with the inverted checked state. If WRR ends up off, the spinner edits are closed
     * without sending weights. Otherwise all four weights go out in one setWrrBandwidth call. A
     * DeviceException skips every later finishEdit, shows its message and returns false.
     */
    public boolean matches(Action e) {
        CliDevice cli = device.getCli();
        String id = device.getSwitchId();
        try {
            if (enableWrrCheck.isChanged()) {
                cli.setWrrBandwidthDefaults(id, !enableWrrCheck.isCommittedChecked(), new Vector(0));
                enableWrrCheck.finishEdit(true, null);
            }
            // With WRR disabled, the weights are not sent, but each spinner edit is still finished
            // so the page no longer counts it as pending.
            if (!enableWrrCheck.isCommittedChecked()) {
                queue1Field.finishEdit(true, null);
                queue2Field.finishEdit(true, null);
                queue3Field.finishEdit(true, null);
                queue4Field.finishEdit(true, null);
                return true;
            }
            // The spinners were built with bounds 1 to 255, so narrowing their long values to int
            // keeps them unchanged.
            int queues[] = new int[4];
            queues[0] = (int)queue1Field.getValue();
            queues[1] = (int)queue2Field.getValue();
            queues[2] = (int)queue3Field.getValue();
            queues[3] = (int)queue4Field.getValue();
            cli.setWrrBandwidth(id, queues, null, false);
            queue1Field.finishEdit(true, null);
            queue2Field.finishEdit(true, null);
            queue3Field.finishEdit(true, null);
            queue4Field.finishEdit(true, null);
            return true;
        } catch (DeviceException ex) {
            showError(ex.getMessage());
        }
        return false;
    }
    /**
     * The device chosen here is kept in the device field for matches to use. The weights are read
     * as an int array in which -1 in the fourth slot means no value was returned. For example,
     * [10, 20, 30, -1] shows 10, 20, 30 and 25.
     */
    public void apply(Action e) {
        device = deviceSource.getSelectedDevice();
        CliDevice cli = device.getCli();
        String id = device.getSwitchId();
        try {
            boolean disableWrr = cli.isWrrBandwidthDisabled(id, null);
            int queues[] = cli.getWrrBandwidth(id, null);
            // Without this fallback, -1 would be written into a spinner whose range starts at 1.
            if (queues[3] == -1)
                queue4Field.setValue(25L);
            queue1Field.setValue(queues[0]);
            queue2Field.setValue(queues[1]);
            queue3Field.setValue(queues[2]);
            if (queues[3] != -1)
                queue4Field.setValue(queues[3]);
            // The device reports a disabled flag, so the checkbox shows its inverse and the
            // spinners are enabled only while WRR is on.
            enableWrrCheck.setChecked(!disableWrr);
            queue1Field.setEnabled(!disableWrr);
            queue2Field.setEnabled(!disableWrr);
            queue3Field.setEnabled(!disableWrr);
            queue4Field.setEnabled(!disableWrr);
        } catch (DeviceException ex) {
            // On failure the fields keep whatever they held before, but device already points at
            // the newly selected device.
            showError("The system was not able to obtain bandwidth information about this device.");
        }
    }
    public void onSectionChanged(Action e) {
        if (e == enableWrrCheck) {
            // Enabled and editable are both switched from the committed checkbox state, so spinner
            // edits are possible only while WRR is on.
            boolean enableInputs = enableWrrCheck.isCommittedChecked();
            queue1Field.setEnabled(enableInputs);
            queue1Field.setEditable(enableInputs);
            queue2Field.setEnabled(enableInputs);
            queue2Field.setEditable(enableInputs);
            queue3Field.setEnabled(enableInputs);
            queue3Field.setEditable(enableInputs);
            queue4Field.setEnabled(enableInputs);
            queue4Field.setEditable(enableInputs);
        }
        if (e == defaultsButton) {
            // Unchecking with notification runs the checkbox listeners, and the spinners then show
            // 25 without committing it.
            enableWrrCheck.setCheckedAndNotify(false);
            queue1Field.displayValue(DEFAULT_VALUE);
            queue2Field.displayValue(DEFAULT_VALUE);
            queue3Field.displayValue(DEFAULT_VALUE);
            queue4Field.displayValue(DEFAULT_VALUE);
        }
    }
    private Device device;
    private DeviceSelectorPanel deviceSource;
    /**
     * The same 25 is used in apply when the device gives no fourth weight.
     */
    private static final Long DEFAULT_VALUE = new Long(25L);
    private LongSpinner queue1Field;
    private LongSpinner queue2Field;
    private LongSpinner queue3Field;
    private LongSpinner queue4Field;
    private LabeledButton defaultsButton;
    private CheckBoxCellEditor enableWrrCheck;
}
