/*
 * Builds the Set controls for a QoS class, plus Trust controls on devices with the Trust Per QoS
 * Class Map feature, and keeps those controls consistent as the user changes selections.
 * buildContent creates the controls according to device features, and onSectionChanged reacts to
 * the Set/Trust radio and to the type combo. At most one of the DSCP and IP precedence value
 * fields is enabled at a time. The field not in use is disabled and has any error cleared, and
 * where it is a spinner it is also emptied and allowed to be empty.
 */
package unnamed;

import java.util.Vector;

public class QosClassSetTrustPanel extends WizardPanel {
    protected Device device;

    /**
     * Created only when the device has the trust feature; otherwise it stays null, and so do
     * trustGroup and trustTypeCombo.
     */
    protected RadioGroupField trustSelector;
    protected FormSection trustGroup;

    protected ComboBoxField trustTypeCombo;

    protected FormSection typeGroup;
    protected ComboBoxField typeCombo;
    /**
     * Either the 0-63 LongSpinner or a DscpSelector; dscpSpinner is non-null only in the spinner
     * case, so setAllowNull and setCurrentValue are called through dscpSpinner after a null check.
     */
    protected ValidatedCellEditor dscpField;
    protected LongSpinner dscpSpinner;
    /**
     * Null unless the device has the IP Precedence feature.
     */
    protected LongSpinner precedenceSpinner;


    public QosClassSetTrustPanel(CmsApplet context, Device device) {
        super(context);
        this.device = device;
    }

    public void buildContent() {
        if (device.hasFeature("Trust Per QoS Class Map")) {
            setTitle("Set/Trust");

            // Set/Trust
            trustSelector = new RadioGroupField(new String[] {
                    "Set", "Trust" }, false);
            // The selector is wired to this panel, so switching between Set and Trust reaches
            // onSectionChanged.
            trustSelector.addListener((SectionListener) this);
            addVisitor(trustSelector);
        } else {
            setTitle("Set");
        }

        // Set Values
        typeGroup = new FormSection(2);
        typeGroup.setTitle("Set");
        addVisitor(typeGroup);

        Vector typeOptions = new Vector();
        typeOptions.add("None");
        typeOptions.add("DSCP");
        // The IP Precedence option is added under the same feature check that creates
        // precedenceSpinner, so the spinner exists whenever that option can be selected.
        if (device.hasFeature("IP Precedence"))
            typeOptions.add("IP Precedence");

        typeCombo = new ComboBoxField(
                "Type: ",
                typeOptions.toArray(),
                "None");
        typeGroup.addVisitor(typeCombo);

        typeCombo.addListener((SectionListener) this);
        typeCombo.addListener((Visitor) this);

        if (device.hasFeature("DSCP Values 0-63 Supported")) {
            dscpSpinner = new LongSpinner("DSCP: [0 - 63] ", 6, 0L, 63L);
            dscpSpinner.setAllowNull(true);
            dscpField = dscpSpinner;
        } else {
            DscpSelector selector;
            selector = new DscpSelector("DSCP: ");
            dscpField = selector;
            dscpSpinner = null;
        }
        // Both value fields start disabled, matching the initial None selection in the type combo.
        dscpField.setEnabled(false);
        typeGroup.addVisitor(dscpField);

        if (device.hasFeature("IP Precedence")) {
            precedenceSpinner = new LongSpinner("IP Precedence: [0 - 7] ",
                    6, 0L, 7L);
            precedenceSpinner.setEnabled(false);
            precedenceSpinner.setAllowNull(true);
            typeGroup.addVisitor(precedenceSpinner);
        }

        // Trust Values
        if (device.hasFeature("Trust Per QoS Class Map")) {
            trustGroup = new FormSection(2);
            trustGroup.setTitle("Trust");
            addVisitor(trustGroup);

            trustTypeCombo = new ComboBoxField("Trust Type:", new String[] {
                    "Not Trusted", "Trust CoS", "Trust DSCP",
                    "Trust IP Precedence" }, "Not Trusted");

            trustTypeCombo.addListener((Visitor) this);
            trustGroup.addVisitor(trustTypeCombo);

            // Start disabled
            trustGroup.setEnabled(false);
        }
    }

    public void onSectionChanged(Action event) {
        if (event == trustSelector) {
            // Example: choosing Trust gives set false, so the Set group is disabled, the Trust
            // group is enabled and the type combo is reset to None. Choosing Set does the reverse
            // and resets the trust type to Not Trusted.
            boolean set = trustSelector.getSelectedCommand().equals("Set");
            typeGroup.setEnabled(set);
            trustGroup.setEnabled(!set);

            if (set)
                trustTypeCombo.setSelectedItem("Not Trusted");
            else
                typeCombo.setSelectedItem("None");
        }

        if (event == typeCombo) {
            String typeValue = (String)typeCombo.getSelectedItem();
            // DSCP becomes the required value: the DSCP spinner no longer allows null. The
            // precedence spinner is disabled, emptied, made optional and has any error cleared.
            if (typeValue.equals("DSCP")) {
                dscpField.setEnabled(true);
                if (dscpSpinner != null)
                    dscpSpinner.setAllowNull(false);
                if (precedenceSpinner != null) {
                    precedenceSpinner.setEnabled(false);
                    precedenceSpinner.setAllowNull(true);
                    precedenceSpinner.setCurrentValue(null);
                    precedenceSpinner.setError(false, null);
                }
            } else if (typeValue.equals("IP Precedence")) {
                dscpField.setEnabled(false);
                if (dscpSpinner != null) {
                    dscpSpinner.setAllowNull(true);
                    dscpSpinner.setCurrentValue(null);
                }
                dscpField.setError(false, null);
                precedenceSpinner.setEnabled(true);
                precedenceSpinner.setAllowNull(false);
            } else {
                // None, or any other type: both value fields are disabled and have any error
                // cleared, and where they are spinners they are also emptied and made optional.
                dscpField.setEnabled(false);
                if (dscpSpinner != null) {
                    dscpSpinner.setAllowNull(true);
                    dscpSpinner.setCurrentValue(null);
                }
                dscpField.setError(false, null);
                if (precedenceSpinner != null) {
                    precedenceSpinner.setEnabled(false);
                    precedenceSpinner.setAllowNull(true);
                    precedenceSpinner.setCurrentValue(null);
                    precedenceSpinner.setError(false, null);
                }
            }
        }
    }


}
