/*
 * Abstract base that builds a toolbar of CmsMenuItem entries from path keys and routes key-based
 * calls to them. The constructor runs three steps in this order. buildItems lets the subclass
 * declare the toolbar and creates one item per key. createItems lets the subclass fill menuItems
 * with definitions and binds each definition to the item with the same key. attachToolBar builds
 * the Swing components. updateState then recalculates visibility, and notifyToolBar rebuilds the
 * toolbar on the Swing event thread.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public abstract class CmsMenuSystem {
    protected static Logger sharedLogger = Logger.forLevel(1);

    /**
     * Path strings with segments separated by '>'. Each full path is an itemsByKey key, so a
     * definition binds only when its targetKey equals the whole path.
     */
    private String[] menuKeys;

    protected String[] menuLabels;

    protected FieldContainer[] menuItems;

    protected CmsApplet menuContext;

    /**
     * Maps each full path key to its item. Every lookup method here does nothing or returns false
     * for an unknown key.
     */
    private Hashtable itemsByKey;

    protected MenuGroup toolBar;

    public CmsMenuSystem(CmsApplet owner, String[] keys, String[] labels) {
        this.menuContext = owner;
        this.menuKeys = keys;
        this.menuLabels = labels;
        this.buildItems();
        this.createItems();
        this.attachToolBar();
    }

    /**
     * Static entry point into the private notifyToolBar.
     */
    static void refreshAll(CmsMenuSystem menuSystem) {
        menuSystem.notifyToolBar();
    }

    public void setItemArgument(String key, String argument) {
        CmsMenuItem item = (CmsMenuItem) itemsByKey.get(key);
        if (item == null) {
            return;
        }
        item.setArgument(argument);
    }

    boolean hasItem(String key) {
        CmsMenuItem item = (CmsMenuItem) itemsByKey.get(key);
        return item != null;
    }

    /**
     * declareItems must set toolBar before the loop, because every key goes through
     * toolBar.addPath. Keys for which addPath returns null get no entry.
     */
    private void buildItems() {
        this.declareItems();
        itemsByKey = new Hashtable<String, CmsMenuItem>();

        for (int i = 0; i < menuKeys.length; i++) {
            StringTokenizer tokenizer = new StringTokenizer(menuKeys[i], ">");
            CmsMenuItem item = toolBar.addPath(tokenizer);
            if (item != null) {
                itemsByKey.put(menuKeys[i], item);
            }
        }
    }

    protected abstract void addItems();

    private void attachToolBar() {
        toolBar.attach((JComponent) null);
    }

    protected abstract void declareItems();

    /**
     * addItems must set menuItems before the loop; null slots are skipped.
     */
    private void createItems() {
        this.addItems();
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i] != null) {
                this.addItemsFrom(menuItems[i]);
            }
        }
    }

    /**
     * Unchecked items are skipped and keep their state. An item that its priority rule rejects is
     * hidden without calling closeCheck. For any other item, its key and owner are loaded into the
     * single shared holder, and closeCheck's answer sets its visibility.
     */
    public synchronized void updateState(MenuItemFilter closeCheck, Object target) {
        menuContext.getLevel();

        KeyValueHolder holder = new KeyValueHolder(this, target);
        Enumeration keys = itemsByKey.keys();
        String key = null;
        CmsMenuItem item = null;
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            item = (CmsMenuItem) itemsByKey.get(key);
            if (!item.isChecked()) {
                continue;
            }
            boolean supported = false;
            if (!item.computeEnabled()) {
                supported = false;
            } else {
                holder.setText(key, item.getOwner());
                boolean canClose = false;
                try {
                    canClose = closeCheck.canClose(holder);
                } catch (NetworkException ex) {
                    Logger logger = CmsMenuSystem.sharedLogger;
                    StringBuffer message = new StringBuffer(
                            "CMSMenuSystem: "
                                    + "Unable to determine "
                                    + "if menu ");
                    message.append(holder);
                    message.append(" is supported - ");
                    message.append(ex.getMessage());
                    String text = message.toString();
                    logger.error(text);
                    // A NetworkException is logged and ends the loop, so items not yet reached
                    // keep their old state. Hashtable enumeration order is unspecified, so which
                    // items those are is unspecified too. The toolbar is still refreshed
                    // afterwards.
                    break;
                }
                supported = canClose;
            }
            item.setVisibleState(supported);
        }
        this.notifyToolBar();
    }

    /**
     * Asks the item's handler; false for an unknown key or an item that has no handler yet.
     */
    public boolean isItemEnabled(String key) {
        CmsMenuItem item = (CmsMenuItem) itemsByKey.get(key);
        if (item == null) {
            return false;
        }
        return item.queryHandler();
    }

    public void invokeItem(String key) {
        CmsMenuItem item = (CmsMenuItem) itemsByKey.get(key);
        if (item == null) {
            return;
        }
        item.invoke();
    }

    /**
     * Gives each definition to the item with the same key, along with the context, and checks it,
     * which also makes it visible. Definitions without a matching key are ignored.
     */
    private void addItemsFrom(FieldContainer container) {
        Iterator iterator = container.getItems().iterator();
        while (iterator.hasNext()) {
            MenuItemInfo info = (MenuItemInfo) iterator.next();
            CmsMenuItem item = (CmsMenuItem) itemsByKey
                    .get(info.targetKey);
            if (item != null) {
                item.setItemDef(info);
                item.setMenuContext(menuContext);
                item.setChecked(true);
            }
        }
    }

    public void setItemCallback(String key, ComponentFactory factory) {
        CmsMenuItem item = (CmsMenuItem) itemsByKey.get(key);
        if (item == null) {
            return;
        }
        item.setCallback(factory);
    }

    public void setItemHandler(String key, MenuItemHandler handler) {
        CmsMenuItem item = (CmsMenuItem) itemsByKey.get(key);
        if (item == null) {
            return;
        }
        item.setHandler(handler);
    }

    /**
     * Toolbar changes must run on the Swing event thread. Calls from any other thread are queued
     * as an UpdateTask through invokeLater.
     */
    private void notifyToolBar() {
        if (SwingUtilities.isEventDispatchThread()) {
            toolBar.addToParent();
        } else {
            SwingUtilities.invokeLater(new UpdateTask(this));
        }
    }
}
