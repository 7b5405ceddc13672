/*
 * Keeps internal frames in a parent and child tree inside the desktop supplied by the applet's
 * settings. The constructor adds each frame to its parent's children list, and the tree operations
 * use that list: iconifying always starts from the root and covers every descendant, and the
 * bring-to-front methods walk up or down the tree. The first show of a frame that has no container
 * yet adds it to the desktop and packs it on the event dispatch thread. A keepAlive frame blocks
 * its caller inside show until it is hidden. On the event dispatch thread it pumps events itself;
 * on other threads it waits on a private monitor until wakeWaiters is called.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class CmsInternalFrame extends JInternalFrame {

    public CmsApplet applet;

    private DesktopPanel settings;
    private CmsInternalFrame parent;
    private List children = new ArrayList();
    private OverlayPanel glassPane;
    private boolean keepAlive;
    private boolean cursorLocked;
    private ComponentFilter closingListener;

    /**
     * Zero-length array used only as the monitor shared by dispatchEventsUntilHidden and
     * wakeWaiters.
     */
    private int[] lock = new int[0];

    /**
    /  Construct a frame, registering it as a child of <code>parent</code>
    /  if one is given, and install the <code>OverlayPanel</code> as glass pane.*/
    public CmsInternalFrame(CmsApplet applet,
                               String title,
                               CmsInternalFrame parent,
                               boolean keepAlive,
                               boolean resizable,
                               boolean closable,
                               boolean maximizable,
                               boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
        this.applet = applet;
        // The child is registered with its parent so that iconifying and front ordering of the
        // parent reach it too.
        if (parent != null) {
            this.parent = parent;
            this.parent.children.add(this);
        }
        this.keepAlive = keepAlive;
        // The applet's settings must already be set, because their desktop manager is registered
        // below as veto and frame listener.
        settings = applet.getSettings();
        glassPane = new OverlayPanel(this);
        setGlassPane(glassPane);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addVetoableChangeListener(settings.getDesktopManager());
        addInternalFrameListener(settings.getDesktopManager());
    }

    static void doLayoutFrame(CmsInternalFrame cmsInternalFrame) {
        cmsInternalFrame.packOnEdt();
    }

    public void setClosingListener(ComponentFilter l) {
        // A second call throws an Error, even when it passes the same listener.
        if (this.closingListener != null) {
            throw new Error("Only one CMSInternalFrameClosingListener.");
        }
        this.closingListener = l;
    }

    private void packOnEdt() {
        // Off the event dispatch thread, this blocks until FrameRunnable calls back into this
        // method on that thread, where the else branch runs; failures are printed and swallowed.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new FrameRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The frame is added to the desktop before pack so that it is laid out inside its
            // container.
            settings.addFrame(this);
            pack();
        }
    }

    void dispatchEventsUntilHidden() {
        try {
            // Waiting on the lock here would freeze the GUI, so events are pulled from the system
            // queue and dispatched by hand until the frame is hidden.
            if (SwingUtilities.isEventDispatchThread()) {
                // Pump events ourselves while the frame stays visible
                EventQueue queue = getToolkit().getSystemEventQueue();
                while (isVisible()) {
                    AWTEvent event = queue.getNextEvent();
                    Object source = event.getSource();
                    // ActiveEvents, such as invocation events queued by invokeLater, dispatch
                    // themselves; other events go to their Component or MenuComponent source.
                    if (event instanceof ActiveEvent) {
                        ((ActiveEvent) event).dispatch();
                    } else if (source instanceof Component) {
                        ((Component) source).dispatchEvent(event);
                    } else if (source instanceof MenuComponent) {
                        ((MenuComponent) source).dispatchEvent(event);
                    } else {
                        System.err.println("unable to dispatch event:" + event);
                    }
                }
            } else {
                // The loop re-checks visibility after each wake-up, so a notifyAll from
                // wakeWaiters releases waiters only once the frame is hidden.
                synchronized (lock) {
                    while (isVisible()) {
                        lock.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
        }
    }

    public void closePermanently() throws PropertyVetoException {
        // Closable is switched on only long enough for setClosed to work on frames built as
        // non-closable; finally restores the old flag even when the close is vetoed.
        boolean prev = isClosable();
        try {
            setClosable(true);
            setClosed(true);
        } finally {
            setClosable(prev);
        }
    }

    public boolean confirmClose() {
        // Without a closing listener, closing is always allowed.
        if (closingListener != null) {
            return closingListener.accept(this);
        }
        return true;
    }

    public void setTooltips(List repeaters) {
        glassPane.show(repeaters);
    }

    public List getChildren() {
        return children;
    }

    public CmsInternalFrame getParentFrame() {
        return parent;
    }

    public boolean isModal() {
        return keepAlive;
    }

    /**
     * Ancestors come to the front first, then the siblings, then this frame last, so it ends on
     * top. Example: root R has children A and B; A.bringToFrontGroup moves R, then B, then A,
     * leaving A above B above R.
     */
    void bringToFrontGroup() {
        if (parent != null) {
            parent.bringToFrontGroup();
            Iterator i = parent.children.iterator();
            while (i.hasNext()) {
                JInternalFrame f = (CmsInternalFrame) i.next();
                if (!f.equals(this)) {
                    f.moveToFront();
                }
            }
        }
        moveToFront();
    }

    /**
     * The frame moves to the front before its children, depth first, so every descendant ends
     * above it.
     */
    void bringChildrenToFront() {
        moveToFront();
        Iterator i = children.iterator();
        while (i.hasNext()) {
            CmsInternalFrame f = (CmsInternalFrame) i.next();
            f.bringChildrenToFront();
        }
    }

    public void setCursorLocked(boolean b) {
        cursorLocked = b;
    }

    /**
     * super.setIcon is used so that the climb to the root in setIcon is not repeated for each
     * child.
     */
    private void setIconRecursive(boolean b) throws PropertyVetoException {
        super.setIcon(b);
        Iterator i = children.iterator();
        while (i.hasNext()) {
            CmsInternalFrame f = (CmsInternalFrame) i.next();
            f.setIconRecursive(b);
        }
    }

    public void setCursor(Cursor cursor) {
        if (!cursorLocked) {
            super.setCursor(cursor);
        }
    }

    public void setIcon(boolean b) throws PropertyVetoException {
        // Iconify the whole frame tree,
        // i.e. dig up to its root frame.
        CmsInternalFrame root = this;
        // Any frame in the tree iconifies or restores the whole tree.
        while (root.parent != null) {
            root = root.parent;
        }
        root.setIconRecursive(b);
    }

    public void show() {
        // Showing an iconified frame only de-iconifies its tree; it neither shows the frame again
        // nor blocks.
        if (isIcon()) {
            try {
                setIcon(false);
            } catch (PropertyVetoException e) {
            }
        } else {
            // A null parent container means the frame was never added, so packOnEdt adds it to the
            // desktop.
            if (getParent() == null) {
                packOnEdt();
            }
            // JInternalFrame.show does nothing for a frame that is already visible, so such a
            // frame is selected, which brings it to the front.
            if (isVisible()) {
                try {
                    setSelected(true);
                } catch (PropertyVetoException e) {
                }
            }
            super.show();
            // Only keepAlive frames, which isModal reports, block here until hidden.
            if (keepAlive) {
                dispatchEventsUntilHidden();
            }
        }
    }

    public void setBusy(boolean b) {
        // The wait cursor is set before the lock because setCursor is ignored while locked;
        // clearing unlocks first for the same reason.
        if (b) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setCursorLocked(true);
        } else {
            setCursorLocked(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void resetGlassPane() {
        glassPane.hideOverlay();
    }

}
