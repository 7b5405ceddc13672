/*
 * Collects field descriptions as MenuItemInfo entries, in the order they are added, for a subclass
 * to define in build. Each entry is tied back to this container. Package code sets the applet
 * context separately, and entries read it through the static getter.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public abstract class FieldContainer {

    private List items = new Vector();
    private CmsApplet context;

    static CmsApplet getContext(FieldContainer fc) {
        return fc.context;
    }
    public FieldContainer() {
    }
    /**
     * The shorter overloads pass null for the missing description or label to the four-argument
     * form.
     */
    public MenuItemInfo addField(String name, Class type) {
        return addField(name, type, null, null);
    }
    public MenuItemInfo addField(String name, Class type, String label) {
        return addField(name, type, null, label);
    }
    public MenuItemInfo addField(String name, Class type, String desc, String label) {
        MenuItemInfo item = new MenuItemInfo(this, name, type, desc, label);
        items.add(item);
        return item;
    }
    public MenuItemInfo addField(String name, ComponentFactory factory) {
        MenuItemInfo item = new MenuItemInfo(this, name, factory);
        items.add(item);
        return item;
    }

    public abstract void build();

    List getItems() {
        return items;
    }

    void setContext(CmsApplet m) {
        context = m;
    }
}
