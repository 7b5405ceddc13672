package unnamed;

/**
 * Extended IP ACE editor of a device without hardware mask limits: every entry is taken, whatever
 * fields the ACL's other entries use.
 */
public class PlainExtendedAceEditor extends ExtendedAceEditor {

    public PlainExtendedAceEditor(CmsApplet context, ItemListPanel aceList, AccessRule rule) {
        super(context, aceList, rule, "");
    }
}
