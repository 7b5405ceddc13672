package unnamed;

/**
 * Extended IP ACE editor of a device without hardware mask limits: every entry is taken, whatever
 * fields the ACL's other entries use.
 */
public class PlainExtendedAceEditor extends ExtendedAceEditor {

    public PlainExtendedAceEditor(CmsApplet context, ItemListPanel aceList, AccessRule rule) {
        super(context, aceList, rule, "");
    }

    /**
     * The TCP options page offers every operator and the flags.
     */
    public WizardPanel createPage(FactoryPageItem item) {
        WizardPanel page = super.createPage(item);
        // Only TCP option pages leave the standard operator set; a UdpOptionsPanel keeps its
        // isStandard value.
        if (page instanceof AceTcpOptionsPanel && !(page instanceof UdpOptionsPanel))
            ((AceTcpOptionsPanel) page).isStandard = false;
        return page;
    }
}
