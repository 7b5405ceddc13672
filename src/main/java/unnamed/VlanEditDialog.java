/*
 * Drives a dialog that creates a VLAN or modifies an existing one. buildContent builds every
 * field, chooses create or modify mode, and registers this panel as acceptor on the text fields
 * and as section listener on the media type box; it must run before the other methods, since the
 * fields stay null until then. accept checks whichever field fired against fixed ranges, the MTU
 * range passed in, and the rows of vlanTable for duplicate names and SAIDs, then flags that field
 * in error. onSectionChanged shows or hides the media-specific fields. Static accessors let other
 * classes that hold a dialog reach its private fields.
 */
package unnamed;

import java.util.Iterator;

/** 
  * This class is used for either creating new VLAN or modifying existing VLAN
  * property.
  *
  */

public class VlanEditDialog extends WizardPanel
{

    /**
     * Holds VlanTableRow items: accept treats each row's hostname as its VLAN ID, its description
     * as its name and its model as its SAID.
     */
    private ItemTablePanel vlanTable;
    /**
     * Chosen at construction; buildContent reads it once to pick the create or modify setup.
     */
    private boolean modify;
    /**
     * Read in accept for the ring, parent and bridge lower bounds and in onSectionChanged for the
     * token ring CRF bridge fields.
     */
    private boolean tokenRingBridge;
    private Range mtuRange;

    /**
     * Every field below is null until buildContent runs.
     */
    private StringField  vlanIdField;
    private StringField  vlanNameField;
    private ComboBoxField mediaTypeBox;
    private StringField  saidField;
    private StringField  mtuField;
    private StringField  translationalBridge1Field;
    private StringField  translationalBridge2Field;
    private ComboBoxField statusBox;      
    private StringField  ringNumberField;
    private StringField  parentVlanField;  
    private StringField  bridgeNumberField;
    private ComboBoxField stpTypeBox;
    private ComboBoxField bridgeModeBox;
    private StringField areHopsField;
    private StringField steHopsField;
    private ComboBoxField backupCrfBox;

    private static Logger logger = Logger.forLevel(1);

    /**
     * mtuRange bounds both the MTU label and the MTU check; vlanTable supplies the existing VLANs
     * used for duplicate name and SAID checks; tokenRingBridge changes which token ring fields
     * show and which lower bounds apply.
     */
    public VlanEditDialog(
                    CmsApplet context,
                    Range mtuRange,
                    boolean modify,
                    ItemTablePanel vlanTable,
                    boolean tokenRingBridge)
    {
        super(context, 2);
        this.mtuRange = mtuRange;
        this.modify = modify;
        this.vlanTable = vlanTable;
        this.tokenRingBridge = tokenRingBridge;
    }

    /**
     * Each static accessor takes the dialog as an argument and returns the field as stored, so
     * callers share the same field objects with the dialog.
     */
    static ItemTablePanel getVlanTable(VlanEditDialog dialog)
    {
        return dialog.vlanTable;
    }

    static StringField getVlanIdField(VlanEditDialog dialog)
    {
        return dialog.vlanIdField;
    }

    static StringField getVlanNameField(VlanEditDialog dialog)
    {
        return dialog.vlanNameField;
    }

    static ComboBoxField getMediaTypeBox(VlanEditDialog dialog)
    {
        return dialog.mediaTypeBox;
    }

    static StringField getSaidField(VlanEditDialog dialog)
    {
        return dialog.saidField;
    }

    static StringField getMtuField(VlanEditDialog dialog)
    {
        return dialog.mtuField;
    }

    static StringField getTranslationalBridge1Field(VlanEditDialog dialog)
    {
        return dialog.translationalBridge1Field;
    }

    static StringField getTranslationalBridge2Field(VlanEditDialog dialog)
    {
        return dialog.translationalBridge2Field;
    }

    static ComboBoxField getStatusBox(VlanEditDialog dialog)
    {
        return dialog.statusBox;
    }

    static StringField getRingNumberField(VlanEditDialog dialog)
    {
        return dialog.ringNumberField;
    }

    static StringField getParentVlanField(VlanEditDialog dialog)
    {
        return dialog.parentVlanField;
    }

    static StringField getBridgeNumberField(VlanEditDialog dialog)
    {
        return dialog.bridgeNumberField;
    }

    static ComboBoxField getStpTypeBox(VlanEditDialog dialog)
    {
        return dialog.stpTypeBox;
    }

    static ComboBoxField getBridgeModeBox(VlanEditDialog dialog)
    {
        return dialog.bridgeModeBox;
    }

    static StringField getAreHopsField(VlanEditDialog dialog)
    {
        return dialog.areHopsField;
    }

    static StringField getSteHopsField(VlanEditDialog dialog)
    {
        return dialog.steHopsField;
    }

    static ComboBoxField getBackupCrfBox(VlanEditDialog dialog)
    {
        return dialog.backupCrfBox;
    }

    /**
     * Returns the flag given to the constructor; nothing in this class changes it afterwards.
     */
    static boolean isTokenRingBridge(VlanEditDialog dialog)
    {
        return dialog.tokenRingBridge;
    }

    public void buildContent() {
        // The allowed prefix excludes 0, so an ID cannot start with a zero; the range in the label
        // is not enforced here.
        vlanIdField          = new StringField("VLAN ID:[2 - 1001]", 10);
        vlanIdField.setAllowedChars("0123456789-");
        vlanIdField.setAllowedPrefix("123456789");
        vlanNameField        = new StringField("VLAN Name:", 10);
        vlanNameField.setDisallowedChars(" ");
        mediaTypeBox         = new ComboBoxField("VLAN Media Type:",
                                    new String [] {"Ethernet", 
                                                   "FDDI", 
                                                   "Token Ring/TRCRF",
                                                   "FDDI-Net",
                                                   "Token-Ring-Net/TRBRF"});
        // The SAID upper bound 4294967294 exceeds int, so accept() parses it as a long.
        saidField            = new StringField("802.10 SAID: [1 - 4294967294]", 10);
        // The label text comes from mtuRange.toString(), and accept builds its MTU error message
        // the same way.
        mtuField             = new StringField("MTU Size: " + mtuRange.toString(), 10);
        translationalBridge1Field = new StringField("Translational Bridge 1: [0 - 1005]", 10);
        translationalBridge2Field = new StringField("Translational Bridge 2: [0 - 1005]", 10);
        statusBox            = new ComboBoxField("VLAN Status:", 
                                    new String [] {"Active",
                                                   "Suspended"});
        ringNumberField      = new StringField("Ring Number:", 10);
        parentVlanField      = new StringField("Parent VLAN:", 10);
        bridgeNumberField    = new StringField("Bridge Number:", 10);
        stpTypeBox           = new ComboBoxField("STP Type:", 
                                    new String [] {"IEEE","IBM","AUTO"});
        bridgeModeBox        = new ComboBoxField("Bridge Mode:",
                                    new String [] {"SRB","SRT"});
        areHopsField         = new StringField("ARE Max hops:", 10);
        steHopsField         = new StringField("STE Max hops:", 10);
        backupCrfBox         = new ComboBoxField("Backup CRF:",
                                    new String [] {"Off","On"});

        // All sixteen fields are added whatever the media type; only onSectionChanged hides any of
        // them, and only after the media box fires.
        addVisitor(vlanIdField);
        addVisitor(vlanNameField);
        addVisitor(mediaTypeBox);
        addVisitor(saidField);
        addVisitor(mtuField);
        addVisitor(translationalBridge1Field);
        addVisitor(translationalBridge2Field);
        addVisitor(statusBox);
        addVisitor(ringNumberField);
        addVisitor(parentVlanField);
        addVisitor(bridgeNumberField);
        addVisitor(stpTypeBox);
        addVisitor(bridgeModeBox);
        addVisitor(areHopsField);
        addVisitor(steHopsField);
        addVisitor(backupCrfBox);
        
        // Modify mode locks the ID and media type, since the ID is the key used to skip the edited
        // VLAN in duplicate checks.
        if (modify) {
            setTitle("Modify VLAN");
            setDescription("vlanmod");
            // Modify mode uses the same help topic as create mode, "vlannew".
            setHelpTopic("vlannew");
            vlanIdField.setEditable(false);
            mediaTypeBox.setEditable(false);
            // Only in modify mode does the read-only ID field get a SettingsApplier listener.
            vlanIdField.addListener(new SettingsApplier(this));
        }
        else {   
            setTitle("Create VLAN");
            setDescription("vlannew");
            // One task object serves as visitor, section listener and acceptor for the ID field,
            // so it is registered three times under each role.
            VlanEntryTask vlanEntryTask = 
                new VlanEntryTask(this);
            vlanIdField.addListener((Visitor)vlanEntryTask);
            vlanIdField.addListener((SectionListener)vlanEntryTask);
            vlanIdField.addListener((Acceptor)vlanEntryTask);
            // Next is enabled only in create mode; modify mode leaves it as the base panel sets
            // it.
            setNextEnabled(true); 
        }

        // Only the media type box drives field visibility; the text fields below are validated
        // through accept().
        mediaTypeBox.addListener((SectionListener)this);
        // The combo boxes and the ID field are not registered as acceptors here, so accept never
        // sees them; in create mode the ID field has its own acceptor, the VlanEntryTask.
        vlanNameField.addListener((Acceptor)this);
        saidField.addListener((Acceptor)this);
        mtuField.addListener((Acceptor)this);
        translationalBridge1Field.addListener((Acceptor)this);
        translationalBridge2Field.addListener((Acceptor)this);
        ringNumberField.addListener((Acceptor)this);
        parentVlanField.addListener((Acceptor)this);
        bridgeNumberField.addListener((Acceptor)this);
        areHopsField.addListener((Acceptor)this);
        steHopsField.addListener((Acceptor)this);
    }

    /**
     * Both translational bridge fields receive the same name "vln12".
     */
    protected void onBeforeShow() {
        vlanIdField.setName("vln7");
        vlanNameField.setName("vln8");
        mediaTypeBox.setName("vln9");
        saidField.setName("vln10");
        mtuField.setName("vln11");
        translationalBridge1Field.setName("vln12");
        translationalBridge2Field.setName("vln12");
        statusBox.setName("vln13");
        ringNumberField.setName("vln14");
        parentVlanField.setName("vln15");
        bridgeNumberField.setName("vln16");
        stpTypeBox.setName("vln17");
        bridgeModeBox.setName("vln17a");
        areHopsField.setName("vln17b");
        steHopsField.setName("vln17c");
        backupCrfBox.setName("vln17d");
    }

    /**
     * Checks whichever field fired the action and marks it in error on bad input; ring, parent and
     * bridge numbers are checked only when non-empty.
     */
    public void accept(Action action) {
        // Only the first branch whose condition holds runs, so one action validates at most one
        // field.
        if (action.equals(vlanNameField))
        {
            // Every branch reads its input through getDefaultValue.
            String newName = vlanNameField.getDefaultValue();
            // An empty name is rejected before the table scan.
            if (newName.equals("")) {
                vlanNameField.setError(true, "Please specify a VLAN Name.");
                return;
            }

            // Every row is scanned, and the first matching name ends the method.
            Iterator i = vlanTable.getItems().iterator();
            while (i.hasNext()) {
                VlanTableRow curItem = (VlanTableRow) i.next();
                // Rows whose hostname equals the current VLAN ID are skipped, so an edited VLAN
                // does not clash with its own name.
                if (curItem.getHostname().equals(
                    vlanIdField.getDefaultValue())) {
                    continue;
                }
                // The match is exact and case-sensitive, so "Eng" and "eng" do not clash.
                if (newName.equals(curItem.getDescription()))
                {
                    vlanNameField.setError(true, "Duplicated VLAN name! Please specify another one");
                    return;
                }
            }
        }
        else if (action.equals(saidField))
        {
            String saidStr = saidField.getDefaultValue();
            try {
                // "abc" throws here; "-1" and "4294967295" parse, then fail the range check below.
                // "4294967294" passes.
                long said = Long.parseLong(saidStr);
                // Non-numeric input and out-of-range values share one error path by throwing
                // NumberFormatException.
                if ((said < 1) || (said > 4294967294L)) {
                    throw new NumberFormatException("Bad range");
                }
            }
            catch (NumberFormatException e) {
                saidField.setError(true, "Please specify a 802.10 SAID between 1 - 4294967294.");
                return;
            }

            // SAIDs are compared as strings, so "010" and "10" count as different values.
            Iterator i = vlanTable.getItems().iterator();
            // This scan runs only after the range check passes, so a SAID can raise at most one of
            // the two errors.
            while (i.hasNext()) {
                VlanTableRow curItem = (VlanTableRow) i.next();
                if (curItem.getHostname().equals(
                    vlanIdField.getDefaultValue())) {
                    continue;
                }

                if (saidStr.equals(curItem.getModel()))
                {
                    saidField.setError(true, "Duplicated VLAN SAID! Please specify another one");
                    return;
                }
            }
        } else if (action.equals(mtuField)) {
            try {
                // An empty field throws here, so an empty MTU is always flagged.
                int mtuValue = Integer.parseInt(mtuField.getDefaultValue());

                // Both ends of mtuRange are inclusive; with a range of 1500 to 18190, 1500 passes
                // and 18191 fails.
                if ((mtuValue < mtuRange.getStart()) ||
                    (mtuValue > mtuRange.getEnd()))
                throw new NumberFormatException("Bad range");
            }
            catch (NumberFormatException e) {
               mtuField.setError(true, "Please specify a MTU size between " +
                        mtuRange.toString());
            }
        } else if (action.equals(translationalBridge1Field)) {
            try {
                int translationalAddress = Integer.parseInt(
                        translationalBridge1Field.getDefaultValue());
                // With "1006" the check fails; "0" and "1005" pass. Bridge 2 uses the same bounds.
                if (translationalAddress < 0 || translationalAddress > 1005) {
                    throw new NumberFormatException("Bad range");
                }
            }
            catch (NumberFormatException e) {
               translationalBridge1Field.setError(true,
                        "Please specify Translationak Bridge value between 0 - 1005.");
            }
        } else if (action.equals(translationalBridge2Field)) {
            try {
                int translationalAddress = Integer.parseInt(
                        translationalBridge2Field.getDefaultValue());
                if (translationalAddress < 0 || translationalAddress > 1005) {
                    throw new NumberFormatException("Bad range");
                }
            }
            catch (NumberFormatException e) {
               translationalBridge2Field.setError(true,
                        "Please specify Translationak Bridge value between 0 - 1005.");
            }
        } else if ((action.equals(ringNumberField)) && 
            (!ringNumberField.getDefaultValue().equals(""))) {
            // The stored media type is read, not the current selection, so the bound follows the
            // saved value.
            String mediaType = (String) mediaTypeBox.getOriginalValue();
            // A token ring CRF without the bridge option requires a ring number of 1 or more;
            // every other case also allows 0.
            if (mediaType.equals("Token Ring/TRCRF") && (!tokenRingBridge)) {
                try {
                    int ringNumber = Integer.parseInt(
                        ringNumberField.getDefaultValue());
                    // With "0" this check fails, while the else branch below accepts it.
                    if (ringNumber < 1 || ringNumber > 4095) {
                        throw new NumberFormatException("Bad range");
                    }
                }
                catch (NumberFormatException e) {
                    ringNumberField.setError(true,
                        "Please specify a Ring Number between 1 - 4095.");
                }
            }
            else {
                try {
                    int ringNumber = Integer.parseInt(
                        ringNumberField.getDefaultValue());
                    if (ringNumber < 0 || ringNumber > 4095) {
                        throw new NumberFormatException("Bad range");
                    }
                }
                catch (NumberFormatException e) {
                    ringNumberField.setError(true,
                        "Please specify a Ring Number between 0 - 4095.");
                }
            } 
        } else if ((action.equals(parentVlanField)) && 
            (!parentVlanField.getDefaultValue().equals(""))) {
            // As with the ring number, the bound follows the original media type, not the current
            // selection.
            String mediaType = (String) mediaTypeBox.getOriginalValue();
            // Parent VLAN must be at least 1 only for a token ring CRF when tokenRingBridge is
            // set; otherwise 0 is allowed.
            if (mediaType.equals("Token Ring/TRCRF") && tokenRingBridge) {
                try {
                    int parentVlan = Integer.parseInt(
                            parentVlanField.getDefaultValue());
                    // The test here is the reverse of the ring number case: 1 is the minimum when
                    // tokenRingBridge is true, so "0" fails here but passes in the else branch.
                    if (parentVlan < 1 || parentVlan > 1005) {
                        throw new NumberFormatException("Bad range");
                    }
                }
                catch (NumberFormatException e) {
                   parentVlanField.setError(true,
                            "Please specify a Parent VLAN between 1 - 1005.");
                }
            }
            else {
                try {
                    int parentVlan = Integer.parseInt(
                            parentVlanField.getDefaultValue());
                    if (parentVlan < 0 || parentVlan > 1005) {
                        throw new NumberFormatException("Bad range");
                    }
                }
                catch (NumberFormatException e) {
                   parentVlanField.setError(true,
                            "Please specify a Parent VLAN between 0 - 1005.");
                }
            }
        } else if (action.equals(areHopsField)) {
            // There is no empty-string guard, so an empty hop field is flagged; "13" passes and
            // "14" fails.
            try {
                int areNumber = Integer.parseInt(
                        areHopsField.getDefaultValue());
                // ARE and STE hop counts share the inclusive range 0 to 13.
                if (areNumber < 0 || areNumber > 13) {
                    throw new NumberFormatException("Bad range");
                }
            }
            catch (NumberFormatException e) {
                areHopsField.setError(true,
                            "Please enter the ARE Max hops in the range of 0 - 13.");
            }
        } else if (action.equals(steHopsField)) {
            try {
                int steNumber = Integer.parseInt(
                        steHopsField.getDefaultValue());
                if (steNumber < 0 || steNumber > 13) {
                    throw new NumberFormatException("Bad range");
                }
            }
            catch (NumberFormatException e) {
                steHopsField.setError(true,
                            "Please enter the STE Max hops in the range of 0 - 13.");
            }
        } else if ((action.equals(bridgeNumberField)) &&
            (!bridgeNumberField.getDefaultValue().equals(""))) {
            // The TRBRF original type with tokenRingBridge rejects "0"; an FDDI-Net VLAN accepts
            // it.
            String mediaType = (String) mediaTypeBox.getOriginalValue();
            // Bridge number must be at least 1 only for a TRBRF with tokenRingBridge set;
            // otherwise 0 through 15 is accepted.
            if (mediaType.equals("Token-Ring-Net/TRBRF") && tokenRingBridge) {
                try {
                    int bridgeNumber = Integer.parseInt(
                            bridgeNumberField.getDefaultValue());
                    if (bridgeNumber < 1 || bridgeNumber > 15) {
                        throw new NumberFormatException("Bad range");
                    }
                }
                catch (NumberFormatException e) {
                   bridgeNumberField.setError(true,
                            "Please specify a Bridge Number between 1 - 15.");
                }
            }
            else {
                try {
                    int bridgeNumber = Integer.parseInt(
                            bridgeNumberField.getDefaultValue());
                    if (bridgeNumber < 0 || bridgeNumber > 15) {
                        throw new NumberFormatException("Bad range");
                    }
                }
                catch (NumberFormatException e) {
                   bridgeNumberField.setError(true,
                            "Please specify a Bridge Number between 0 - 15.");
                }
            }
        }
    }

    /**
     * Shows only the fields that apply to the chosen media type; an unknown type leaves visibility
     * unchanged.
     */
    public void onSectionChanged(Action action) {
        // Any other action is ignored, and nothing runs here until the media box fires, so the
        // initial visibility comes from the base panel.
        if (action.equals(mediaTypeBox)) {
            // Visibility follows the live selection, while accept's bounds follow
            // getOriginalValue, so the two can differ until the new type is stored.
            String mediaType = (String) mediaTypeBox.getSelectedItem();
            // Ethernet hides all eight media-specific fields; SAID, MTU, status and both
            // translational bridge fields are never toggled by this method.
            if (mediaType.equals("Ethernet")) {
               ringNumberField.setVisible(false);
               parentVlanField.setVisible(false);
               bridgeNumberField.setVisible(false);
               stpTypeBox.setVisible(false);
               bridgeModeBox.setVisible(false);
               areHopsField.setVisible(false);
               steHopsField.setVisible(false);
               backupCrfBox.setVisible(false);
            }
            else if (mediaType.equals("FDDI")) {
               // FDDI shows only the ring number and parent VLAN among the media-specific fields.
               ringNumberField.setVisible(true);
               parentVlanField.setVisible(true);
               bridgeNumberField.setVisible(false);
               stpTypeBox.setVisible(false);
               bridgeModeBox.setVisible(false);
               areHopsField.setVisible(false);
               steHopsField.setVisible(false);
               backupCrfBox.setVisible(false);
            }
            else if (mediaType.equals("Token Ring/TRCRF")) {
               // A token ring CRF shows the same ring and parent fields as FDDI, plus the bridge
               // options below when tokenRingBridge is set.
               ringNumberField.setVisible(true);
               parentVlanField.setVisible(true);
               bridgeNumberField.setVisible(false);
               stpTypeBox.setVisible(false);
               // Bridge mode, hop counts and backup CRF apply only to a token ring CRF when
               // tokenRingBridge is set.
               if (tokenRingBridge) {
                   bridgeModeBox.setVisible(true);
                   areHopsField.setVisible(true);
                   steHopsField.setVisible(true);
                   backupCrfBox.setVisible(true);
               }
               else {
                   bridgeModeBox.setVisible(false);
                   areHopsField.setVisible(false);
                   steHopsField.setVisible(false);
                   backupCrfBox.setVisible(false);
               }
            }
            else if (mediaType.equals("FDDI-Net")) {
               // FDDI-Net and Token-Ring-Net/TRBRF set the same visibility, showing only the
               // bridge number and STP type.
               ringNumberField.setVisible(false);
               parentVlanField.setVisible(false);
               bridgeNumberField.setVisible(true); 
               stpTypeBox.setVisible(true);
               bridgeModeBox.setVisible(false);
               areHopsField.setVisible(false);
               steHopsField.setVisible(false);
               backupCrfBox.setVisible(false);
            }
            else if (mediaType.equals("Token-Ring-Net/TRBRF")) {
               ringNumberField.setVisible(false);
               parentVlanField.setVisible(false);
               // Showing the bridge number here matches accept, where only a TRBRF with
               // tokenRingBridge set raises its lower bound to 1.
               bridgeNumberField.setVisible(true); 
               stpTypeBox.setVisible(true);
               bridgeModeBox.setVisible(false);
               areHopsField.setVisible(false);
               steHopsField.setVisible(false);
               backupCrfBox.setVisible(false);
            } 
        }
    }

}
