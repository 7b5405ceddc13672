/*
 * Wraps one internal frame, created as an OwnedFrame that keeps a reference back to this wrapper,
 * and delegates most sizing, painting and visibility calls straight to it. One
 * InternalFrameWatcher is registered for the frame's events. The notify methods pass each event to
 * frameState, a listener chain that starts as ManagedFrameListener.DEFAULT and grows with every
 * setFrameState call, beginning with the applet's listener in the constructor. canClose asks that
 * same chain. refresh is forwarded separately to an optional Refreshable.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Wraps a CmsInternalFrame and forwards frame events to a chain of ManagedFrameListener handlers.
 */
public class ManagedFrame implements Refreshable {
    /**
     * The applet passed to the constructor; package-private so code in this package can reach it.
     */
    CmsApplet window;
    private PrintableDocument printableDocument;
    /**
     * Target of refresh; while it is null, refresh does nothing.
     */
    private Refreshable listener;
    /**
     * Public so that a child frame's constructor can use this frame's internalFrame as its parent.
     */
    public CmsInternalFrame internalFrame;
    private JMenuItem menuItem;
    /**
     * Starting from DEFAULT means the notify methods and canClose have a listener to call even
     * before anything is chained.
     */
    private ManagedFrameListener frameState = ManagedFrameListener.DEFAULT;

    public ManagedFrame(CmsApplet system, String title)
    {
        // Defaults to no parent, not modal, and every window decoration enabled.
        this(system, title, null, false, true, true, true, true);
    }
    public ManagedFrame(CmsApplet system, String title, ManagedFrame parent, boolean modal)
    {
        this(system, title, parent, modal, true, true, true, true);
    }
    /**
     * With no parent, the OwnedFrame gets null as its parent frame; the four flags pass through
     * unchanged to the frame.
     */
    public ManagedFrame(CmsApplet system, String title, ManagedFrame parent, boolean modal,
                        boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
    {
        this.window = system;
//Insert Frame
        internalFrame = new OwnedFrame(this, null, system, title,
                                        parent != null? parent.internalFrame : null,
                                        modal, resizable, closable, maximizable, iconifiable);
//Register the Event Monitoring
        InternalFrameWatcher watcher = new InternalFrameWatcher(this);
        // The same watcher object is registered as the internal frame listener, the component
        // listener and the closing listener.
        internalFrame.addInternalFrameListener(watcher);
        internalFrame.addComponentListener(watcher);
        internalFrame.setClosingListener(watcher);
        // The applet's listener is always chained in at construction.
        setFrameState(system.listener);
    }
    /**
     * Adds to the multicaster rather than replacing, so every state passed in keeps receiving
     * events.
     */
    public void setFrameState(ManagedFrameListener state)
    {
        this.frameState = ChainedListener.chain(this.frameState, state);
    }
    /**
     * Closes the frame permanently.
     */
    public void closeFrame() throws PropertyVetoException {
        // Any PropertyVetoException from the frame is passed on to the caller.
        internalFrame.closePermanently();
    }
    /**
     * The frame may close only when every chained listener accepts.
     */
    public boolean canClose() {
        return frameState.accepts(this);
    }
    public void notifyClosed() {
        // Each notify method hands this wrapper to the whole listener chain.
        frameState.onClosed(this);
    }
    public void notifyHidden() {
        frameState.onHidden(this);
    }
    public void notifyMoved() {
        frameState.onMoved(this);
    }
    public void notifyOpened() {
        frameState.onOpened(this);
    }
    public void notifyResized() {
        frameState.onResized(this);
    }
    public void notifyShown() {
        frameState.onShown(this);
    }
    public void setTooltips(List list) {
        internalFrame.setTooltips(list);
    }
    /**
     * Throws if the component is not inside a CmsInternalFrame, since the ancestor lookup then
     * gives null.
     */
    public static ManagedFrame managedFrameOf(Component component)
    {
        // The ancestor is cast to OwnedFrame, the class the constructor creates, so getOwner can
        // return the wrapper that built it.
        OwnedFrame frame = (OwnedFrame) SwingUtilities.
            getAncestorOfClass(CmsInternalFrame.class, component);
        return frame.getOwner();
    }
    public Container getContentPane()
    {
        return internalFrame.getContentPane();
    }
    public Component getGlassPane()
    {
        return internalFrame.getGlassPane();
    }
    public int getFrameHeight()
    {
        return internalFrame.getHeight();
    }
    public Dimension getPreferredFrameSize()
    {
        return internalFrame.getPreferredSize();
    }

    /**
     * Stays null until setPrintableDocument is called.
     */
    PrintableDocument getPrintableDocument()
    {
        return printableDocument;
    }
    public JRootPane getRootPane()
    {
        return internalFrame.getRootPane();
    }
    public Dimension getFrameSize()
    {
        return internalFrame.getSize();
    }
    public String getFrameTitle()
    {
        return internalFrame.getTitle();
    }
    public int getFrameWidth()
    {
        return internalFrame.getWidth();
    }

    /**
     * Created lazily and cached, so its label keeps the title at first call.
     */
    JMenuItem getMenuItem()
    {
        if(menuItem == null)
        {

            menuItem = new JMenuItem(internalFrame.getTitle());
            // The ShowFrameListener is given this wrapper; one is attached when the item is first
            // created.
            menuItem.addActionListener(new ShowFrameListener(this));
        }
        return menuItem;
    }
    public boolean isFrameVisible()
    {
        return internalFrame.isVisible();
    }

    public void pack()
    {
        internalFrame.pack();
    }
    public void removeComponent(Component component)
    {
        internalFrame.remove(component);
    }
    public void repaintFrame()
    {
        internalFrame.repaint();
    }
    public void revalidateFrame()
    {
        internalFrame.revalidate();
    }
    public void setFrameBackground(Color color)
    {
        internalFrame.setBackground(color);
    }
    public void setFrameBounds(int x, int y, int width, int height)
    {
        internalFrame.setBounds(x,y,width,height);
    }
    public void setFrameCursor(Cursor cursor)
    {
        internalFrame.setCursor(cursor);
    }
    public void setListener(Refreshable  listener)
    {
        // Replaces any earlier listener; passing null turns refresh into a no-op.
        this.listener = listener;
    }
    public void setPreferredFrameSize(Dimension dimension)
    {
        internalFrame.setPreferredSize(dimension);
    }

    /**
     * Only stores the reference; getPrintableDocument returns it unchanged.
     */
    public void setPrintableDocument(PrintableDocument holder)
    {
        printableDocument = holder;
    }
    public void setFrameResizable(boolean flag)
    {
        internalFrame.setResizable(flag);
    }
    public void setFrameSize(int i, int j)
    {
        internalFrame.setSize(i,j);
    }
    public void setFrameSize (Dimension dimension)
{
        internalFrame.setSize(dimension);
}
    /**
     * setFrameVisible(false) hides the frame without closing it, so the wrapper and its listener
     * chain stay in place.
     */
    public void setFrameVisible(boolean flag)
    {
        internalFrame.setVisible(flag);
    }
    public void showFrame()
    {
        internalFrame.show();
    }

    public void refresh() {
        // The null check makes refresh safe to call before any listener has been set.
        if (listener != null)
            listener.refresh();
    }
    /**
     * Sets the busy state of the frame.
     */
    public void setFrameBusy(boolean busy)
{
    internalFrame.setBusy(busy);
}

    public void updateLayout()
    {
        // Layout updates only reset the frame's glass pane; no revalidation is done here.
        internalFrame.resetGlassPane();
}
}
