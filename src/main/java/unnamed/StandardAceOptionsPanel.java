package unnamed;

/**
 * Standard IP ACE editor of a mask-restricted device: an entry is taken only when it matches the
 * fields of the ACL's other entries, as they all must use one hardware mask.
 */
public class StandardAceOptionsPanel extends StandardAceEditor {

    protected String fieldSet;

    public StandardAceOptionsPanel(CmsApplet appContext, ItemListPanel aclList, AddressSpec entry, String fieldSet) {
        super(appContext, aclList, entry);
        this.fieldSet = fieldSet;
    }

    public boolean matches(Action action) throws ApplyException {
        AddressSpec candidate = new AddressSpec();
        candidate.keyword = (String)wildcardField.getOriginalValue();
        // Reads the field set that was coded into the original wildcard value of this entry.
        String s = QosSplitter.extractValue(candidate, 0);
        // An empty value on either side skips the check; only two non-empty field sets that differ
        // are rejected.
        if (!fieldSet.equals("") && !s.equals("") && !fieldSet.equals(s)) {
            showError("The field sets of all the ACEs in an ACL should match.");
            return false;
        }
        // Passing the field-set check still leaves the base editor's own checks to run.
        return super.matches(action);
    }
}
