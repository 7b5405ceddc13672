/*
 * A dialog for adding a class to a QoS policy, or changing one that is already in it. The
 * constructor without an existing class leaves policy null, and every method uses that to choose
 * add or modify behaviour. apply fills the class and policer combos, adding label-only placeholder
 * entries, and loads any existing marking and trust settings. onSectionChanged switches the class
 * and policer panels between editable and read-only according to which placeholder or real entry
 * is picked. matches then builds a new PolicyMapClass from the panels, appends any new class map
 * or policer to the shared vectors, and merges the result into classList.
 */
package unnamed;

import java.util.Vector;

public class QosClassEditor extends WizardPanel
{
    /**
     * Add mode. podOptions is the list offered in the policer combo, and policers is the vector
     * that receives policers defined here.
     */
    public QosClassEditor(CmsApplet context, ItemListPanel classList, Vector classMaps, Vector podOptions, Vector policers, Device device) {
        super(context);
        this.classList = classList;
        this.classMaps = classMaps;
        policerOptions = podOptions;
        this.policers = policers;
        policy = null;
        this.device = device;
    }
    /**
     * Modify mode: the shared fields are set first, then policy is set so every later step treats
     * the dialog as an edit.
     */
    public QosClassEditor(CmsApplet context, ItemListPanel classList, Vector classMaps, Vector podOptions, Vector policers, PolicyMapClass existingClass, Device device) {
        this(context, classList, classMaps, podOptions, policers, device);
        policy = existingClass;
    }
    /**
     * Title and description keys follow the mode. The class combo is always created but is placed
     * on the page and listened to only in add mode.
     */
    public void buildContent() {
        if (policy == null) {
            setTitle("Add Class to QoS Policy");
            setDescription("qosadcls");
        } else {
            setTitle("Modify Class in QoS Policy");
            setDescription("qosmdcls");
        }
        classNameField = new ComboBoxField("Classes:");
        if (policy == null) {
            FormSection classSelectContainer = new FormSection(false);
            classSelectContainer.addVisitor(classNameField);
            addVisitor(classSelectContainer);
            classNameField.addListener((SectionListener) this);
        }
        classMatchPanel = new ClassMapDialog(context, device, null, classMaps);
        addItemField(classMatchPanel);
        tabs = new SectionTabs();
        addVisitor(tabs);
        actionPanel = new QosClassSetTrustPanel(context, device);
        tabs.addGuide(actionPanel);
        FormSection policerPanel = new FormSection();
        tabs.addSection(policerPanel, "Policer");
        FormSection policerSelectPanel = new FormSection(false);
        policerPanel.addVisitor(policerSelectPanel);
        policerNameField = null;
        policerNameField = new ComboBoxField("Policers:");
        policerSelectPanel.addVisitor(policerNameField);
        policerNameField.addListener((SectionListener) this);
        policerNameField.addListener((SectionListener) this);
        policerNameField.addListener((Visitor) this);
        // The local FormSection named policerPanel hides the field, so this. is needed to reach
        // the PolicerDefinitionPanel, which is then added to that tab section.
        this.policerPanel = new PolicerDefinitionPanel(context, device, null, policers, true);
        policerPanel.addItemField(this.policerPanel);
    }
    /**
     * Help ids are chosen per mode. Sub-fields that the panels may leave null are checked first.
     * Whether precedenceSpinner exists decides which ids go to the type combo and DSCP field.
     */
    protected void onBeforeShow() {
        if (policy == null) {
            classNameField.setHelpId("qplcy5");
            classMatchPanel.nameField.setHelpId("qplcy6");
            classMatchPanel.descriptionField.setHelpId("qplcy6a");
            if (classMatchPanel.matchList != null)
                classMatchPanel.matchList.setHelpId("qplcy7");
            if (classMatchPanel.dscpField != null)
                classMatchPanel.dscpField.setHelpId("qplcy8");
            if (classMatchPanel.precedenceField != null)
                classMatchPanel.precedenceField.setHelpId("qplcy9");
            classMatchPanel.aclField.setHelpId("qplcy10");
            // The presence of precedenceSpinner selects between two help-id sets for the marking
            // fields.
            if (actionPanel.precedenceSpinner != null) {
                actionPanel.typeCombo.setHelpId("qplcy11");
                actionPanel.dscpField.setHelpId("qplcy12");
                actionPanel.precedenceSpinner.setHelpId("qplcy13");
            } else {
                actionPanel.typeCombo.setHelpId("qplcy10a");
                actionPanel.dscpField.setHelpId("qplcy10b");
            }
            if (actionPanel.trustSelector != null) {
                actionPanel.trustSelector.setHelpId("qplcyst");
                actionPanel.trustTypeCombo.setHelpId("qplcyt");
            }
            policerNameField.setHelpId("qplcy14");
            if (policerPanel.nameField != null)
                policerPanel.nameField.setHelpId("qplcya");
            policerPanel.rateField.setHelpId("qplcy15");
            // When there is no burst text field, the burst choice gets the same id.
            if (policerPanel.burstField != null)
                policerPanel.burstField.setHelpId("qplcy16");
            else
                policerPanel.burstChoice.setHelpId("qplcy16");
            policerPanel.exceedActionChoice.setHelpId("qplcy17");
            if (policerPanel.policedDscpField != null)
                policerPanel.policedDscpField.setHelpId("qplcy17a");
            tabs.setHelpId("adclstab");
        } else {
            if (classMatchPanel.matchList != null)
                classMatchPanel.matchList.setHelpId("qplcy19");
            if (classMatchPanel.dscpField != null)
                classMatchPanel.dscpField.setHelpId("qplcy20");
            if (classMatchPanel.precedenceField != null)
                classMatchPanel.precedenceField.setHelpId("qplcy21");
            classMatchPanel.aclField.setHelpId("qplcy22");
            if (actionPanel.precedenceSpinner != null) {
                actionPanel.typeCombo.setHelpId("qplcy27");
                actionPanel.dscpField.setHelpId("qplcy28");
                actionPanel.precedenceSpinner.setHelpId("qplcy29");
            } else {
                actionPanel.typeCombo.setHelpId("qplcy26aa");
                actionPanel.dscpField.setHelpId("qplcy26b");
            }
            if (actionPanel.trustSelector != null) {
                actionPanel.trustSelector.setHelpId("qplcystm");
                actionPanel.trustTypeCombo.setHelpId("qplcytm");
            }
            policerNameField.setHelpId("qplcy23");
            if (policerPanel.nameField != null)
                policerPanel.nameField.setHelpId("qplcyb");
            policerPanel.rateField.setHelpId("qplcy24");
            if (policerPanel.burstField != null)
                policerPanel.burstField.setHelpId("qplcy25");
            else
                policerPanel.burstChoice.setHelpId("qplcy25");
            policerPanel.exceedActionChoice.setHelpId("qplcy26");
            if (policerPanel.policedDscpField != null)
                policerPanel.policedDscpField.setHelpId("qplcy27");
            tabs.setHelpId("mdclstab");
        }
    }
    public boolean matches(Action e) {
        // Defaults mean no marking: "Not Trusted", type -1 and value -1. These are passed on
        // unchanged when neither group is active, or when the type is anything other than DSCP or
        // IP Precedence.
        String action = "Not Trusted";
        int typeNum = -1;
        byte cos = -1;
        String cosText = "";
        // A present and allowed trust group takes precedence over marking, so only one of the two
        // is recorded.
        if (actionPanel.trustGroup != null && actionPanel.trustGroup.isAllowed())
            action = (String)actionPanel.trustTypeCombo.getValue();
        else
        if (actionPanel.typeGroup.isAllowed()) {
            String actionType = (String)actionPanel.typeCombo.getSelectedItem();
            if (actionType.equals("DSCP")) {
                typeNum = 1;
                if (actionPanel.dscpSpinner != null)
                    cosText = Long.toString(actionPanel.dscpSpinner.getValue());
                else
                    cosText = Long.toString(((DscpSelector)actionPanel.dscpField).getDscpValue());
                // The value goes through its decimal text into a byte, so it must lie between -128
                // and 127, or Byte.parseByte throws NumberFormatException.
                cos = Byte.parseByte(cosText);
            } else
            if (actionType.equals("IP Precedence")) {
                typeNum = 2;
                cos = Byte.parseByte(Long.toString(actionPanel.precedenceSpinner.getValue()));
            }
        }
        Object cosValueData = null;
        Object policerNumber = null;
        // The selected policer entry is used only to check for the "No Policer" placeholder. For
        // any other selection, the policer is rebuilt from the panel's fields.
        PolicerEntry actionPolicer = (PolicerEntry)policerNameField.getSelectedItem();
        PolicerEntry policer;
        if (actionPolicer.getName().equals("No Policer")) {
            policer = null;
        } else {
            policer = policerPanel.buildPolicer();
            // Only policers reported as new are appended to the shared policers vector, so
            // re-selected existing ones are not duplicated.
            if (policer.isNew())
                policers.add(policer);
        }
        MatchCriteria trust = classMatchPanel.collectClassMap();
        // The collected class map is appended to classMaps only when isInverted() returns true.
        if (trust.isInverted())
            classMaps.add(trust);
        // -1 cast to byte stays -1. Each call replaces policy with a fresh object, which mergeItem
        // then places in classList.
        policy = new PolicyMapClass(action, (byte)typeNum, cos, trust, policer);
        classList.mergeItem(policy);
        return true;
    }
    public void apply(Action e) {
        // Working on copies lets the placeholder entries be inserted without changing the caller's
        // classMaps and policerOptions.
        Vector classItems = new Vector(classMaps);
        Vector policerItems = new Vector(policerOptions);
        if (policy != null) {
            // In modify mode the policy's class map is swapped for the list's instance with the
            // same key name, and the panel is locked. If none matches, the panel stays editable
            // and shows the policy's own class map.
            for (int i = 0; i < classMaps.size(); i++) {
                MatchCriteria match = (MatchCriteria)classItems.elementAt(i);
                if (policy.trust.getKeyName().equals(match.getKeyName())) {
                    policy.trust = match;
                    classMatchPanel.setEnabled(false);
                    break;
                }
            }

            classMatchPanel.setClassMap(policy.trust);
        } else {
            MatchCriteria selectClass = new MatchCriteria("Define Class");
            // The "Define Class" placeholder goes first and is selected. onSectionChanged
            // recognises it by its label text and opens the panel for a new definition.
            classItems.add(0, selectClass);
            classNameField.setItems(classItems);
            classNameField.setValue(selectClass);
        }
        if (policy != null && actionPanel.trustGroup != null) {
            String state = policy.getTrustState();
            actionPanel.trustTypeCombo.setValue(state);
            // Any trust state other than "Not Trusted" turns on the trust selector and its group.
            if (!"Not Trusted".equals(state)) {
                actionPanel.trustSelector.setValue("Trust");
                actionPanel.trustGroup.setEnabled(true);
            }
        }
        // Both placeholders are inserted at 0, giving ["No Policer", "Define Policer",
        // existing...] with "No Policer" selected by default.
        policerItems.add(0, new PolicerEntry("Define Policer"));
        PolicerEntry nullPolicer = new PolicerEntry("No Policer");
        policerItems.add(0, nullPolicer);
        policerNameField.setItems(policerItems);
        policerNameField.setValue(nullPolicer);
        if (policy != null && policy.policer != null) {
            String policerName = policy.policer.getName();
            // A named policer is matched by name from index 2 and replaced by the list's instance.
            // If no name matches, "No Policer" stays selected.
            if (policerName != null) {
                // entries 0 and 1 are "No Policer" and "Define Policer"
                for (int i = 2; i < policerItems.size(); i++) {
                    PolicerEntry tmp = (PolicerEntry)policerItems.elementAt(i);
                    if (policerName.equals(tmp.getName())) {
                        policy.policer = tmp;
                        policerNameField.setValue(tmp);
                        break;
                    }
                }

            } else {
                // A nameless policer gets a "Non-Aggregate" entry at index 2. Selecting it makes
                // onSectionChanged load policy.policer into the panel.
                PolicerEntry pol = new PolicerEntry("Non-Aggregate");
                policerItems.add(2, pol);
                policerNameField.setValue(policerItems.elementAt(2));
            }
        }
        if (policy != null) {
            // Mark type 1 is DSCP and 2 is IP Precedence, and anything else resets to "None" with
            // zeroed fields. The value goes through text, so getMarkValue 46 gives "46" and then
            // 46L.
            byte type = policy.getMarkType();
            String cosText = String.valueOf(policy.getMarkValue());
            switch (type) {
            case 1: // '\001'
                actionPanel.typeCombo.setValue("DSCP");
                if (actionPanel.dscpSpinner != null)
                    actionPanel.dscpSpinner.setValue(Long.parseLong(cosText));
                else
                    ((DscpSelector)actionPanel.dscpField).setValue(Long.parseLong(cosText));
                break;

            case 2: // '\002'
                actionPanel.typeCombo.setValue("IP Precedence");
                actionPanel.precedenceSpinner.setValue(Long.parseLong(cosText));
                break;

            default:
                actionPanel.typeCombo.setValue("None");
                if (actionPanel.dscpSpinner != null)
                    actionPanel.dscpSpinner.setValue(0L);
                else
                    ((DscpSelector)actionPanel.dscpField).setValue(0L);
                if (actionPanel.precedenceSpinner != null)
                    actionPanel.precedenceSpinner.setValue(0L);
                break;
            }
        } else {
            // Add mode always starts with no marking and zeroed spinners.
            actionPanel.typeCombo.setValue("None");
            if (actionPanel.dscpSpinner != null)
                actionPanel.dscpSpinner.setValue(0L);
            else
                ((DscpSelector)actionPanel.dscpField).setValue(0L);
            if (actionPanel.precedenceSpinner != null)
                actionPanel.precedenceSpinner.setValue(0L);
        }
    }
    /**
     * Both combos are told apart by identity. Their entries are told apart by label, so a real
     * class or policer named like a placeholder would take the placeholder branch. Placeholder
     * "Define" entries clear and unlock the panel. "No Policer" clears and locks it. A real entry
     * is shown locked.
     */
    public void onSectionChanged(Action e) {
        if (e == classNameField) {
            MatchCriteria newSelection = (MatchCriteria)classNameField.getSelectedItem();
            if (newSelection.toString().equals("Define Class")) {
                classMatchPanel.setEnabled(true);
                classMatchPanel.clearFields();
            } else {
                classMatchPanel.classMap = newSelection;
                classMatchPanel.setEnabled(false);
                classMatchPanel.refresh();
            }
        } else
        if (e == policerNameField) {
            PolicerEntry newSelection = (PolicerEntry)policerNameField.getSelectedItem();
            if (newSelection.toString().equals("Define Policer")) {
                policerPanel.clearFields();
                policerPanel.setEnabled(true);
                // The ignore-changes flag on the rate and burst fields is turned off whenever the
                // panel becomes editable, and on for "No Policer".
                policerPanel.rateField.setIgnoreChanges(false);
                if (policerPanel.burstField != null)
                    policerPanel.burstField.setIgnoreChanges(false);
            } else
            if (newSelection.toString().equals("No Policer")) {
                policerPanel.clearFields();
                policerPanel.setEnabled(false);
                policerPanel.rateField.setIgnoreChanges(true);
                if (policerPanel.burstField != null)
                    policerPanel.burstField.setIgnoreChanges(true);
            } else
            if (newSelection.toString().equals("Non-Aggregate")) {
                // "Non-Aggregate" exists only in modify mode, so policy is non-null here and its
                // own policer is shown for editing.
                policerPanel.setPolicer(policy.policer);
                policerPanel.setEnabled(true);
                policerPanel.rateField.setIgnoreChanges(false);
                if (policerPanel.burstField != null)
                    policerPanel.burstField.setIgnoreChanges(false);
            } else {
                policerPanel.setPolicer(newSelection);
                policerPanel.setEnabled(false);
            }
        }
    }
    /**
     * Shared with the caller: matches appends class maps here, and apply looks up the policy's
     * class map in it by key name.
     */
    protected Vector classMaps;
    /**
     * Receives policers that matches builds and that report isNew().
     */
    protected Vector policers;
    /**
     * Listed in the policer combo after the placeholder entries.
     */
    protected Vector policerOptions;
    protected PolicyMapClass policy;
    protected Device device;
    protected ItemListPanel classList;
    protected ComboBoxField classNameField;
    protected ClassMapDialog classMatchPanel;
    protected SectionTabs tabs;
    protected QosClassSetTrustPanel actionPanel;
    protected ComboBoxField policerNameField;
    protected PolicerDefinitionPanel policerPanel;
}
