/*
 * Wizard step that collects an IP address and an IGRP process ID and adds them as one row of the
 * parent panel's network table. matches reads both fields and scans the existing rows for the same
 * address and process pair. On a hit it shows an error and adds nothing; otherwise it adds the
 * row, and its result says whether a row was added. apply refills the address choices from the
 * owner's routing networks, clears the selection and restores the process field from processText.
 */
package unnamed;

import java.util.List;

public class AddIgrpNetworkPanel extends WizardPanel {

    private final IgrpConfigPanel parent;

    protected ComboBoxField ipAddress;
    protected LongField processId;
    /**
     * Process ID as text: first from the constructor, then overwritten by matches, and parsed back
     * into processId by apply.
     */
    String processText;

    public AddIgrpNetworkPanel(IgrpConfigPanel parent, CmsApplet cmsApplet, String strProcess) {
        super(cmsApplet);
        this.parent = parent;
        processText = strProcess;
    }

    public void buildContent() {
        setTitle("Add IGRP Network");
        setDescription("addigrp");
        FormSection formSection = new FormSection(2);
        addVisitor(formSection);
        ipAddress = new ComboBoxField("IPAddress");
        formSection.addVisitor(ipAddress);
        processId = new LongField("Process ID (1-65535)", 1L, 65535L);
        formSection.addVisitor(processId);
        setNextEnabled(false);
        setNextEnabled(true);
        ipAddress.addListener((Visitor) this);
        setProgress(8);
    }

    protected void onBeforeShow() {
        ipAddress.setHelpId("iprti3");
        processId.setHelpId("iprti4");
    }

    public boolean matches(Action action) throws ApplyException {
        String ipAddressText = (String) ipAddress.getOriginalValue();
        // Turned into a string so it can be compared with the string cells of existing rows.
        processText = String.valueOf(String.valueOf(processId.getEditValue()));
        List list = parent.networkTable.getItems();
        boolean isduplicate = false;
        for (int i = 0; i < list.size(); i++) {
            ValueArray valueArray = (ValueArray) list.get(i);
            // Cell 0 holds the address and cell 1 the process; a row is a duplicate only when both
            // match.
            if (valueArray.getCell(0).equals(ipAddressText) && valueArray.getCell(1).equals(processText)) {
                // Reported 1-based, so a duplicate at index 0 is shown as row 1.
                showError(new StringBuffer("This entry already exists in row ").append(i + 1).toString());
                isduplicate = true;
                break;
            }
        }

        if (!isduplicate)
            parent.networkTable.addOrUpdateItem(new ValueArray(new String[]{
                    ipAddressText, processText
            }, new int[]{0, 1}));
        return !isduplicate;
    }

    public void apply(Action action) throws ApplyException {
        ipAddress.setItems(IgrpConfigPanel.getOwner(parent).routingConfig.routeNetworks);
        ipAddress.setValue(null);
        processId.setValue(new Long(processText));
    }
}
