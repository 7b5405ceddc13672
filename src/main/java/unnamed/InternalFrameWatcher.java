/*
 * Relays the Swing component and internal-frame events of a ManagedFrame to that frame and to its
 * owning window. Component events map one-to-one onto the frame's notify methods, while
 * internal-frame events keep the window's current document, page order and window menu in step
 * with the frame's life cycle. As a ComponentFilter it lets the frame itself decide whether
 * closing is allowed.
 */
package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class InternalFrameWatcher extends InternalFrameAdapter implements ComponentFilter, ComponentListener
{
    InternalFrameWatcher(ManagedFrame owner)
    {
        this.owner = owner;
    }

    /**
     * Ignores the source and answers with the owner's own canClose result.
     */
    public boolean accept(CmsInternalFrame source)
    {
        return this.owner.canClose();
    }

    public void componentHidden(ComponentEvent e)
    {
        this.owner.notifyHidden();
    }

    public void componentMoved(ComponentEvent e)
    {
        this.owner.notifyMoved();
    }

    public void componentResized(ComponentEvent e)
    {
        this.owner.notifyResized();
    }

    public void componentShown(ComponentEvent e)
    {
        this.owner.notifyShown();
    }

    public void internalFrameActivated(InternalFrameEvent e)
    {
        this.owner.window.setCurrentDocument(this.owner);
        if (this.owner instanceof DocumentFrame)
            this.owner.window.movePageToFront((DocumentFrame)this.owner);
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        if (this.owner instanceof DocumentFrame)
            this.owner.window.removePage((DocumentFrame)this.owner);
        this.owner.window.windowMenu.remove(this.owner.getMenuItem());
        this.owner.notifyClosed();
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
        // Deactivation clears the current document instead of choosing another frame; the next
        // activated frame sets it again.
        this.owner.window.setCurrentDocument((ManagedFrame)null);
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
        this.owner.window.windowMenu.add(this.owner.getMenuItem());
        this.owner.notifyOpened();
    }

    private final ManagedFrame owner;
}
