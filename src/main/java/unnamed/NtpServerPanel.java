/*
 * Wizard page that lists and edits NTP servers. apply reads the server table from the selected
 * switch and loads it into ntpTable. The Add and Remove buttons change the list locally. matches
 * then pushes every removed entry and every added entry to each switch that is not down and has
 * the system time feature, recording success for each entry. Whether the buttons are enabled
 * follows the IP field text, the table selection and whether the table has rows.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class NtpServerPanel extends WizardPanel {
    
	/**
	 * Supplies the port array, the selected index, the busy flag and the logger through TimePage's
	 * static accessors.
	 */
	private final TimePage switchList;
    private IpAddressField ipField;
    private StringField versionField;
    private StringField keyIdField;
    private CheckBoxCellEditor preferredCheck;
    private LabeledButton addButton;
    private LabeledButton removeButton;
    private ItemListPanel ntpTable;
    private LabeledButton selectAllButton;
    
    private NtpServerPanel(final TimePage connectedSwitchList, final CmsApplet cmsApplet) {
        super(cmsApplet, false);
        switchList = connectedSwitchList;
    }
    
    /**
     * The helper argument is accepted but not passed on; construction goes through the private
     * constructor.
     */
    NtpServerPanel(final TimePage timePage, final PlaceholderOne panelHelper2, final CmsApplet cmsApplet) {
        this(timePage, cmsApplet);
    }
    
    /**
     * Builds three stacked sections: a two-column input area, a middle area with Add and Remove,
     * and the table with Select All below it. Add, Remove and Select All start disabled, and the
     * change handlers enable them later.
     */
    public void buildContent() {
        
    	setTitle("NTP Server");
        setTitled(true);
        final FormSection principle = new FormSection(2);
        final FormSection middle = new FormSection();
        final FormSection bottom = new FormSection();
        principle.setTitle((String)null);
        middle.setFillEnabled(true);
        bottom.setTitle("Current Server(s)");
        addVisitor(principle);
        addVisitor(middle);
        addVisitor(bottom);
        
        ipField = new IpAddressField("IP Address: ");
        ipField.setIgnoreChanges(true);
        versionField = new StringField("Ver:", 4);
        keyIdField = new StringField("Key ID:", 4);
        preferredCheck = new CheckBoxCellEditor("Preferred Server");
        principle.addVisitor(ipField);
        principle.addVisitor(versionField);
        principle.addVisitor(keyIdField);
        principle.addVisitor(preferredCheck);
        
        addButton = new LabeledButton("Add");
        addButton.setIcon(super.context.getHook().getIcon("rarrow.gif"), 13);
        addButton.setEnabled(false);
        removeButton = new LabeledButton("Remove");
        removeButton.setIcon(super.context.getHook().getIcon("larrow.gif"), 17);
        removeButton.setEnabled(false);
        middle.addVisitor(addButton);
        middle.addVisitor(removeButton);
        
        ntpTable = new ItemListPanel();
        selectAllButton = new LabeledButton("Select All");
        selectAllButton.setEnabled(false);
        bottom.addVisitor(ntpTable);
        bottom.addVisitor(selectAllButton);
        
        principle.setPriority(3);
        middle.setPriority(3);
        selectAllButton.setPriority(3);
        
        ipField.addListener((SectionListener) this);
        versionField.addListener((SectionListener) this);
        keyIdField.addListener((SectionListener) this);
        preferredCheck.addListener((SectionListener) this);
        addButton.addListener((SectionListener) this);
        removeButton.addListener((SectionListener) this);
        ntpTable.addListener((Visitor) this);
        ntpTable.addListener((SectionListener) this);
        selectAllButton.addListener((SectionListener) this);
    }
    
    public void showUnsupported() {
        ntpTable.finishEdit(false, "Not Supported in Read-Only mode.");
    }
    
    /**
     * Remove is enabled only while at least one table row is selected, and this is re-checked when
     * the table section is deactivated.
     */
    public void onSectionDeactivated(final Action sectionId) {
        if (sectionId.equals(ntpTable)) {
            removeButton.setEnabled(!ntpTable.isSelectionEmpty());
        }
    }
    
    /**
     * Switches that are Down or lack the system time feature are skipped and do not affect the
     * result. An entry is valid only if every command it caused returned blank output, and the
     * overall result is the AND of all entries. For example, if one of two switches rejects an
     * added entry, that entry is reported failed, the other entries are still sent, and false is
     * returned.
     */
    public boolean matches(final Action sectionId) throws ApplyException {
        boolean valid = true;
        for (final NtpServerEntry item : (List<NtpServerEntry>) ntpTable.getRemovedItems()) {
            boolean entryValid = true;
            for (int i = 0; i < TimePage.getPorts(switchList).length; ++i) {
                if (!TimePage.getPorts(switchList)[i].getStatus().equals("Down") && TimePage.getPorts(switchList)[i].hasFeature(">Administration>System Time...")) {
                    entryValid &= isBlank(TimePage.getPorts(switchList)[i].getCli().removeNtpServer(TimePage.getPorts(switchList)[i].getSwitchId(), item.getAddress()));
                }
            }
            // No message is passed, so a failure shows only through the flag.
            ntpTable.onRemoved(item, entryValid, (String)null);
            valid &= entryValid;
        }
        for (final NtpServerEntry item : (List<NtpServerEntry>) ntpTable.getAddedItems()) {
            boolean entryValid = true;
            for (int i = 0; i < TimePage.getPorts(switchList).length; ++i) {
                if (!TimePage.getPorts(switchList)[i].getStatus().equals("Down") && TimePage.getPorts(switchList)[i].hasFeature(">Administration>System Time...")) {
                    entryValid &= isBlank(TimePage.getPorts(switchList)[i].getCli().setNtpServer(TimePage.getPorts(switchList)[i].getSwitchId(), item.getAddress(), item.getVersion(), item.getKeyId(), item.isPreferred()));
                }
            }
            ntpTable.onAdded(item, entryValid, (String)null);
            valid &= entryValid;
        }
        ntpTable.finishEdit(valid, (String)null);
        return valid;
    }
    
    public void apply(final Action sectionId) throws ApplyException {
    	
        // When the switch list reports busy, an explanation is shown and the table keeps its
        // current content.
        if (TimePage.isBusy(switchList)) {
            showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
            return;
        }
        // Only the selected switch is read, while matches writes to every eligible switch.
        final Device port = TimePage.getPorts(switchList)[TimePage.getSelectedPortIndex(switchList)];
        final String key = port.getSwitchId();
        final String output = port.getCli().getNtpServers(key);
        final List rows = new ArrayList();
        try {
            final LineNumberReader reader = new LineNumberReader(new StringReader(output));
            // the first line is the table header
            reader.readLine();
            Object row = null;
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    final StringTokenizer tokens = new StringTokenizer(line);
                    // Each row needs address, version and key ID tokens, and any fourth token sets
                    // the last flag to true. A row with fewer than three tokens throws
                    // NoSuchElementException; it is logged and skipped, so the other rows are
                    // still kept.
                    rows.add(new NtpServerEntry(tokens.nextToken(), tokens.nextToken(), tokens.nextToken(), tokens.hasMoreTokens()));
                }
                catch (NoSuchElementException ex) {
                    TimePage.getLogger().warning("Ntp Table parsing error.");
                }
            }
        }
        catch (IOException ex2) {}
        // Empty output or header-only output leaves rows empty, so the table is loaded with no
        // entries.
        ntpTable.setBaseItems(rows);
    }

    public void onSectionChanged(final Action sectionId) {
        if (sectionId.equals(ipField)) {
            // Add is enabled whenever the IP field holds any text.
            addButton.setEnabled(!ipField.getText().equals(""));
        }
        else if (sectionId.equals(addButton)) {
            if (ipField.hasError()) {
                showError("Invalid IP address format.");
                return;
            }
            // A blank version defaults to 3 and a blank key ID defaults to 0.
            String version = versionField.getText();
            if (version.equals("")) {
                version = "3";
            }
            String keyId = keyIdField.getText();
            if (keyId.equals("")) {
                keyId = "0";
            }
            else {
                // A non-blank key ID must parse as a non-negative int. Text or a negative number
                // shows the range message and nothing is added.
                try {
                    if (Integer.parseInt(keyId) < 0) {
                        showError("Please specify a Key ID between 0 - 4294967295.");
                        return;
                    }
                }
                catch (NumberFormatException ex) {
                    showError("Please specify a Key ID between 0 - 4294967295.");
                    return;
                }
            }
            // The preferred flag comes from the committed state of the check box, not from an
            // uncommitted click.
            final NtpServerEntry item = new NtpServerEntry(ipField.getText(), version, keyId, preferredCheck.isCommittedChecked());
            // An entry that findItem already locates is rejected with a message; otherwise it is
            // merged into the table.
            if (ntpTable.findItem(item) != null) {
                showError("Cannot add since the NTP server already exist.");
            }
            else {
                ntpTable.mergeItem(item);
            }
        }
        else if (sectionId.equals(removeButton)) {
            ntpTable.removeSelected();
        }
        else if (sectionId.equals(ntpTable)) {
            // Select All is available only while the table has rows.
            selectAllButton.setEnabled(!ntpTable.isEmpty());
        }
        else if (sectionId.equals(selectAllButton)) {
            ntpTable.selectAll();
        }
    }
    
}
