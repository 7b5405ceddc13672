/*
 * Wizard page that edits the selected device's dot1x timers, maximum request count and
 * reauthentication switch. Its five fields and the Set Defaults button all report to this panel.
 * onSectionChanged keeps the button enabled only while the values differ from the defaults 60, 30,
 * 2, 3600 and "Disable". matches sends the edits through the device CLI. When every field holds
 * its default it makes one reset call; otherwise it makes one set call per changed field and stops
 * after the first failure. setValues loads current values, and apply does nothing.
 */
package unnamed;

class Dot1xDeviceSettingsPanel extends WizardPanel {

    /**
     * Used to reach the navigator that supplies the selected device.
     */
    private final Dot1xPanel owner;

    private LabeledButton setDefaults;
    private LongField quietPeriod;
    private LongField transmissionPeriod;
    private LongField maxRequests;
    private ComboBoxField reauthEnable;
    private LongField reauthPeriod;
    private FormSection settingsGroup;

    /**
     * Fields stay null until buildContent runs, so it must run before any other method.
     */
    public Dot1xDeviceSettingsPanel(Dot1xPanel dot1xPanel2, CmsApplet cmsApplet) {
        super(cmsApplet);
        owner = dot1xPanel2;
        setDefaults = null;
        quietPeriod = null;
        transmissionPeriod = null;
        maxRequests = null;
        reauthEnable = null;
        reauthPeriod = null;
        settingsGroup = null;
    }

    public void buildContent() {
        setTitle("Device Settings");
        setDefaults = new LabeledButton("Set Defaults");
        quietPeriod = new LongField("Quiet Period (Secs): [0 - 65535]", 60L, 0L, 65535L);
        transmissionPeriod = new LongField("Transmission Period (Secs): [1 - 65535]", 30L, 1L, 65535L);
        maxRequests = new LongField("Max Requests: [1 - 10]", 2L, 1L, 10L);
        reauthEnable = new ComboBoxField("Enable Reauthentication:", new String[]{
                "Enable", "Disable"
        });
        // The upper bound is beyond the int range, so it is passed as a long.
        reauthPeriod = new LongField("Reauthentication Period (Secs): [1 - 4294967295]", 3600L, 1L, Long.parseLong("4294967295"));
        settingsGroup = new FormSection(2);
        settingsGroup.addVisitor(quietPeriod);
        settingsGroup.addVisitor(transmissionPeriod);
        settingsGroup.addVisitor(maxRequests);
        settingsGroup.addVisitor(reauthEnable);
        settingsGroup.addVisitor(reauthPeriod);
        addVisitor(settingsGroup);
        addVisitor(setDefaults);
        setDefaults.setPriority(3);
        reauthEnable.addListener((SectionListener) this);
        setDefaults.addListener((SectionListener) this);
        quietPeriod.addListener((SectionListener) this);
        transmissionPeriod.addListener((SectionListener) this);
        maxRequests.addListener((SectionListener) this);
        reauthPeriod.addListener((SectionListener) this);
    }

    /**
     * These defaults also appear in matches and onSectionChanged, so changing one means changing
     * all three places.
     */
    void applyDefaults() {
        quietPeriod.setText("60");
        transmissionPeriod.setText("30");
        maxRequests.setText("2");
        reauthPeriod.setText("3600");
        reauthEnable.setSelectedItem("Disable");
    }

    public boolean matches(Action action) {
        Device device = Dot1xPanel.getNavigator(owner).getSelectedDevice();
        CliDevice cliDevice = device.getCli();
        String host = device.getSwitchId();
        String result = "";
        boolean isMatched = true;
        // When every edit equals its default, a single reset replaces the individual set calls,
        // and every field gets the same finishEdit outcome.
        if (new Long("60").equals(quietPeriod.getEditValue()) && new Long("30").equals(transmissionPeriod.getEditValue()) && new Long("2").equals(maxRequests.getEditValue()) && new Long("3600").equals(reauthPeriod.getEditValue()) && "Disable".equals(reauthEnable.getSelectedItem())) {
            result = cliDevice.resetDot1xDefaults(host);
            // A step counts as succeeded only when isBlank accepts the CLI reply.
            isMatched &= isBlank(result);
            quietPeriod.finishEdit(isMatched, result);
            transmissionPeriod.finishEdit(isMatched, result);
            maxRequests.finishEdit(isMatched, result);
            reauthPeriod.finishEdit(isMatched, result);
            reauthEnable.finishEdit(isMatched, result);
        } else {
            // Quiet period goes first and needs no isMatched check. Each later step runs only
            // while all earlier ones succeeded, so after a failure the remaining changed fields
            // are neither sent nor finished.
            if (quietPeriod.isChanged()) {
                result = cliDevice.setDot1xQuietPeriod(host, quietPeriod.getEditValue().longValue());
                isMatched &= isBlank(result);
                quietPeriod.finishEdit(isMatched, result);
            }
            if (transmissionPeriod.isChanged() && isMatched) {
                result = cliDevice.setDot1xTxPeriod(host, transmissionPeriod.getEditValue().longValue());
                isMatched &= isBlank(result);
                transmissionPeriod.finishEdit(isMatched, result);
            }
            if (maxRequests.isChanged() && isMatched) {
                result = cliDevice.setDot1xMaxReq(host, maxRequests.getEditValue().longValue());
                isMatched &= isBlank(result);
                maxRequests.finishEdit(isMatched, result);
            }
            if (reauthPeriod.isChanged() && isMatched) {
                result = cliDevice.setDot1xReauthPeriod(host, reauthPeriod.getEditValue().longValue());
                isMatched &= isBlank(result);
                reauthPeriod.finishEdit(isMatched, result);
            }
            if (reauthEnable.isChanged() && isMatched) {
                // Sends true only when "Enable" is selected.
                result = cliDevice.setDot1xReauthentication(host, reauthEnable.getSelectedItem().equals("Enable"));
                isMatched &= isBlank(result);
                reauthEnable.finishEdit(isMatched, result);
            }
        }
        return isMatched;
    }

    public void apply(Action action) throws ApplyException {
    }

    /**
     * Loads values into the fields without range checks; the fields' own bounds apply only to
     * later edits.
     */
    public void setValues(long quietPeriod, long transmissionPeriod, long maxRequests, long reauthPeriod, String reauthEnable) {
        this.quietPeriod.setValue(quietPeriod);
        this.transmissionPeriod.setValue(transmissionPeriod);
        this.maxRequests.setValue(maxRequests);
        this.reauthPeriod.setValue(reauthPeriod);
        this.reauthEnable.setValue(reauthEnable);
    }

    public void onSectionChanged(Action action) {
        if (action.equals(setDefaults))
            applyDefaults();
        else if (action.equals(reauthEnable))
            reauthPeriod.setEnabled(((String) reauthEnable.getOriginalValue()).equals("Enable"));
        boolean areDefaults;
        try {
            areDefaults = ((String) reauthEnable.getOriginalValue()).equals("Disable") && quietPeriod.getEditValue().longValue() == 60L && transmissionPeriod.getEditValue().longValue() == 30L && maxRequests.getEditValue().longValue() == 2L && reauthPeriod.getEditValue().longValue() == 3600L;
            // Inverted so the button is enabled when anything differs. For example, quiet period
            // 90 gives false, then true, and the button is enabled.
            areDefaults = !areDefaults;
        } catch (Exception exception) {
            // If reading any field throws, the button is left enabled.
            areDefaults = true;
        }
        setDefaults.setEnabled(areDefaults);
    }
}
