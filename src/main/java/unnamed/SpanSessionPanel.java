/*
 * Shows each port's SPAN session (the ports it monitors) and applies edits to the device through
 * the CLI. apply reads the port names and a per-port monitor string, builds one row per port, and
 * records in currentSpanSession the first port that monitors anything. Modify refuses when another
 * port already owns the session and otherwise starts a RefreshRunnable thread. reloadSession reads
 * the selected port's details and queues updateRunnable on the Swing event thread. matches
 * compares each changed row with its earlier version and removes or adds monitored ports to match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public final class SpanSessionPanel extends WizardPanel {

    private final SpanPanel owner;
    private String sessionName;

    private ItemTablePanel sessionTable;
    private LabeledButton modifyButton;

    private NodeCollection portsModel;

    private String selectedPort;
    private String portDescription;
    private String sessionOwner;
    /**
     * This holds the label of the port that owns the single SPAN session, or "" when none does.
     * apply, logSessionState and onSectionChanged read or reset it.
     */
    private String currentSpanSession;

    private Logger logger;

    protected CmsApplet panelContext;

    private Runnable updateRunnable;

    private SpanSessionPanel(final SpanPanel owner,final CmsApplet context) {
        super(context);
        this.owner = owner;
        portsModel = null;
        currentSpanSession = "";
        // The logger starts silent and is switched to the default logger by initLogger at the end
        // of the constructor.
        logger = Logger.getSilent();
        panelContext = super.context;
        // Built once here, this runnable is reused by every loadSessionData call.
        updateRunnable = new MonitorPortAction(this);
        initLogger();
    }

    /**
     * The marker parameter only selects this overload and is not used.
     */
    SpanSessionPanel(final SpanPanel owner, Placeholder2 marker, final CmsApplet context) {
        this(owner,context);
    }

    /**
     * These static accessors expose private state to other code in the package.
     */
    static String getSelectedPort(SpanSessionPanel panel) {
        return panel.selectedPort;
    }

    static String getPortDescription(SpanSessionPanel panel) {
        return panel.portDescription;
    }

    static String getSessionOwner(SpanSessionPanel panel) {
        return panel.sessionOwner;
    }

    static String getSessionName(SpanSessionPanel panel) {
        return panel.sessionName;
    }

    static ItemTablePanel getSessionTable(SpanSessionPanel panel) {
        return panel.sessionTable;
    }

    /**
     * Reads the selected port's use and VLAN mode, then checks it as a monitor port.
     */
    static void reloadSession(SpanSessionPanel panel) {
        try {
            panel.loadSessionData();
        } catch (DeviceException e) {
            panel.showError(e.getMessage());
        }
    }

    public void buildContent()  {
        sessionTable = new ItemTablePanel(new String[] { "Monitor Ports", "Ports Being Monitored" });
        sessionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        String modifyButtonString = "Modify";
        modifyButton = new LabeledButton(modifyButtonString);
        modifyButton.setEnabled(false);
        addVisitor(sessionTable);
        addVisitor(modifyButton);
        modifyButton.setPriority(3);
        sessionTable.addListener((Visitor) this);
        sessionTable.addListener((SectionListener) this);
        modifyButton.addListener((SectionListener) this);

        portsModel = new NodeCollection(panelContext.getFirstPageItems());
    }

    public void initLogger() {
        logger = Logger.getDefault();
    }

    /**
     * A row must be selected, because the first selected item is read. The two fields are set
     * before invokeLater, so the queued runnable sees the values from this call.
     */
    private void loadSessionData() throws DeviceException {
        Device root = SpanPanel.getSpanWindow(owner).getSelectedDevice();
        CliDevice cd = root.getCli();
        String host = root.getSwitchId();
        selectedPort = ((SpanSessionRow) sessionTable.getSelectedItems().get(0)).getLabel();
        portDescription = cd.getPortApplication( host, selectedPort );
        sessionOwner = cd.getVlanMode( host, selectedPort );
        SwingUtilities.invokeLater(updateRunnable);
    }

    public void onSectionDeactivated(Action action) {
        if (action.equals(sessionTable)) {
            modifyButton.setEnabled(!sessionTable.isSelectionEmpty());
        }
    }

    protected void showError(String errMsg) {
        super.showError(errMsg);
    }

    /**
     * This tracks ownership from the selected row. An unowned session goes to the row if it has
     * ports. The owner gives it up when its row has none. A different row while another port owns
     * the session is only logged.
     */
    public void logSessionState() {
        logger.write("SpanTask.StdTask.updateCurrentSession():");
        SpanSessionRow tr = (SpanSessionRow)sessionTable.getSelectedItems().get(0);
        String currentRow = tr.getLabel();
        List currentItems = tr.getItems();
        if (currentSpanSession.equals("")) {
            if (currentItems.size() > 0) {
                currentSpanSession = currentRow;
                logger.write("Current session belongs to " + currentRow);
            }
        } else if (currentSpanSession.equals(currentRow)) {
            if (currentItems.size() <= 0) {
                currentSpanSession = "";
                logger.write("Current session belongs to ");
            }
        } else {
            logger.write("Impossible case!!!");
        }
    }

    public boolean matches(final Action action) throws ApplyException {

        // With no edits there is nothing to send, so the method reports success.
        if (!sessionTable.isChanged()) {
            return true;
        }
        boolean result = true;

        Device root = SpanPanel.getSpanWindow(owner).getSelectedDevice();
        CliDevice cd = root.getCli();
        String hostName = root.getSwitchId();

        List changedItems = sessionTable.getChangedItems();
        for (Iterator it = changedItems.iterator(); it.hasNext(); ) {
            ValuePair pair = (ValuePair) it.next();
            SpanSessionRow oldRow = (SpanSessionRow) pair.first;
            SpanSessionRow newRow = (SpanSessionRow) pair.second;

            String spanSession = newRow.getLabel();
            boolean rowResult = true;
            // Ports in the old row but not the new one are removed from monitoring on the device.
            // For example, old [A, B] and new [B, C] remove A here and add C below.
            List oldList = new ArrayList(oldRow.getItems());
            oldList.removeAll(newRow.getItems());

            for (Iterator ii = oldList.iterator(); ii.hasNext(); ) {
                String message = cd.removePortMonitor(hostName, spanSession, (String) ii.next());
                // Any non-blank reply from the CLI marks this row as failed, but the remaining
                // ports are still sent.
                if (!isBlank(message)) {
                    rowResult = false;
                }
            }

            List appendList = new ArrayList(newRow.getItems());
            appendList.removeAll(oldRow.getItems());

            for (Iterator ii = appendList.iterator(); ii.hasNext(); ) {
                String message = cd.setPortMonitor(hostName, spanSession, (String) ii.next());
                if (!isBlank(message)) {
                    rowResult = false;
                }
            }

            // Each row is committed with its own outcome. The overall result is false if any row
            // failed.
            sessionTable.commitReplace(pair, rowResult, null);
            result &= rowResult;
        }
        sessionTable.finishEdit(result, null);
        return result;
    }

    public void apply(final Action action) throws ApplyException {

        Device root = SpanPanel.getSpanWindow(owner).getSelectedDevice();
        CliDevice cd = root.getCli();
        String hostName = root.getSwitchId();

        // sessionName is filled from the model name, and the static accessor reads it.
        sessionName = cd.getModelName(hostName);

        final String [] portNames = cd.getL2PortNames( hostName );
        // An "Invalid input" reply in the first port name means the switch rejected the command.
        // The table is then emptied and an explanation shown.
        if (portNames[0].indexOf("Invalid input") != -1) {
            sessionTable.setItems(new ArrayList());
            showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n" +
                " You must have read-write access to this switch to display complete information in this window.");

        } else {
            String [] portMonitors = cd.getSpanPorts(hostName);

            // Ownership is rebuilt from the device on every load.
            currentSpanSession = "";

            List tableData = new ArrayList();
            for (int i = 0; i < portNames.length; i++) {
                CommaJoinedList monitorPorts = new CommaJoinedList();

                // Entry i+1 belongs to portNames[i], so portMonitors needs at least
                // portNames.length+1 entries. In each string, character 0 is skipped and character
                // j stands for portNames[j-1]. For example, with ports A, B, C and a string whose
                // characters 1 to 3 are "101", A and C are monitored.
                char[] monitor = portMonitors[i + 1].toCharArray();
                for (int j = 1; j < monitor.length; j++) {
                    if (monitor[j] == '1') {
                        monitorPorts.add( portNames[j - 1] );
                    }
                }

                if (monitorPorts.size() > 0) {
                    // The first port found with monitored ports becomes the owner. A later,
                    // different one is only logged and does not replace it.
                    if (!currentSpanSession.equals("")
                     && !currentSpanSession.equals( portNames[i] )) {
                        logger.write("SpanTask.StdTask.updateMirrorFromDevice():");
                        logger.write("CLI returns more than 1 span session for port " + portNames[i] + "!!!");
                    } else {
                        currentSpanSession = portNames[i];
                        logger.write("SpanTask.StdTask.updateMirrorFromDevice():");
                        logger.write("Current span session belongs to " + portNames[i]);
                    }
                }

                SpanSessionRow row = new SpanSessionRow(null, portNames[i], monitorPorts);
                tableData.add(row);
            }

            sessionTable.setItems(tableData);
            // After loading, the rows for the device's ports from the first-page items are
            // selected.
            sessionTable.selectRowsLater(0,portsModel.getPortsFor(root));
        }
    }

    public void onSectionChanged(final Action action) {
       if (action.equals(modifyButton)) {
            // only one span session may exist at a time
            String spanSession = ((SpanSessionRow) sessionTable.getSelectedItems().get(0)).getLabel();
            // Only one session may exist. Modify is refused when the selected row is not the
            // current owner and some other port owns the session.
            if (!currentSpanSession.equals(spanSession)
            &&  !currentSpanSession.equals("")) {
                showError("Only 1 instance of a span configuration is allowed. \nPlease remove all monitored ports of " +
                    currentSpanSession + " before creating another new span session.");
            } else {
                // The refresh runs on a new thread rather than on the caller's thread.
                RefreshRunnable refresher = new RefreshRunnable(this);
                new Thread(refresher).start();
            }
        }
    }

}
