/*
 * Edits the QoS trust settings of one or more trust entries in a dialog. buildContent creates the
 * fields, and apply fills them from the entry when exactly one is being edited. matches writes
 * only the fields the user changed into every entry, then tells the owner table to act on its
 * selected rows. onSectionChanged ties the trust state to the CoS Override box, holding it at "Not
 * Trusted" while the box is checked. buildContent has to run before apply, matches and
 * onSectionChanged, because they use the fields it creates.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Change trust settings for a interface
 */
public class TrustSettingsDialog extends WizardPanel
{

    public TrustSettingsDialog(CmsApplet impl, List trustEntries, ItemTablePanel parent, List dscpMutations, Object trustSettings[])
    {
    	super(impl, 2);
        entries = trustEntries;
        owner = parent;
        this.dscpMutations = dscpMutations;
        this.trustStates = trustSettings;
        // The DSCP combo stays null when no mutation list is passed in, which is why matches and
        // apply test it before use.
        dscpMutationTable = null;
    }

    public void buildContent()
    {
        setTitle("Modify QoS Trust Settings");
        setDescription("qosmdtrs");
        MessageField intfLabel = new MessageField("Interface:", "Multiple");
        addVisitor(intfLabel);
        // With exactly one entry, its name replaces "Multiple" and the trust-state array is used
        // as it was passed in.
        if(entries.size() == 1)
            intfLabel.setMessage(((TrustEntry)entries.get(0)).getName());
        else
        {
            // When several entries are selected, a blank choice goes in first, meaning "keep each
            // entry's own state". This replaces the trust-state array for the life of the dialog.
            Vector trustStates = new Vector(Arrays.asList(this.trustStates));
            trustStates.add(0, new String(""));
            this.trustStates = trustStates.toArray();
        }
        // This reads the trustStates field, which may now start with the blank choice; the local
        // Vector only exists inside the else block.
        trustState = new ComboBoxField("Trust State:", trustStates);
        addVisitor(trustState);
        // CoS default goes from 0 to 7. It may be empty when several entries are being edited.
        cosDefault = new LongSpinner("CoS Default:", 3, 0L, 7L);
        cosDefault.setAllowNull(true);
        addVisitor(cosDefault);
        MessageField label2 = new MessageField("CoS Override:");
        addVisitor(label2);
        cosOverride = new CheckBoxCellEditor();
        addVisitor(cosOverride);
        if(dscpMutations != null)
        {
            Vector choices = new Vector(dscpMutations);
            // This adds the same blank first choice as trust state, so each of several entries can
            // keep its own mutation table.
            if(entries.size() > 1)
                choices.add(0, new String(""));
            dscpMutationTable = new ComboBoxField("DSCP Mutation Table:", choices.toArray());
            addVisitor(dscpMutationTable);
        }
        trustState.addListener((SectionListener) this);
        cosOverride.addListener((SectionListener) this);
        cosOverride.addListener((Visitor) this);
    }

    public boolean matches(Action action)
    {
        // Only the fields the user actually changed are pushed into the entries. A null means the
        // field is left as it is on every entry.
        String currTrustState = null;
        if(trustState.isChanged())
            currTrustState = (String)trustState.getSelectedItem();
        Long currCosDefault = null;
        // For example, a spinner changed to 5 gives currCosDefault 5, and each entry gets
        // setLevel((byte) 5); the 0 to 7 range fits in a byte.
        if(cosDefault.isChanged())
            currCosDefault = new Long(cosDefault.getValue());
        Boolean currCosOverride = null;
        if(cosOverride.isChanged())
            currCosOverride = new Boolean(cosOverride.isCommittedChecked());
        String currDscpMutation = null;
        if(dscpMutationTable != null && dscpMutationTable.isChanged())
            currDscpMutation = (String)dscpMutationTable.getSelectedItem();
        for(int i = 0; i < entries.size(); i++)
        {
            TrustEntry current = (TrustEntry)entries.get(i);
            if(currTrustState != null)
                current.setTrustLevel(currTrustState);
            if(currCosDefault != null)
                current.setLevel(currCosDefault.byteValue());
            if(currCosOverride != null)
                current.setEnabled(currCosOverride.booleanValue());
            if(currDscpMutation != null)
                current.setDescription(currDscpMutation);
        }

        // This comes after the loop, so every entry is updated before the owner table acts on its
        // selected rows.
        owner.deleteSelectedRows();
        return true;
    }

    public void apply(Action action)
    {
        // With several entries the fields are not filled in, so they start blank and unchanged.
        if(entries.size() == 1)
        {
            TrustEntry entry = (TrustEntry)entries.get(0);
            trustState.setValue(entry.getTrustLevel());
            // The stored byte level is widened to a long for the spinner, so a level of 3 shows as
            // 3.
            cosDefault.setValue((new Byte(entry.getLevel())).longValue());
            cosOverride.setChecked(entry.isEnabled());
            if(dscpMutationTable != null)
                dscpMutationTable.setValue(entry.getDescription());
        }
    }

    public void onSectionChanged(Action action)
    {
        if(action == cosOverride)
        {
            // Checking the box forces the trust state to "Not Trusted". Unchecking it leaves the
            // trust state as it is.
            if(cosOverride.isCommittedChecked())
                trustState.setSelectedItem("Not Trusted");
        } else
        if(action == trustState && cosOverride.isCommittedChecked() && trustState.getSelectedItem() != "Not Trusted")
        {
            // If the trust state is moved off "Not Trusted" while CoS Override is checked, the
            // user sees an error and the choice is put back.
            showError("Trust state must be set to \"Not Trusted\" if CoS Override is enabled.");
            trustState.setSelectedItem("Not Trusted");
        }
    }

    protected List entries;
    protected ItemTablePanel owner;
    protected ComboBoxField trustState;
    protected LongSpinner cosDefault;
    protected CheckBoxCellEditor cosOverride;
    protected ComboBoxField dscpMutationTable;
    protected List dscpMutations;
    protected Object trustStates[];
}
