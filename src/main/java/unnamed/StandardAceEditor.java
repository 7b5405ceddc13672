/*
 * Builds a form for creating or editing a standard IP ACE with a keyword, a source address with
 * wildcard, and a log option. `apply` copies an existing `AddressSpec` into the fields, and
 * `matches` stores them back through `saveEntry`. A null entry means create mode: a new spec is
 * built and merged into the list. Otherwise the given spec is edited in place. While the user
 * edits, `accept` flags a bad address and `onSectionChanged` disables the address field for the
 * "any" wildcard.
 */
package unnamed;

// StandardAceEditor ::::::

/**
 * Panel for creating or modifying a standard IP ACE.
 */
public class StandardAceEditor
    extends WizardPanel
    implements Visitor, SectionListener, Acceptor {
    
    // Members ::::::::
    protected FormSection typeSection;
    protected ComboBoxField keywordField;
    protected FormSection addressSection;
    protected IpAddressField addressField;
    protected ComboBoxField wildcardField;
    protected ComboBoxField logField;
    protected ItemListPanel aclList;
    
    /**
     * Null selects create mode; it is set in `saveEntry` once a new entry is built.
     */
    protected AddressSpec entry = null;
    
    protected String[] keywords = new String[]{"permit","deny"};
    /**
     * "No logging" is a display label only; `saveEntry` stores it as an empty string.
     */
    protected String[] logOptions = new String[]{"No logging", "log"};

    // Public ::::::::
    public StandardAceEditor(CmsApplet appContext, ItemListPanel aclList, AddressSpec entry) {
	super(appContext);
        this.aclList = aclList;
        this.entry = entry;
    }

    /**
     * Fields map onto the spec as stored: the keyword goes to `address`, the wildcard choice to
     * `keyword`, and the log option to `port`.
     */
    public void saveEntry() {
        if (entry == null) {
            entry = new AddressSpec();
            entry.address = (String)keywordField.getOriginalValue();
            entry.hostAddress = addressField.getValue();
            entry.keyword = (String)wildcardField.getOriginalValue();            
            entry.port = (String)logField.getOriginalValue();
            if (entry.port.equals("No logging")) {
                entry.port = "";
            }            
            // A new entry is added to the list panel, while an edited one is already referenced
            // there and only triggers `copySelected`.
            aclList.mergeItem(entry);            
        } else {
            entry.address = (String)keywordField.getOriginalValue();
            entry.hostAddress = addressField.getValue();
            entry.keyword = (String)wildcardField.getOriginalValue();            
            entry.port = (String)logField.getOriginalValue();
            if (entry.port.equals("No logging")) {
                entry.port = "";
            }            
            aclList.copySelected();
        }
    }


    public void buildContent() {
        // The title and description depend on whether an entry was passed in.
        if (entry == null) {        
            setTitle("Create ACE -  Standard ");
            setDescription("aclstddg");
        } else {
            setTitle("Modify ACE - Standard ");            
            setDescription("aclstded");
        }
        setHelpTopic("aclstddg");

        typeSection = new FormSection(2);
        typeSection.setTitle("ACL Type: Standard IP");
        addVisitor(typeSection);

        keywordField = new ComboBoxField("Keyword:", keywords);
        keywordField.addListener((Visitor) this);
        typeSection.addVisitor(keywordField);
        
        addressSection = new FormSection(2);

        addressField = new IpAddressField("Source Address:");
        addressField.setIgnoreChanges(true);
        addressField.addListener((SectionListener) this);
        addressField.addListener((Acceptor) this);
        addressSection.addVisitor(addressField);

        wildcardField = new ComboBoxField("Source Wildcard:", AclConstants.WILDCARD_OPTIONS);
        wildcardField.addListener((SectionListener) this);
        wildcardField.addListener((Acceptor) this);
        addressSection.addVisitor(wildcardField);
        
        addressSection.setTitled(true);
        addressSection.setFlattened(true);
        // The address and wildcard sit in their own flattened, titled subsection nested inside the
        // type section.
        typeSection.addVisitor(addressSection);
      
        logField = new ComboBoxField("Log:", logOptions);
        typeSection.addVisitor(logField);
        
    }

    public boolean isValid() {
        return true;
    }

    public void onSectionDeactivated(Action action) {
    }

    protected void onBeforeShow() {
        keywordField.setHelpId("aclsc1");
        addressSection.setHelpId("aclsc2");
        logField.setHelpId("aclsc3");        
    }

    public boolean matches(Action action) throws ApplyException {
        // Every call saves the entry, so calling it twice in create mode merges a second new spec.
        saveEntry();
        return true;
    }

    public void apply(Action action) throws ApplyException {
        // In create mode nothing is loaded and the fields keep their defaults.
        if (entry != null) {
                if (entry.address != null) {
                    keywordField.setValue(entry.address);
                }
                
                if (entry.keyword != null) {
                    wildcardField.setValue(entry.keyword);
                }
                
                // With the "any" wildcard the stored host address is not shown, because the
                // address field is disabled in that case.
                if (entry.hostAddress != null && !entry.keyword.equals("any")) {
                    addressField.setValue(entry.hostAddress);
                }
               
                if (entry.port != null){
                    logField.setValue(entry.port);
                }
            }
      }

    public void accept(Action action) {
        // Only the address and wildcard are checked. For example, an empty address with a
        // non-"any" wildcard sets the error, while "any" clears it whatever the address holds.
        if (action == addressField || action == wildcardField) {
            boolean error = ((!wildcardField.getOriginalValue().equals("any")) 
                               &&
                             (!addressField.validate() || addressField.isEmpty()));
            
            addressField.setError(error, "Invalid Source Address.");
        }
    }

    public void onSectionChanged(Action action) {
        if (action == wildcardField) {
            // The address is needed only when the wildcard isn't "any".
            if (wildcardField.getOriginalValue().equals("any")) {
                addressField.setEnabled(false);
            } else {
                addressField.setEnabled(true);
            }
        }
    }

}
