/*
 * Wizard page for editing the spanning tree root parameters of the StpRootEntry rows selected in
 * an ItemTablePanel. buildContent builds five fields and sets the max age and forward delay limits
 * according to device features. apply prefills each field only when every selected row has the
 * same value for it. accept range-checks a field when it reports, and matches writes each
 * non-empty field into the selected rows.
 */
package unnamed;

import java.util.List;

public final class StpRootPage extends WizardPanel {
    private ItemTablePanel entries;
    private Device switchInfo;

    private ComboBoxField protocolField;
    private StringField priorityField;
    private StringField maxAgeField;
    private StringField helloTimeField;
    private StringField forwardDelayField;

    /**
     * Upper limits, in seconds, that accept checks against. They are 200 unless buildContent
     * lowers them for particular devices.
     */
    private int maxAgeLimit = 200;
    private int forwardDelayLimit = 200;
    private String maxAgeMessage;
    private String forwardDelayMessage;

    public StpRootPage(CmsApplet ctx, Device switchInfo, ItemTablePanel entries) {
        super(ctx);
        this.switchInfo = switchInfo;
        this.entries = entries;
    }

    /**
     * Inclusive range check on a decimal integer. Text that does not parse, such as "" or "ten",
     * counts as out of range. For the range 6-40, "40" passes and "41" fails.
     */
    private static boolean isInRange(String text, int min, int max) {
        try {
            int value = Integer.parseInt(text);
            if (value < min || value > max)
                return false;
            else
                return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void buildContent() {
        setTitle("Modify STP Root Parameters");
        setDescription("stproot");

        FormSection section = new FormSection(2);
        section.setTitle("Root Switch Options");
        addVisitor(section);

        // The limits must be set before the messages and labels below, which copy them into their
        // text. On these devices the label reads Max Age (6-40 Seconds) and the forward delay is
        // capped at 30.
        if (switchInfo.hasFeature("is_vegas_switch") || switchInfo.hasFeature("is_calhounII_running")) {
            maxAgeLimit = 40;
            forwardDelayLimit = 30;
        }

        maxAgeMessage = new StringBuffer("Please specify a max age between 6 - ").append(maxAgeLimit).append(" seconds.").toString();
        forwardDelayMessage = new StringBuffer("Please specify a forward delay between 4 - ").append(forwardDelayLimit).append(" seconds.").toString();

        protocolField = new ComboBoxField("Protocol:", new String[] {"", "IEEE", "IBM"});
        priorityField = new StringField("Priority (0-65535):", 10);
        maxAgeField = new StringField(new StringBuffer("Max Age (6-").append(maxAgeLimit).append(" Seconds):").toString(), 10);
        helloTimeField = new StringField("Hello Time (1-10 Seconds):", 10);
        forwardDelayField = new StringField(new StringBuffer("Forward Delay (4-").append(forwardDelayLimit).append(" Seconds):").toString(),
                                             10);

        section.addVisitor(protocolField);
        section.addVisitor(priorityField);
        section.addVisitor(maxAgeField);
        section.addVisitor(helloTimeField);
        section.addVisitor(forwardDelayField);

        if (switchInfo.hasFeature("is_vegas_switch") || switchInfo.hasFeature("is_calhounII_running"))
            protocolField.setSelectedItem(false);

        // The four text fields are checked through accept, while the protocol box registers this
        // page as a Visitor.
        priorityField.addListener((Acceptor) this);
        maxAgeField.addListener((Acceptor) this);
        helloTimeField.addListener((Acceptor) this);
        forwardDelayField.addListener((Acceptor) this);
        protocolField.addListener((Visitor) this);
    }

    /**
     * A blank field leaves that setting alone, and a non-blank one overwrites every selected row
     * whose value differs. isUpdated gates deleteSelectedRows, so the table is touched only when a
     * row changed.
     */
    public boolean matches(Action action) throws ApplyException {
        boolean isUpdated = false;

        String protocol = (String)protocolField.getOriginalValue();
        String priority = priorityField.getDefaultValue();
        String maxAge = maxAgeField.getDefaultValue();
        String helloTime = helloTimeField.getDefaultValue();
        String forwardDelay = forwardDelayField.getDefaultValue();

        for (StpRootEntry e : (List<StpRootEntry>)entries.getSelectedItems()) {
            if (!protocol.equals("") && !protocol.equals(e.getProtocol())) {
                e.setProtocol(protocol);
                isUpdated = true;
            }
            if (!priority.equals("") && !priority.equals(e.getPriority())) {
                e.setPriority(priority);
                isUpdated = true;
            }
            if (!maxAge.equals("") && !maxAge.equals(e.getMaxAge())) {
                e.setMaxAge(maxAge);
                isUpdated = true;
            }
            if (!helloTime.equals("") && !helloTime.equals(e.getHelloTime())) {
                e.setHelloTime(helloTime);
                isUpdated = true;
            }
            if (!forwardDelay.equals("") && !forwardDelay.equals(e.getForwardDelay())) {
                e.setForwardDelay(forwardDelay);
                isUpdated = true;
            }
        }

        if (isUpdated)
            entries.deleteSelectedRows();

        return true;
    }

    public void apply(Action action) throws ApplyException {
        String protocol = null;
        boolean hasDiffProto = false;
        String priority = null;
        boolean hasDiffPriority= false;
        String maxAge = null;
        boolean hasDiffMaxAge = false;
        String helloTime = null;
        boolean hasDiffHelloTime = false;
        String forwardDelay = null;
        boolean hasDiffForwardDelay = false;

        // For each setting the first row's value is kept and later rows are compared with it; once
        // one differs, its flag stops further checks. For example, priorities 32768, 32768 and
        // 4096 set hasDiffPriority at the third row, and the priority field is left unchanged.
        for (StpRootEntry e : (List<StpRootEntry>)entries.getSelectedItems()) {
             if (!hasDiffProto) {
                 if (protocol == null)
                     protocol = e.getProtocol();
                 else
                     hasDiffProto = !protocol.equals(e.getProtocol());
             }

             if (!hasDiffPriority) {
                 if (priority== null)
                     priority = e.getPriority();
                 else
                     hasDiffPriority = !priority.equals(e.getPriority());
             }

             if (!hasDiffMaxAge) {
                 if (maxAge== null)
                     maxAge = e.getMaxAge();
                 else
                     hasDiffMaxAge = !maxAge.equals(e.getMaxAge());
             }

             if (!hasDiffHelloTime) {
                 if (helloTime == null)
                     helloTime = e.getHelloTime();
                 else
                     hasDiffHelloTime = !helloTime.equals(e.getHelloTime());
             }

             if (!hasDiffForwardDelay) {
                 if (forwardDelay == null)
                     forwardDelay = e.getForwardDelay();
                 else
                     hasDiffForwardDelay = !forwardDelay.equals(e.getForwardDelay());
             }
        }

        // Fields whose values differ keep their current content. With no selected rows, every
        // value stays null and is passed to setValue as null.
        if (!hasDiffProto)
            protocolField.setValue(protocol);
        if (!hasDiffPriority)
            priorityField.setValue(priority);
        if (!hasDiffMaxAge)
            maxAgeField.setValue(maxAge);
        if (!hasDiffHelloTime)
            helloTimeField.setValue(helloTime);
        if (!hasDiffForwardDelay)
            forwardDelayField.setValue(forwardDelay);
    }


    /**
     * The event is compared with each field to find the one that reported. Only an out-of-range
     * value calls setError; an in-range value makes no setError call.
     */
    public void accept(Action event) {
        if (event.equals(priorityField)) {
            if (!isInRange(priorityField.getText(), 0, 65535))
                priorityField.setError(true, "Please specify a priority between 0 - 65535.");
        } else if (event.equals(maxAgeField)) {
           if (!isInRange(maxAgeField.getText(), 6, maxAgeLimit))
               maxAgeField.setError(true, maxAgeMessage);
        } else if (event.equals(helloTimeField)) {
           if (!isInRange(helloTimeField.getText(), 1, 10))
               helloTimeField.setError(true, "Please specify a hello time between 1 - 10 seconds.");
        } else if (event.equals(forwardDelayField)) {
           if (!isInRange(forwardDelayField.getText(), 4, forwardDelayLimit))
               forwardDelayField.setError(true, forwardDelayMessage);
        }
    }
}
