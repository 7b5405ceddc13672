/*
 * Keeps a process's available and selected interface lists and shows them in a dual-list selector.
 * setLists only stores the lists, and refreshTable, called by loadData, pushes them into the
 * selector that buildContent creates, so buildContent must run first. commitChanges sends one
 * passive-interface CLI command per added or removed target for this process and marks each item
 * in the selector as it goes.
 */
package unnamed;

import java.util.List;

/**
 * RIP passive-interface chooser for one routing process. Items in the target list are made
 * passive.
 */
class PassiveInterfacesPanel extends ToggleSection {

    private List selectedList;
    private String name = null;
    Device session;

    private DualListPanel interfaceSelector;
    List availableList;
    List allList;


    /**
     * Process id passed unchanged to every passive-interface command.
     */
    private String process;
    private LabeledButton applyButton;


    public PassiveInterfacesPanel(CmsApplet cmsApplet, Device aSession, LabeledButton applyButton, String process_) {
        super(cmsApplet, applyButton);
        session = aSession;
        this.applyButton = applyButton;
        process = process_;
    }

    public void buildContent() {
        setTitle("Passive Interfaces");
        setDescription("unirip");
        setModes(new Object[]{"Expert", "Guide"});
        interfaceSelector = new DualListPanel("Available Interfaces", "Selected Interfaces", availableList, allList);
        addVisitor(interfaceSelector);
        super.buildContent();
    }

    public boolean hasPendingEdits() {
        // With no target selection, commitChanges sends nothing and reports success.
        return interfaceSelector.isChanged();
    }

    /**
     * Needs buildContent to have run first; before that interfaceSelector is null and this throws.
     */
    public void refreshTable() {
        interfaceSelector.setItems(availableList);
        interfaceSelector.setTargetValues(selectedList);
    }

    /**
     * Only stores the lists. The selector shows nothing new until refreshTable or loadData runs.
     */
    public void setLists(List availableList, List selectedList) {
        this.selectedList = selectedList;
        this.availableList = availableList;
    }

    protected void onBeforeShow() {
        interfaceSelector.setHelpId("iprtr6");
    }

    public void loadData() throws ApplyException {
        refreshTable();
    }

    public boolean commitChanges() throws ApplyException {
        if (!hasPendingEdits()) {
            return true;
        } else {
            VegasCliCommands cliDevice = (VegasCliCommands) session.getCli();
            String host = session.getSwitchId();
            // Selected targets are set passive first. Then every target is cleared, so this order
            // decides each interface's final state.
            List selectedEntries = interfaceSelector.getAddedTargets();
            for (int i = 0; i < selectedEntries.size(); i++) {
                String interfaceId = (String) selectedEntries.get(i);
                // The final true makes the interface passive; the removal loop below passes false
                // to undo it.
                cliDevice.setPassiveInterfaceNoProtocol(host, process, interfaceId, true);
                interfaceSelector.setTargetItemState(selectedEntries.get(i), true, "");
            }

            List unSelectedEntries = interfaceSelector.getRemovedTargets();
            for (int i = 0; i < unSelectedEntries.size(); i++) {
                String interfaceId = (String) unSelectedEntries.get(i);
                cliDevice.setPassiveInterfaceNoProtocol(host, process, interfaceId, false);
                interfaceSelector.setSourceItemState(unSelectedEntries.get(i), true, "");
            }

            // Re-enables the target list once both loops have sent their commands.
            interfaceSelector.setTargetEnabled(true, "");

            // Both branches return true; no command result is checked here.
            return true;
        }
    }
}
