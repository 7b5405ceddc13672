/*
 * Edits one MAC Extended ACE through combo boxes and number fields. A null ACE means create, and
 * any other ACE is edited in place. buildContent builds the fields and registers this dialog as
 * their listener. When apply is called with the keyword list, it loads an existing ACE into the
 * fields. onSectionChanged enables a MAC field only when its wildcard is not "any", keeps LSAP and
 * a specific Ethertype apart, and enables Other only for "other". accept marks bad MAC addresses.
 * matches runs applyAce, which copies the fields back into the ACE and then merges a new ACE into
 * the owner list or, for an existing one, calls copySelected.
 */
package unnamed;

import java.util.Arrays;

/**
 * Create and edit ACEs of protocol type MAC Extended.
 * This adds an ACE to an ACL of type MAC Extended.
 * The ACE can be new or an existing ACE.
 */
public class MacExtendedAclDialog extends WizardPanel
    implements Visitor, SectionListener, Acceptor
{   
    /**
     * owner_ is the list that receives the ACE. A null ace_ puts the dialog in create mode, which
     * decides the title in buildContent and the branch taken in applyAce.
     */
    public MacExtendedAclDialog(CmsApplet impl_, ItemListPanel owner_, MacAclEntry ace_)
    {
    	super(impl_);
        owner = owner_;
        aceRecord = ace_;
    }

    /**
     * Store the field values in the ACE; a new ACE is added to the owner list.
     */
    public void applyAce()
    {
        // Both branches map the fields the same way. Only the last step differs: a new record is
        // added with mergeItem, and an edited record is changed in place and followed by
        // copySelected.
        if(aceRecord == null)
        {
            aceRecord = new MacAclEntry();
            aceRecord.action = (String)keywordList.getOriginalValue();
            // srcAddr holds the wildcard combo's choice and srcWildcard holds the MAC field's
            // value. When the wildcard is "any", srcWildcard is not written, so it stays null
            // here.
            aceRecord.srcAddr = (String)sourceWildcard.getOriginalValue();
            if(!aceRecord.srcAddr.equals("any"))
                aceRecord.srcWildcard = sourceMacField.getValue();
            aceRecord.dstAddr = (String)destWildcard.getOriginalValue();
            if(!aceRecord.dstAddr.equals("any"))
                aceRecord.dstWildcard = destMacField.getValue();
            aceRecord.cos = (String)cosList.getOriginalValue();
            // A Cos choice of "none" is stored as null.
            if(aceRecord.cos.equals("none"))
                aceRecord.cos = null;
            aceRecord.lsap = lsapField.getEditValue();
            // An LSAP whose text is blank is stored as null.
            if(aceRecord.lsap != null && aceRecord.lsap.toString().equals(""))
                aceRecord.lsap = null;
            aceRecord.ethertype = (String)ethertypeList.getOriginalValue();
            // For "other", the number typed in Other replaces the word. Example: Other holding
            // 2048 stores "2048". If Other is empty the value becomes "none", which the next check
            // turns into null.
            if(aceRecord.ethertype.equals("other"))
                aceRecord.ethertype = otherField.getEditValue() != null ? otherField.getEditValue().toString() : "none";
            if(aceRecord.ethertype.equals("none"))
                aceRecord.ethertype = null;
            owner.mergeItem(aceRecord);
        } else
        {
            aceRecord.action = (String)keywordList.getOriginalValue();
            aceRecord.srcAddr = (String)sourceWildcard.getOriginalValue();
            if(!aceRecord.srcAddr.equals("any"))
                aceRecord.srcWildcard = sourceMacField.getValue();
            aceRecord.dstAddr = (String)destWildcard.getOriginalValue();
            if(!aceRecord.dstAddr.equals("any"))
                aceRecord.dstWildcard = destMacField.getValue();
            aceRecord.cos = (String)cosList.getOriginalValue();
            if(aceRecord.cos.equals("none"))
                aceRecord.cos = null;
            aceRecord.lsap = lsapField.getEditValue();
            if(aceRecord.lsap != null && aceRecord.lsap.toString().equals(""))
                aceRecord.lsap = null;
            aceRecord.ethertype = (String)ethertypeList.getOriginalValue();
            if(aceRecord.ethertype.equals("other"))
                aceRecord.ethertype = otherField.getEditValue() != null ? otherField.getEditValue().toString() : "none";
            if(aceRecord.ethertype.equals("none"))
                aceRecord.ethertype = null;
            // The edited record is already in the owner list, so it is not merged again.
            owner.copySelected();
        }
    }

    /**
     * Build the interface.
     */
    public void buildContent()
    {
        // Create and modify differ only in title and description; both use the same help topic.
        if(aceRecord == null)
        {
            setTitle("Create ACE -  MAC Extended");
            setDescription("aclextmc");
        } else
        {
            setTitle("Modify ACE -  MAC Extended");
            setDescription("acledmac");
        }
        setHelpTopic("aclextmc");
        aclPanel = new FormSection(2);
        aclPanel.setTitle("ACL Type: MAC Extended");
        addVisitor(aclPanel);
        keywordList = new ComboBoxField("Keyword:", AclConstants.keywords);
        keywordList.addListener((SectionListener) this);
        keywordList.addListener((Visitor) this);
        aclPanel.addVisitor(keywordList);
        sourceMacField = new MacAddressField("Source MAC Address:");
        sourceMacField.setIgnoreChanges(true);
        sourceMacField.addListener((SectionListener) this);
        sourceMacField.addListener((Acceptor) this);
        aclPanel.addVisitor(sourceMacField);
        sourceWildcard = new ComboBoxField("Source Wildcard:", AclConstants.wildcards);
        sourceWildcard.addListener((SectionListener) this);
        sourceWildcard.addListener((Acceptor) this);
        aclPanel.addVisitor(sourceWildcard);
        destMacField = new MacAddressField("Dest MAC Address:");
        destMacField.setIgnoreChanges(true);
        destMacField.addListener((SectionListener) this);
        destMacField.addListener((Acceptor) this);
        aclPanel.addVisitor(destMacField);
        destWildcard = new ComboBoxField("Dest Wildcard:", AclConstants.wildcards);
        destWildcard.addListener((SectionListener) this);
        destWildcard.addListener((Acceptor) this);
        aclPanel.addVisitor(destWildcard);
        cosList = new ComboBoxField("Cos:", AclConstants.cosValues);
        cosList.addListener((SectionListener) this);
        aclPanel.addVisitor(cosList);
        // LSAP and Other both accept whole numbers from 0 to 65535.
        lsapField = new LongField("Lsap[0-65535]:", 0L, 65535L);
        lsapField.setIgnoreChanges(true);
        lsapField.addListener((SectionListener) this);
        aclPanel.addVisitor(lsapField);
        ethertypeList = new ComboBoxField("Ethertype:", AclConstants.ethertypes);
        ethertypeList.addListener((SectionListener) this);
        aclPanel.addVisitor(ethertypeList);
        otherField = new LongField("Other[0-65535]:", 0L, 65535L);
        otherField.setIgnoreChanges(true);
        otherField.addListener((SectionListener) this);
        // Other starts disabled; onSectionChanged enables it when Ethertype is "other", and apply
        // may set a value in it without enabling it.
        otherField.setEnabled(false);
        aclPanel.addVisitor(otherField);
    }

    /**
     * Always returns true; bad MAC addresses are shown by accept through setError on the fields
     * instead.
     */
    public boolean isValid()
    {
        return true;
    }

    public void onSectionDeactivated(Action source)
    {
    }

    /**
     * Set the component Ids for propagation of context
     * help.
     */
    protected void onBeforeShow()
    {
        keywordList.setHelpId("aclmc1");
        sourceWildcard.setHelpId("aclmc2");
        sourceMacField.setHelpId("aclmc2");
        destWildcard.setHelpId("aclmc3");
        destMacField.setHelpId("aclmc3");
        cosList.setHelpId("aclmc4");
        lsapField.setHelpId("aclmc5");
        ethertypeList.setHelpId("aclmc6");
        otherField.setHelpId("aclmc7");
    }

    /**
     * Apply the ACE.
     */
    public boolean matches(Action source)
    {
        applyAce();
        return true;
    }

    /**
     * Show previous settings of the ACE
     */
    public void apply(Action source)
    {
        // Only the keyword list triggers the load, and a new ACE keeps the field defaults.
        if(source == keywordList)
        {
            if(aceRecord != null)
            {
                if(aceRecord.action != null)
                    keywordList.setValue(aceRecord.action);
                if(aceRecord.srcAddr != null)
                    sourceWildcard.setValue(aceRecord.srcAddr);
                // The MAC fields are filled only when their wildcard is not "any", matching what
                // applyAce writes.
                if(aceRecord.srcWildcard != null && !aceRecord.srcAddr.equals("any"))
                    sourceMacField.setValue(aceRecord.srcWildcard);
                if(aceRecord.dstAddr != null)
                    destWildcard.setValue(aceRecord.dstAddr);
                if(aceRecord.dstWildcard != null && !aceRecord.dstAddr.equals("any"))
                    destMacField.setValue(aceRecord.dstWildcard);
                if(aceRecord.cos != null)
                    cosList.setValue(aceRecord.cos);
                // A saved LSAP disables Ethertype and Other, the same exclusion onSectionChanged
                // applies when LSAP is typed.
                if(aceRecord.lsap != null)
                {
                    lsapField.setValue(aceRecord.lsap);
                    ethertypeList.setEnabled(false);
                    otherField.setEnabled(false);
                }
                if(aceRecord.ethertype != null)
                {
                    // A value in AclConstants.ethertypes is selected directly. Any other value,
                    // such as a number saved from Other by applyAce, selects "other" and is parsed
                    // into the Other field.
                    if(Arrays.asList(AclConstants.ethertypes).contains(aceRecord.ethertype))
                        ethertypeList.setValue(aceRecord.ethertype);
                    else
                    {
                        ethertypeList.setValue("other");
                        try
                        {
                            otherField.setValue(Long.parseLong(aceRecord.ethertype));
                        }
                        catch(NumberFormatException ex) { }
                        lsapField.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Validate the MAC address fields against their wildcard settings.
     */
    public void accept(Action source)
    {
        // A MAC field is in error when its wildcard is not "any" and the field is empty or already
        // reports an error. Choosing "any" clears the error flag.
        if(source == sourceMacField || source == sourceWildcard)
        {
            boolean srcAddrBad = false;
            // The address is flagged whenever the wildcard is not "any" and the field is either
            // empty or invalid.
            if(!sourceWildcard.getOriginalValue().equals("any") && (sourceMacField.hasError() || sourceMacField.isEmpty()))
                srcAddrBad = true;
            sourceMacField.setError(srcAddrBad, "Invalid Source Address.");
        } else
        if(source == destMacField || source == destWildcard)
        {
            boolean destAddrBad = false;
            if(!destWildcard.getOriginalValue().equals("any") && (destMacField.hasError() || destMacField.isEmpty()))
                destAddrBad = true;
            destMacField.setError(destAddrBad, "Invalid Destination Address.");
        }
    }

    /**
     * Enable the MAC address fields unless their wildcard is "any".
     * Enable Ethertype when LSAP is blank.
     * Enable LSAP only when Ethertype is "none", and Other only when Ethertype is "other".
     */
    public void onSectionChanged(Action source)
    {
        if(source == sourceWildcard)
        {
            // With "any" the address is not used, so its field is disabled.
            if(sourceWildcard.getOriginalValue().equals("any"))
                sourceMacField.setEnabled(false);
            else
                sourceMacField.setEnabled(true);
        } else
        if(source == destWildcard)
        {
            if(destWildcard.getOriginalValue().equals("any"))
                destMacField.setEnabled(false);
            else
                destMacField.setEnabled(true);
        } else
        if(source == ethertypeList)
        {
            // "none" enables LSAP and disables Other. "other" does the reverse. Any specific
            // Ethertype disables both and resets Other's text to a single space.
            if(ethertypeList.getOriginalValue().equals("none"))
            {
                lsapField.setEnabled(true);
                otherField.setEnabled(false);
            } else
            if(ethertypeList.getOriginalValue().equals("other"))
            {
                lsapField.setEnabled(false);
                otherField.setEnabled(true);
            } else
            {
                lsapField.setEnabled(false);
                otherField.setText(" ");
                otherField.setEnabled(false);
            }
        } else
        if(source == lsapField)
            if(lsapField.isEmpty())
                ethertypeList.setEnabled(true);
            else
                ethertypeList.setEnabled(false);
    }

    protected FormSection aclPanel;
    protected ComboBoxField keywordList;
    protected MacAddressField sourceMacField;
    protected ComboBoxField sourceWildcard;
    protected MacAddressField destMacField;
    protected ComboBoxField destWildcard;
    protected ComboBoxField cosList;
    protected LongField lsapField;
    protected ComboBoxField ethertypeList;
    protected LongField otherField;
    /**
     * List that receives new ACEs and is told to copy edited ones.
     */
    protected ItemListPanel owner;
    /**
     * Null until applyAce creates one in create mode; after that, further applies edit the same
     * record.
     */
    protected MacAclEntry aceRecord;
}
