package unnamed;

/**
 * Registers the entries of the CMS, View, Window and Help menus. The print, interaction mode,
 * window and help entries have no handler class: the applet installs their handlers
 * (PrintMenuHandler, HelpTopicHandler) and components (InteractionModePanel, the desktop
 * manager) itself.
 */
public class CmsMenuRegistry extends FieldContainer {

    public void build() {
        // Paths run from the menu to the item, each level after a '>'. A null class means the
        // applet installs the handler itself.
        addField(">CMS>Page Setup...", (Class) null);
        addField(">CMS>Print Preview...", (Class) null);
        // The third argument is the keyboard shortcut and the last is the menu icon.
        addField(">CMS>Print...", (Class) null, "ctrl P", "print16.gif");
        addField(">CMS>Interaction Mode", (Class) null);
        // Each class here handles its entry when chosen; the icon, where given, is shown beside
        // the label.
        addField(">View>Refresh", FrontPanelMenuHandler.class, "refresh16.gif");
        addField(">View>Front Panel...", FrontPanelView.class, "frontpanel16.gif");
        addField(">View>Arrange Front Panel...", ArrangeFrontPanel.class);
        addField(">View>Topology...", TopologyView.class, "topology16.gif");
        addField(">View>Topology Options...", TopologyOptionsPanel.class, "topoptions16.gif");
        addField(">View>Automatic Topology Layout", TopologyViewCommand.class);
        addField(">View>Save Topology Layout", TopologyOnlyCommand.class, "savelayout16.gif");
        // This path names only the menu, with no item; its entries are added by the desktop
        // manager.
        addField(">Window", (Class) null);
        addField(">Help>Overview...", (Class) null);
        addField(">Help>What's New?...", (Class) null);
        addField(">Help>Help For Active Window...", (Class) null, "help16.gif");
        addField(">Help>Contents...", (Class) null);
        addField(">Help>Legend...", (Class) null, "legend16.gif");
    }
}
