/*
 * Lets the user pick an ICMP message for an ACL entry, either a named message or an explicit
 * numeric type and code, and exchanges that choice with the caller through the shared `values`
 * vector. `apply` reads `values` into the form, and `matches` writes the form back into `values`.
 * Choosing "other" in the message list enables the type and code fields. Any other choice disables
 * them; `onSectionChanged` does this while the user edits, and `apply` does it when loading.
 */
package unnamed;

import java.util.Arrays;
import java.util.Vector;

// IcmpOptionsPanel ::::::

public class IcmpOptionsPanel
    extends WizardPanel
    implements Visitor, SectionListener, Acceptor {

    // Members ::::::::

    protected ComboBoxField messageField;
    /**
     * Both numeric fields are bounded to 0–255, the range of the one-byte ICMP type and code.
     */
    protected LongField typeField;
    protected LongField codeField;

    /**
     * Enabled only after `matches` succeeds, so a failed save leaves it as it was.
     */
    protected FactoryPageItem pageItem;
    
    /**
     * Held by reference and shared with the caller. Its layout encodes the choice: empty for
     * "none", one element for a named message or a bare numeric type, or two elements holding the
     * type and the code.
     */
    protected Vector values;
    
    /**
     * The first entry, "none", and the last, "other", are not message names. They select the empty
     * and the numeric layouts of `values`.
     */
    protected String[] messages = {"none", "administratively-prohibited","alternate-address",
                                   "conversion-error", "dod-host-prohibited", "dod-net-prohibited",
                                   "echo", "echo-reply", "general-parameter-problem",
                                   "host-isolated", "host-precedence-unreachable", "host-redirect",
                                   "host-tos-redirect", "host-tos-unreachable", "host-unknown",
                                   "host-unreachable", "information-reply", "information-request",
                                   "mask-reply", "mask-request", "mobile-redirect",
                                   "net-redirect", "net-tos-redirect", "net-tos-unreachable",
                                   "net-unreachable", "network-unknown", "no-room-for-option",
                                   "option-missing", "packet-too-big", "parameter-problem",
                                   "port-unreachable", "precedence-unreachable", "protocol-unreachable",
                                   "reassembly-timeout",  "redirect", "router-advertisement",                       
                                   "router-solicitation", "source-quench", "source-route-failed",
                                   "time-exceeded", "timestamp-reply",  "timestamp-request",
                                   "traceroute", "ttl-exceeded", "unreachable", "other"
                                    };    

        
    // Public ::::::::
    public IcmpOptionsPanel(CmsApplet appContext, FactoryPageItem pageItem, Vector values) {
	super(appContext);
        // Only the reference is kept, so every clear and add below changes the caller's vector
        // directly.
        this.values = values;
        this.pageItem = pageItem;        
    }

    public void buildContent() {
        setTitle("ACE - ICMP Options");
        setTitle("aclicmp");

        section = new FormSection(2);
        section.setTitled(true);
        section.setTitle("ACL Configuration");
        addVisitor(section);

        messageField = new ComboBoxField("ICMP Message:", messages);
        // The panel registers as both listener kinds so that `onSectionChanged` can toggle the
        // numeric fields when the selection changes.
        messageField.addListener((Visitor) this);
        messageField.addListener((SectionListener) this);
        section.addVisitor(messageField);

        // Restricting input to digits blocks signs and letters; the bounds of the `LongField`
        // cover the range.
        String allowedChars = "0123456789";
        typeField = new LongField("ICMP Type[0-255]:",0L,255L);
        typeField.addListener((SectionListener) this);
        typeField.setAllowedChars(allowedChars);
        typeField.setIgnoreChanges(true);
        section.addVisitor(typeField);

        codeField = new LongField("ICMP Code[0-255]:",0L,255L);
        codeField.setAllowedChars(allowedChars);
        codeField.addListener((SectionListener) this);
        codeField.setIgnoreChanges(true);
        section.addVisitor(codeField);        
    }

    public boolean isValid() {
        return true;
    }

    public void onSectionDeactivated(Action action) {
    }

    protected void onBeforeShow() {
        section.setHelpId("icmp1");
    }

    public boolean matches(Action action) throws ApplyException {
        // "none" means no ICMP restriction, so the vector is left empty.
        if (messageField.getOriginalValue().equals("none")) {
            values.clear();
        } else if (messageField.getOriginalValue().equals("other")) {
            values.clear();            
            // A missing type aborts the save with an error, and the vector is cleared so no
            // half-filled layout is left behind.
            if (typeField.getEditValue() == null || typeField.getEditValue().equals("")) {
                showError("Invalid ICMP Type");
                values.clear();
                return false;
            } 
            // For example, type 3 and code 1 give ["3", "1"], which `apply` later parses back into
            // the two fields.
            values.add(typeField.getEditValue().toString());
        
            if (codeField.getEditValue() == null || codeField.getEditValue().equals("")) {
                showError("Invalid ICMP Code");
                values.clear();
                return false;
            } 
            values.add(codeField.getEditValue().toString());            
        } else {
            values.clear();
            values.add(messageField.getOriginalValue());            
        }
        
        pageItem.setEnabled(true);
        return true;
    }

    public void apply(Action action) throws ApplyException {
        
        // A single element is either a message name or a bare type with no code.
        if (values.size() == 1) {
            if (Arrays.asList(messages).contains((String)values.get(0))) {            
                messageField.setValue((String)values.get(0));
                typeField.setEnabled(false);
                codeField.setEnabled(false);
            } else {
                // a single value that is not a message name is a numeric ICMP type
                messageField.setValue("other");
                try {
                    long ts = Long.parseLong((String)values.get(0));
                    typeField.setValue(ts);
                } catch (NumberFormatException ex) {            
                    //ignore
                }                
                typeField.setEnabled(true);
                codeField.setEnabled(true);
            }
        } else if (values.size() == 2) {
            messageField.setValue("other");
                try {
                    long ts = Long.parseLong((String)values.get(0));
                    typeField.setValue(ts);
                } catch (NumberFormatException ex) {            
                    //ignore
                }
            typeField.setEnabled(true);
            try {
                long cs = Long.parseLong((String)values.get(1));
                codeField.setValue(cs);
            } catch (NumberFormatException ex) {            
                //ignore
            }
            codeField.setEnabled(true);
        } else {
            // An empty vector, or one with more than two elements, keeps the message selection as
            // it is and only disables the numeric fields.
            typeField.setEnabled(false);
            codeField.setEnabled(false);
        }            
    }

    public void accept(Action action) {
    }

    public void onSectionChanged(Action action) {
       // Only changes to the message list matter here; edits to the numeric fields are ignored.
       if (action == messageField) {
           if (messageField.getOriginalValue().equals("other")){
               typeField.setEnabled(true);
               codeField.setEnabled(true);
           } else {
               typeField.setEnabled(false);
               codeField.setEnabled(false);
           }
       }
    }
    
    protected FormSection section;
}
