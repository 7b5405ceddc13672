/*
 * A menu entry that ties one MenuItemInfo definition to a Swing JMenuItem and creates its
 * MenuItemHandler by reflection the first time it is clicked. The menu system sets the definition
 * and context through setItemDef and setMenuContext before attach builds the Swing item. Clicks
 * then reach invoke through actionPerformed. invoke creates the handler if needed, runs it for the
 * target key, and registers this item on the frame the handler returns. When that frame closes,
 * onClosed drops the handler. computeEnabled combines the definition's PriorityLevel with the
 * applet's level to decide whether the item is shown.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class CmsMenuItem extends MenuItemBase implements ActionListener,
        ManagedFrameListener {
    private boolean checked;

    protected MenuItemInfo itemDef;

    protected CmsApplet menuContext;

    private Constructor handlerCtor;

    private Object[] handlerArgs;

    private MenuItemHandler handler;

    /**
     * True only while the warning for an unchecked definition is being shown, so a nested invoke
     * made during that call returns at once.
     */
    private boolean dispatching;

    // Parameter types of the constructor that handler classes must provide
    private static final Class[] ctorArgTypes = new Class[] { CmsApplet.class };

    CmsMenuItem(MenuGroup parent, String label) {
        super(parent, label);
    }

    public void actionPerformed(ActionEvent event) {
        this.invoke();
    }

    /**
     * Passes the argument to the handler under this item's target key. Does nothing until a
     * handler exists, either set through setHandler or created by invoke.
     */
    void setArgument(String argument) {
        if (this.handler == null) {
            return;
        }
        this.handler.setArgument(this.itemDef.targetKey, argument);
    }

    public boolean accepts(ManagedFrame frame) {
        return true;
    }

    /**
     * Runs when the frame registered in invoke closes. It drops the handler so the next invoke
     * creates a new one. For enabled definitions it also clears the menu bar's popup item if that
     * item is this one.
     */
    public void onClosed(ManagedFrame frame) {
        this.handler = null;
        if (this.itemDef.isEnabled()) {
            MenuBarComponent menuBar = this.menuContext.getHandler();
            if (this == menuBar.getPopupItem()) {
                menuBar.setPopupItem((CmsMenuItem) null);
            }
        }
    }

    public void onHidden(ManagedFrame frame) {
    }

    public void onMoved(ManagedFrame frame) {
    }

    public void onOpened(ManagedFrame frame) {
    }

    public void onResized(ManagedFrame frame) {
    }

    public void onShown(ManagedFrame frame) {
    }

    /**
     * Builds a Swing item only for visible items that have no callback; callback items are built
     * by their factory in addToParent instead. The guide icon appears only on secondary
     * definitions whose state allows printing at the applet's current level.
     */
    void attach(JComponent container) {
        if (!this.enabled) {
            return;
        }
        if (this.itemDef.hasCallback()) {
            return;
        }
        JMenuItem menuItem = new JMenuItem(super.label);
        menuItem.setAccelerator(this.itemDef.getKeyStroke());
        int level = this.menuContext.getLevel();
        boolean printable = this.itemDef.getState().canPrint(level);
        if (this.itemDef.isSecondary() && printable) {
            Icon guideIcon = this.menuContext.getHook().getIcon("guide.gif");
            menuItem.setIcon(guideIcon);
        }
        menuItem.addActionListener(this);
        super.component = menuItem;
        container.add(super.component);
        // Needs component to be set, which the line above does first.
        this.updateForeground();
    }

    /**
     * Caches the one-element argument array passed to the handler constructor, which holds the
     * applet context.
     */
    private Object[] getHandlerArgs() {
        if (this.handlerArgs == null) {
            this.handlerArgs = new Object[] { this.menuContext };
        }
        return this.handlerArgs;
    }

    /**
     * Looks up and caches the target class's public constructor that takes a CmsApplet. If there
     * is none, NoSuchMethodException reaches invoke's catch.
     */
    private Constructor getHandlerCtor() throws NoSuchMethodException {
        if (this.handlerCtor == null) {
            this.handlerCtor = this.itemDef.targetClass
                    .getConstructor(CmsMenuItem.ctorArgTypes);
        }
        return this.handlerCtor;
    }

    Object getOwner() {
        return this.itemDef.target;
    }

    /**
     * Returns false until a context is set. Otherwise the state value selects the rule: 0 gives
     * never, 1 gives always, 2 gives displayable but not printable at the current level, 3 gives
     * printable, and any other value gives displayable or printable. For example, with state 2 at
     * a level where canDisplay and canPrint are both true, the result is false.
     */
    boolean computeEnabled() {
        if (this.menuContext == null) {
            return false;
        }
        boolean canDisplay;
        boolean canPrint;
        int level = this.menuContext.getLevel();
        PriorityLevel state = this.itemDef.getState();
        canDisplay = state.canDisplay(level);
        canPrint = state.canPrint(level);
        boolean result;
        switch (state.getValue()) {
            case 0:
                result = false;
                break;
            case 1:
                result = true;
                break;
            case 2:
                result = canDisplay && !canPrint;
                break;
            case 3:
                result = canPrint;
                break;
            default:
                result = canDisplay || canPrint;
                break;
        }
        return result;
    }

    boolean isChecked() {
        return this.checked;
    }

    /**
     * True only if a handler exists and reports having this item's target key.
     */
    boolean queryHandler() {
        if (this.handler == null) {
            return false;
        }
        return this.handler.hasItem(this.itemDef.targetKey);
    }

    void invoke() {
        if (this.dispatching) {
            return;
        }
        // For an unchecked definition, a click only shows the definition's description as a
        // warning headed by the label; no handler is called.
        if (!this.itemDef.isChecked()) {
            this.dispatching = true;
            DesktopPanel messages = this.menuContext.getSettings();
            messages.showWarning(super.label, this.itemDef.getDescription());
            this.dispatching = false;
            return;
        }
        try {
            if (this.handler == null) {
                // With no handler class, the click is only written to standard output.
                if (this.itemDef.targetClass == null) {
                    PrintStream out = System.out;
                    StringBuffer message = new StringBuffer(
                            "menu item clicked: ");
                    message.append(this);
                    out.println(message.toString());
                    return;
                } else {
                    // Creates the handler by reflection on first use, passing the applet context.
                    // It is kept until onClosed or setHandler replaces it.
                    Constructor ctor = this.getHandlerCtor();
                    Object[] args = this.getHandlerArgs();
                    this.handler = (MenuItemHandler) ctor.newInstance(args);
                }
            }
            this.handler.invoke(this.itemDef.targetKey);
            ManagedFrame frame = this.handler.getFrame(this.itemDef.targetKey);
            // Listening on the resolved frame lets onClosed reset the handler when that frame
            // goes away.
            if (frame != null) {
                frame.setFrameState(this);
            }
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    void setMenuContext(CmsApplet context) {
        this.menuContext = context;
    }

    /**
     * Passes the flag on to setVisibleState, so checking an item also sets the inherited enabled
     * field.
     */
    void setChecked(boolean checked) {
        this.checked = checked;
        this.setVisibleState(checked);
    }

    void setCallback(ComponentFactory factory) {
        this.itemDef.setCallback(factory);
    }

    protected void updateForeground() {
        if (this.itemDef.isChecked()) {
            this.component.setForeground(Color.black);
        } else {
            this.component.setForeground(Color.gray);
        }
    }

    void setHandler(MenuItemHandler handler) {
        this.handler = handler;
    }

    void setItemDef(MenuItemInfo itemDef) {
        this.itemDef = itemDef;
    }

    /**
     * Tells propagateState whether enabled actually changed. For example, false then true passes
     * true, while true then true passes false.
     */
    void setVisibleState(boolean visible) {
        boolean previous = this.enabled;
        this.enabled = visible;
        propagateState(this.enabled != previous);
    }

    /**
     * Callback items are built by the factory into the parent's component; all other items add the
     * Swing component created in attach.
     */
    void addToParent() {
        if (this.itemDef.hasCallback()) {
            ComponentFactory factory = this.itemDef.getCallback();
            factory.create(this.getSystem(), this.itemDef.targetKey, super.parent.component);
        } else {
            super.parent.component.add(super.component);
        }
    }
}
