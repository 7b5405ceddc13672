/*
 * Status bar panel whose message, count, value, maximum and busy state can be reserved by one
 * caller. lock hands out a key object once, until unlock is called with it. Each setter writes the
 * locked fields when given that key while locked, and the pending fields otherwise, then queues
 * the matching Runnable on the Swing event thread. The lock methods and setters are synchronized
 * on the panel, so fields and lock state change under one monitor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;

public final class ProgressPanel extends JPanel {
    private JPanel topPanel;
    private JPanel readOnlyPanel;
    protected final JProgressBar progressBar;
    protected final JLabel statusLabel;
    private JLabel readOnlyLabel;
    // Values set by callers that do not hold the lock key
    protected String message;
    protected int pendingMaximum;
    protected int pendingValue;
    protected int pendingCount;
    protected boolean busy;
    // Values set by the holder of the lock key
    protected String lockedMessage;
    protected int lockedMaximum;
    protected int lockedValue;
    protected int lockedCount;
    protected boolean lockedBusy;
    Runnable messageUpdater;
    Runnable maximumUpdater;
    Runnable valueUpdater;
    Runnable countUpdater;
    Runnable stateUpdater;
    boolean locked;
    Integer lockKey;
    Dimension preferredSize;

    public ProgressPanel() {
        message = "";
        lockedMessage = "";
        locked = false;
        // A newly allocated Integer, so only this exact object passes the identity checks below;
        // an equal Integer from elsewhere, or null, never counts as the key.
        lockKey = new Integer(2600);
        // FlowLayout 0 is LEFT alignment, and SoftBevelBorder type 1 is LOWERED.
        FlowLayout flowlayout = new FlowLayout(0);
        topPanel = new JPanel(flowlayout);
        topPanel.setBorder(new SoftBevelBorder(1));
        progressBar = new JProgressBar();
        statusLabel = new JLabel();
        topPanel.add(statusLabel);
        readOnlyPanel = new JPanel();
        readOnlyPanel.setBorder(new SoftBevelBorder(1));
        readOnlyLabel = new JLabel("Read Only");
        readOnlyLabel.setForeground(Color.black);
        readOnlyPanel.add(readOnlyLabel);
        // Preferred size is fixed at width 0 and height 30, whatever the content.
        preferredSize = new Dimension(0, 30);
        BorderLayout borderlayout = new BorderLayout(0, 0);
        setLayout(borderlayout);
        add(topPanel, "Center");
        messageUpdater = new TextUpdater(this);
        maximumUpdater = new MinimumUpdater(this);
        valueUpdater = new MaximumUpdater(this);
        countUpdater = new ValueUpdater(this);
        stateUpdater = new PanelRefresher(this);
    }

    static JPanel getTopPanel(ProgressPanel progresspanel) {
        return progresspanel.topPanel;
    }

    public synchronized Object lock() {
        // A second lock call before unlock gets null, so that caller's updates go to the pending
        // fields.
        if (!locked) {
            locked = true;
            return lockKey;
        } else {
            return null;
        }
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public synchronized void clearBusy(Object obj) {
        // While locked, a foreign key changes neither busy flag; only the state updater is queued.
        if (locked && lockKey == obj)
            lockedBusy = false;
        else
        if (!locked)
            busy = false;
        SwingUtilities.invokeLater(stateUpdater);
    }

    public synchronized void incrementCount(Object obj) {
        // Unlike clearBusy, a foreign key while locked still bumps the pending count.
        if (locked && lockKey == obj)
            lockedCount++;
        else
            pendingCount++;
        SwingUtilities.invokeLater(countUpdater);
    }

    public synchronized void unlock(Object obj) {
        // Wrong or stale keys leave the panel locked.
        if (locked && lockKey == obj)
            locked = false;
    }

    public synchronized void setValue(int value, Object key) {
        if (locked && lockKey == key)
            lockedValue = value;
        else
            pendingValue = value;
        SwingUtilities.invokeLater(valueUpdater);
    }

    public synchronized void setMaximum(int maximum, Object key) {
        if (locked && lockKey == key)
            lockedMaximum = maximum;
        else
            pendingMaximum = maximum;
        SwingUtilities.invokeLater(maximumUpdater);
    }

    public void setReadOnlyVisible(boolean flag) {
        // Removing first keeps repeated true calls from adding the read-only panel twice.
        remove(readOnlyPanel);
        if (flag)
            add(readOnlyPanel, "East");
    }
    public synchronized void setMessage(String message, Object key)
    {
        if (locked && lockKey == key)
            lockedMessage = message;
        else
            this.message = message;
        SwingUtilities.invokeLater(messageUpdater);
    }

    public synchronized void setCount(int count, Object key) {
        if (locked && lockKey == key)
            lockedCount = count;
        else
            pendingCount = count;
        SwingUtilities.invokeLater(countUpdater);
    }

    public synchronized void setBusy(Object obj) {
        if (locked && lockKey == obj)
            lockedBusy = true;
        else
            busy = true;
        SwingUtilities.invokeLater(stateUpdater);
    }
}
