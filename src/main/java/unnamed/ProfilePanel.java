/*
 * Lets the user choose public or private LRE profile mode for the device selected in the owner's
 * menu, view global profiles with their rates, and review per-port profiles in a table. apply
 * reads everything through PortProfileParser and sets the mode. matches first writes changed table
 * rows, then applies the mode and profile through the owner's profile-table panel when either
 * changed. A device reply counts as success only when blank.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ProfilePanel
  extends WizardPanel {
    /**
     * The root wizard; its static accessors supply the mode names, the device menu, and the
     * profile-table panel that matches and onSectionChanged delegate to.
     */
    private final LreProfilePanel  owner;
    
    // panels
    private FormSection            mainPanel;
    /**
     * The public settings tab, holding the profile combo and two rate messages; showPublic adds it
     * to profileTabs and showPrivate removes it.
     */
    private FormSection            settingsPanel;
    private FormSection            tableHolder;
    
    // constant labels
    private String                 profileNameLabel;
    private String                 upstreamLabel;
    private String                 downstreamLabel;
    private String                 profileSettingTitle;  // button
    private String                 publicTitle;          // tab
    private String                 privateTitle;         // tab caption
    private String                 profileTitle;         // section caption
    private String[]               tableColumns;
    
    // GUI
    private SectionTabs            profileTabs;
    
    private RadioGroupField        typeSelector;
    
    private ComboBoxField          profileCombo;
    private MessageField           upstreamField;
    private MessageField           downstreamField; 
    private ItemTablePanel         profileTable;
    private LabeledButton          profileButton;
    
    /**
     * Per-port profiles from the last apply, which the settings page receives.
     */
    private List 					profileList;
    private String 					selectedProfile;
    /**
     * Built in buildContent from the context's first-page items; apply uses it to preselect the
     * device's rows.
     */
    private NodeCollection         rowBuilder;
    
    /**
     * Constructor
     * @param owner - the root wizard
     * @param applet - common context
     */
    public ProfilePanel(LreProfilePanel owner,
                        CmsApplet applet) {
        // Only labels and column headers are set here. Every GUI field stays null until
        // buildContent runs, so apply and matches need buildContent first.
        super(applet);
        this.owner = owner;
        profileButton = null;

        profileNameLabel = "Profile Name: ";
        upstreamLabel = "Upstream Rate (Mbps): ";
        downstreamLabel = "Downstream Rate (Mbps): ";
        profileSettingTitle = "Profile Setting...";
        publicTitle = "Public Profile Setting";
        privateTitle = "Private Profile Setting";
        profileTitle = "Profile Setting";

        tableColumns = new String[]{
                                "Interface", "Profile Name",
                                "Upstream Rate (Mbps)",
                                "Downstream Rate (Mbps)",
                              };
        typeSelector = null;
        profileTabs = null;
        profileCombo = null;
        upstreamField = null;
        downstreamField = null;
        profileList = null;
        mainPanel = null;
        settingsPanel = null;
        tableHolder = null;
        profileTable = null;
        rowBuilder = null;
        selectedProfile = null;
    }
    
    /**
     * The settings button starts disabled and is enabled by onSectionDeactivated while table rows
     * are selected.
     */
    private void buildTable() {
        tableHolder = new FormSection();
        profileTable = new ItemTablePanel(tableColumns);
        tableHolder.addVisitor(profileTable);
        profileButton = new LabeledButton(profileSettingTitle);
        profileButton.setEnabled(false);
        tableHolder.addVisitor(profileButton);
        profileButton.addListener((SectionListener) this);
        profileTable.addListener((SectionListener) this);
    }
    
    /**
     * Build the profile selector
     */
     private void buildSettingsPanel() {
        // Changing the combo reaches onSectionChanged, which fills the two rate messages from the
        // chosen profile.
        settingsPanel = new FormSection(true, 2);
        profileCombo = new ComboBoxField(profileNameLabel);
        settingsPanel.addVisitor(profileCombo);
        upstreamField = new MessageField(upstreamLabel, "");
        settingsPanel.addVisitor(upstreamField);
        downstreamField = new MessageField(downstreamLabel, "");
        settingsPanel.addVisitor(downstreamField);
        profileCombo.setPriority(3);
        profileCombo.addListener((SectionListener) this);
        profileCombo.addListener((Visitor) this);
    }
    
    /**
     * Builds the panel layout.
     */
    public void buildContent() {
        // The table tab is added once here; the settings tab is added or removed later by
        // showPublic and showPrivate.
        profileTabs = new SectionTabs();
        typeSelector = new RadioGroupField(new String[]{
             LreProfilePanel.getPublicModeName(owner),
             LreProfilePanel.getPrivateModeName(owner)
             }, true);
        FormSection cntrls = new FormSection();
        
        // selects between "public" and "private" profiles
        cntrls.setDatePart(new LayoutConstraints(17, 2, 2));
        cntrls.setTitle(LreProfilePanel.getProfileModeName(owner));
        cntrls.addVisitor(typeSelector);
        buildSettingsPanel();
        buildTable();
        profileTabs.addSection(tableHolder,privateTitle);
        mainPanel = new FormSection();
        addVisitor(cntrls);
        addVisitor(mainPanel);
        mainPanel.addVisitor(profileTabs);
        profileButton.setPriority(3);
        mainPanel.setTitle(profileTitle);
        mainPanel.setDatePart(new LayoutConstraints(10,
                                                      1, 1));
        addListener((Visitor) this);

        typeSelector.addListener((SectionListener) this);
        rowBuilder = new NodeCollection(context.getFirstPageItems());
    }
    
    /**
     * Apply the profile settings from this dialog.
     * @param isPublic - <code>true</code> if public mode selected
     */
    private boolean applyProfileSettings(boolean isPublic) {
        // Public mode sets the combo's selected profile on the device by name, and private mode
        // disables the device profile. The combo's edit is finished only when the reply is blank.
        Device device = LreProfilePanel.getProfileMenu(owner).getSelectedDevice();

        CliDevice cli = device.getCli();
        String name = device.getSwitchId();
        String errorMsg = "";
        boolean successFlag = true;
        int errorCnt = 0;
        
        if (isPublic) {
            errorMsg = cli.setLreProfile(name,
                             ((LreProfile)profileCombo.getSelectedItem()).toString());
        } else {
            errorMsg = cli.disableLreProfile(name);
        }
        successFlag = isBlank(errorMsg);
        if (successFlag) {
            profileCombo.finishEdit(true, "");
        }
        return successFlag;
    }


    /**
     * Apply changes to profile table
     */
    private boolean applyTable() {
        // Each changed row sends its interface (cell 0) and profile name (cell 1), and commits
        // only on a blank reply. If row A succeeds and row B fails, A commits, B fails, and the
        // table edit finishes with false.
        boolean success = true;
        Device device = LreProfilePanel.getProfileMenu(owner).getSelectedDevice();

        CliDevice cli = device.getCli();
        String name = device.getSwitchId();
        String temp = "";
        Iterator changedItems = profileTable.getChangedItems().iterator();  
        while(changedItems.hasNext()) { 
            ValuePair menuCell = (ValuePair) changedItems.next();
            ItemTableRow newRow = menuCell.second;
            temp = cli.setPortLreProfile(name, (String)newRow.getCell(0),
                               (String)newRow.getCell(1));
            boolean result = isBlank(temp);
            profileTable.commitReplace(menuCell, result, null);
            success &= result;  
        }
        profileTable.finishEdit(success, null);
        return success;
    }
    
    /**
     * Enable EDIT button when a table row is selected
     */
    public void onSectionDeactivated(Action caller) {
        if (caller.equals(profileTable)) {
            // The settings button follows the table selection.
            profileButton.setEnabled(!profileTable.isSelectionEmpty());
        }     
    }
    
    /**
     * Changes display for private mode
     */
    public void showPrivate() {
        profileTabs.removeSection(settingsPanel);
    }
    
    /**
     * Changes display for public profile mode
     */
    public void showPublic() {
        profileTabs.addSection(settingsPanel, publicTitle);
    }
    
    /**
     * See if information needs to be pushed to the device.
     * This method modifies some of the child wizard state.
     */
    public boolean matches(Action caller) {
        // The value returned reflects only the mode and profile step below; table rows are written
        // first in every call.
        applyTable();
            if (typeSelector.isChanged() || profileCombo.isChanged()) {
                boolean success;
                String type = typeSelector.getSelectedCommand();
                // The selected radio command, compared with the owner's public mode name, decides
                // between setting and disabling the profile.
                if (type.equals(LreProfilePanel.getPublicModeName(owner))) {
                    success = LreProfilePanel.getProfileTable(owner).applyProfileSettings(true);
                } else {
                    success = LreProfilePanel.getProfileTable(owner).applyProfileSettings(false);
                }
                typeSelector.finishEdit(success, null);
                // On success the chosen mode is set again as the selector's value.
                if (success) {
                typeSelector.setValue(type);
                }
                return success;
            }
        return true;
    }
    
    /**
     * Read profiles from the device.
     */
    public void apply(Action caller) {
        Device device = LreProfilePanel.getProfileMenu(owner).getSelectedDevice();

        CliDevice cli = device.getCli();
        String name = device.getSwitchId();

        PortProfileParser parser = new PortProfileParser(owner, device);
        List globalProfiles = parser.getGlobalProfiles();
        profileList = parser.getPortProfiles();

        profileCombo.setItems(globalProfiles);
        
        Object selected = null;

        // A single profile named "Not Supported" marks a device that cannot answer in read-only
        // mode. The table is emptied, the access message shown, and the combo value and mode are
        // left as they were.
        if (profileList.size()==1) {
            if((((LreProfile)profileList.get(0)).toString()).equals(
                        "Not Supported")) {
                profileTable.setItems(new ArrayList());
                showError(
          "The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");
                return;
            }
        }
        // An active profile means public mode, with the combo showing that profile; otherwise the
        // combo shows the default profile and private mode is shown.
        boolean isLayer3 = parser.isActive();
        if (isLayer3) {
            selected = parser.getActiveProfile();
        } else {
            selected = parser.getDefaultProfile();
        }
        profileCombo.setValue(selected);
    
        List value = new ArrayList();
        List portNames = parser.getProfileNames();
        Map profileMap = parser.getProfileMap();
        
        // A single one-element array holding 0 is shared as the key indexes of every row.
        int[] oldKeyIndexes = new int[1];
        for (int i = 0; i < portNames.size(); i++) {
            String portName = (String)portNames.get(i);
            // Each port name needs an entry in the profile map, or profile.toString throws
            // NullPointerException.
            LreProfile profile =
                                  (LreProfile)profileMap.get(portName);
            value.add(new ValueArray(new String[]{
                    portName,
                    profile.toString(),
                    profile.getUpstreamRate(),
                    profile.getDownstreamRate()},
            oldKeyIndexes));
        }
        profileTable.setItems(value);
        
        if (isLayer3) {
            typeSelector.setValue(LreProfilePanel.getPublicModeName(owner));
            showPublic();
        } else {
            typeSelector.setValue(LreProfilePanel.getPrivateModeName(owner));
            showPrivate();
        }
        // Preselects the table rows for the device's ports as given by rowBuilder.
        profileTable.selectRowsLater(0, rowBuilder.getPortsFor(device));
    }
    
    /**
     * Changes the panels in the wizard according to the user selection
     */
    public void onSectionChanged(Action caller) {
        // Mode changes go through the owner's profile-table panel, which adds or removes the
        // settings tab.
        if (caller.equals(typeSelector)) {
            String mode = typeSelector.getSelectedCommand();
            if (mode.equals(LreProfilePanel.getPublicModeName(owner))) {
                LreProfilePanel.getProfileTable(owner).showPublic();
            } else {
                LreProfilePanel.getProfileTable(owner).showPrivate();
            }
        } else if (caller.equals(profileCombo)) {
            // The chosen profile's upstream and downstream rates are shown in the two message
            // fields.
            LreProfile profile = (LreProfile)profileCombo.getSelectedItem();
            upstreamField.setMessage(profile.getUpstreamRate());
            downstreamField.setMessage(profile.getDownstreamRate());
        } else if (caller.equals(profileButton)) {
            // The settings page receives the port profiles from the last apply and this table.
            addChildPanel(new ProfileSettingsPage(owner,
                                                  context, 
                                                  profileList, 
                                                  profileTable));
        }
    }
}
