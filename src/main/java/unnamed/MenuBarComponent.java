package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

/**
 * The menu bar of the applet. Its entries come from the menu maps named by class name; a map
 * that cannot be loaded is left out. The maps are shared with the toolbar and the popup menus
 * through the context's layers.
 */
public class MenuBarComponent extends CmsMenuSystem {

    private ToolBarMenu toolBarMenu;

    private CmsMenuItem popupItem;

    public MenuBarComponent(CmsApplet context, String[] keys, String[] mapNames) {
        super(context, keys, mapNames);
        // The CmsMenuSystem constructor has already run addItems by the time the context gets this
        // handler.
        context.setHandler(this);
    }

    protected void declareItems() {
        // toolBar is set here, and getMenuBar relies on it being a MenuBarGroup.
        toolBar = new MenuBarGroup(this);
    }

    /**
     * Builds every menu map that loads; runs from the CmsMenuSystem constructor.
     */
    protected void addItems() {
        List maps = new ArrayList();
        for (int i = 0; i < menuLabels.length; i++) {
            try {
                // Each name must be a FieldContainer class with a public no-argument constructor;
                // any other class throws, is logged and skipped.
                FieldContainer map = (FieldContainer) Class.forName(menuLabels[i]).newInstance();
                // The context is set before build so the map can use it while building.
                map.setContext(menuContext);
                map.build();
                // Added only after build returns, so a map that fails part way is left out.
                maps.add(map);
            } catch (Exception e) {
                sharedLogger.write("MenuBarComponent: menu map [" + menuLabels[i] + "] not loaded - " + e);
            }
        }
        // The array keeps the order of menuLabels, without the failed maps.
        menuItems = (FieldContainer[]) maps.toArray(new FieldContainer[maps.size()]);
        menuContext.setLayers(menuItems);
    }

    public JMenuBar getMenuBar() {
        // The cast holds because declareItems sets toolBar to a MenuBarGroup, whose component is a
        // JMenuBar.
        return (JMenuBar) toolBar.getComponent();
    }

    public void setToolBar(ToolBarMenu toolBarMenu) {
        this.toolBarMenu = toolBarMenu;
    }

    public ToolBarMenu getToolBar() {
        return toolBarMenu;
    }

    CmsMenuItem getPopupItem() {
        return popupItem;
    }

    void setPopupItem(CmsMenuItem item) {
        popupItem = item;
    }
}
