/*
 * Wizard panel that creates or modifies one MAC extended ACE. When ace is null, matches builds a
 * new entry from the form and merges it into the list; otherwise it overwrites the given entry and
 * calls copySelected. Both paths first compare the entry's field set with fieldSet, and on a
 * mismatch they show an error and return false. apply loads an existing entry into the form when
 * the keyword field fires. accept marks address fields that are required but empty or invalid, and
 * onSectionChanged enables an address field only when its wildcard is not "any".
 */
package unnamed;

import java.util.Arrays;

public class MacExtendedAceEditor extends WizardPanel implements Visitor, SectionListener, Acceptor {

    protected FormSection panel3;
    protected ComboBoxField keyword;
    protected MacAddressField sourceMac;
    protected ComboBoxField sourceWildcard;
    protected MacAddressField destMac;
    protected ComboBoxField destWildcard;
    protected ComboBoxField ethertype;
    protected ItemListPanel aceList;
    protected MacAclEntry ace;
    /**
     * Field set shared by the ACL's other entries; an empty value places no constraint.
     */
    protected String fieldSet;

    public MacExtendedAceEditor(CmsApplet context, ItemListPanel aceList, MacAclEntry ace, String fieldSet) {
        super(context);
        this.aceList = aceList;
        this.ace = ace;
        this.fieldSet = fieldSet;
    }

    public boolean saveAce() {
        if (ace == null) {
            ace = new MacAclEntry();
            ace.action = (String)keyword.getOriginalValue();
            ace.srcAddr = (String)sourceWildcard.getOriginalValue();
            // The MAC value is stored only when the wildcard choice is not "any"; otherwise
            // srcWildcard keeps its default.
            if (!ace.srcAddr.equals("any")) {
                ace.srcWildcard = sourceMac.getValue();
            }
            ace.dstAddr = (String)destWildcard.getOriginalValue();
            if (!ace.dstAddr.equals("any")) {
                ace.dstWildcard = destMac.getValue();
            }
            ace.cos = null;
            ace.lsap = null;

            ace.ethertype = (String)ethertype.getOriginalValue();
            // The "none" ethertype choice is stored as null.
            if (ace.ethertype.equals("none")) {
                ace.ethertype = null;
            }
            String entryFieldSet = QosSplitter.extractValue(ace, 2);
            // Accepted when either field set is empty or both are equal; for example, fieldSet "X"
            // with an entry field set of "" passes, but "X" with "Y" fails.
            if (fieldSet.equals("") || entryFieldSet.equals("") || fieldSet.equals(entryFieldSet)) {
                aceList.mergeItem(ace);
            } else {
                showError("The field sets of all the ACEs in an ACL should match.");
                // Dropping the rejected entry keeps the editor in create mode, so the next attempt
                // builds a fresh entry.
                ace = null;
                return false;
            }
        } else {
            // A temporary entry is built just for the field-set check, so the existing entry stays
            // unchanged when the check fails.
            MacAclEntry extAce = new MacAclEntry();
            extAce.action = (String)keyword.getOriginalValue();
            extAce.srcAddr = (String)sourceWildcard.getOriginalValue();
            if (!extAce.srcAddr.equals("any")) {
                extAce.srcWildcard = sourceMac.getValue();
            }
            extAce.dstAddr = (String)destWildcard.getOriginalValue();
            if (!extAce.dstAddr.equals("any")) {
                extAce.dstWildcard = destMac.getValue();
            }
            extAce.cos = null;
            extAce.lsap = null;

            extAce.ethertype = (String)ethertype.getOriginalValue();
            if (extAce.ethertype.equals("none")) {
                extAce.ethertype = null;
            }
            String entryFieldSet = QosSplitter.extractValue(extAce, 2);
            if (fieldSet.equals("") || entryFieldSet.equals("") || fieldSet.equals(entryFieldSet)) {
                ace.action = (String)keyword.getOriginalValue();
                ace.srcAddr = (String)sourceWildcard.getOriginalValue();
                if (!ace.srcAddr.equals("any")) {
                    ace.srcWildcard = sourceMac.getValue();
                }
                ace.dstAddr = (String)destWildcard.getOriginalValue();
                if (!ace.dstAddr.equals("any")) {
                    ace.dstWildcard = destMac.getValue();
                }
                ace.cos = null;
                ace.lsap = null;

                ace.ethertype = (String)ethertype.getOriginalValue();
                if (ace.ethertype.equals("none")) {
                    ace.ethertype = null;
                }
                aceList.copySelected();
            } else {
                showError("The field sets of all the ACEs in an ACL should match.");
                return false;
            }
        }
        return true;
    }

    public void buildContent() {
        if (ace == null) {
            setTitle("Create ACE -  MAC Extended");
            setDescription("aclextmc");
        } else {
            setTitle("Modify ACE -  MAC Extended");
            setDescription("acledmac");
        }
        setHelpTopic("aclextmc");

        panel3 = new FormSection(2);
        panel3.setTitle("ACL Type: MAC Extended");
        addVisitor(panel3);

        // The keyword field is registered as a Visitor because apply reacts only to it. The
        // wildcard and MAC fields are registered as Acceptors so that accept can validate each
        // pair.
        keyword = new ComboBoxField("Keyword:", AclConstants.keywords);
        keyword.addListener((SectionListener) this);
        keyword.addListener((Visitor) this);
        panel3.addVisitor(keyword);

        sourceWildcard = new ComboBoxField("Source Wildcard:", AclConstants.wildcards);
        sourceWildcard.addListener((SectionListener) this); 
        sourceWildcard.addListener((Acceptor) this);
        panel3.addVisitor(sourceWildcard);

        sourceMac = new MacAddressField("Source MAC Address:");
        sourceMac.setIgnoreChanges(true);
        sourceMac.addListener((SectionListener) this); 
        sourceMac.addListener((Acceptor) this);
        panel3.addVisitor(sourceMac);

        destWildcard = new ComboBoxField("Dest Wildcard:", AclConstants.wildcards);
        destWildcard.addListener((SectionListener) this); 
        destWildcard.addListener((Acceptor) this);
        panel3.addVisitor(destWildcard);

        destMac = new MacAddressField("Dest MAC Address:");
        destMac.setIgnoreChanges(true);
        destMac.addListener((SectionListener) this);
        destMac.addListener((Acceptor) this);
        panel3.addVisitor(destMac);

        ethertype = new ComboBoxField("Ethertype:", AclConstants.ethertypes);
        ethertype.addListener((SectionListener) this);
        panel3.addVisitor(ethertype);

    }

    public boolean isValid() {
        return true;
    }

    public void onSectionDeactivated(Action action) {
    }

    protected void onBeforeShow() {
        keyword.setHelpId("aclmc1");
        sourceWildcard.setHelpId("aclmc2");
        sourceMac.setHelpId("aclmc2");
        destWildcard.setHelpId("aclmc3");
        destMac.setHelpId("aclmc3");
        ethertype.setHelpId("aclmc6");
    }

    /**
     * Returns the result of saveAce, so a field-set mismatch keeps the wizard on this step.
     */
    public boolean matches(Action action) {
        if (!saveAce()) {
            return false;
        }
        return true;
    }

    /**
     * Only runs when the keyword field triggers it in modify mode, and copies each stored value
     * into its field.
     */
    public void apply(Action action) {
        if (action == keyword && ace != null) {
            if (ace.action != null) {
                keyword.setValue(ace.action);
            }
            if (ace.srcAddr != null) {
                sourceWildcard.setValue(ace.srcAddr);
            }
            if (ace.srcWildcard != null && !ace.srcAddr.equals("any")) {
                sourceMac.setValue(ace.srcWildcard);
            }
            if (ace.srcAddr != null) {
                destWildcard.setValue(ace.dstAddr);
            }
            if (ace.dstWildcard != null && !ace.dstAddr.equals("any")) {
                destMac.setValue(ace.dstWildcard);
            }
            // The ethertype is shown only if it is one of the offered choices; otherwise the combo
            // keeps its default.
            if (ace.ethertype != null && Arrays.asList(AclConstants.ethertypes).contains(ace.ethertype)) {
                ethertype.setValue(ace.ethertype);
            }
        }
    }

    public void accept(Action action) {
        if (action == sourceMac || action == sourceWildcard) {
            boolean b = false;
            // Example: with wildcard "any" the error is cleared even if the MAC field is empty;
            // with any other wildcard, an empty or invalid MAC field sets the error.
            if ((!sourceWildcard.getOriginalValue().equals("any") && (sourceMac.hasError() || sourceMac.isEmpty()))) {
                b = true;
            }
            sourceMac.setError(b, "Invalid Source Address.");
        } else if (action == destMac || action == destWildcard) {
            boolean b = false;
            if ((!destWildcard.getOriginalValue().equals("any") && (destMac.hasError() || destMac.isEmpty()))) {
                b = true;
            }
            destMac.setError(b, "Invalid Destination Address.");
        }
    }

    /**
     * Disabling the MAC field for "any" matches saveAce, which ignores the MAC value in that case.
     */
    public void onSectionChanged(Action action) {
        if (action == sourceWildcard) {
            if (sourceWildcard.getOriginalValue().equals("any")) {
                sourceMac.setEnabled(false);
            } else {
                sourceMac.setEnabled(true);
            }
        } else if (action == destWildcard) {
            if (destWildcard.getOriginalValue().equals("any")) {
                destMac.setEnabled(false);
            } else {
                destMac.setEnabled(true);
            }
        } 
    }
}
