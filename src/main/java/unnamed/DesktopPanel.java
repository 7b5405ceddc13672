/*
 * Hosts internal frames in a desktop pane inside a scroll pane. It keeps the desktop's preferred
 * size large enough to reach every frame, so the scroll bars follow frames dragged past the
 * visible area. The panel listens to the desktop for frames being added or removed, and to each
 * frame for moves and resizes. Each of these events recomputes the size. New frames are centred
 * over their parent frame, or over the visible viewport when they have none.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class DesktopPanel extends JPanel implements ContainerListener, ComponentListener {

    public CmsApplet context;
    private JDesktopPane desktop;
    private JScrollPane scrollPane;
    private FrameDesktopManager desktopManager;
    private Dimension preferredSize;

    public DesktopPanel(CmsApplet m) {
        context = m;
        desktop = new JDesktopPane();
        desktop.setBackground(new Color(165, 165, 165));
        // The outline drag mode makes Swing draw only an outline while a frame is dragged, instead
        // of repainting its contents at every step.
        desktop.putClientProperty("JDesktopPane.dragMode", "outline");
        desktopManager = new FrameDesktopManager(m);
        desktop.setDesktopManager(desktopManager);
        // This listener makes componentAdded and componentRemoved fire for each frame, and those
        // methods attach and detach the per-frame listener.
        desktop.addContainerListener(this);

        scrollPane = new JScrollPane(desktop);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);

        setLayout(new BorderLayout());
        add(scrollPane, "Center");
        // updateSize compares against this same Dimension object, changes it and hands it back to
        // the desktop.
        preferredSize = desktop.getPreferredSize();
    }

    public void addFrame(CmsInternalFrame frame) {
        desktop.add(frame);
        centerFrame(frame);
    }

    public void componentAdded(ContainerEvent e) {
        // Listening to the child is what sends its later moves and resizes to updateSize.
        e.getChild().addComponentListener(this);
        updateSize();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
        updateSize();
    }

    public void componentRemoved(ContainerEvent e) {
        e.getChild().removeComponentListener(this);
        updateSize();
    }

    public void componentResized(ComponentEvent e) {
        updateSize();
    }

    public void componentShown(ComponentEvent e) {
    }

    private void updateSize() {
        int h = 0;
        int w = 0;
        // Width and height become the largest right and bottom edges over all frames. For example,
        // frames ending at x=500 and x=800 give w=800.
        JInternalFrame f[] = desktop.getAllFrames();
        for (int i = 0; i < f.length; i++) {
            Rectangle b = f[i].getBounds();
            w = Math.max(w, b.x + b.width);
            h = Math.max(h, b.y + b.height);
        }
        // With at least one frame, the size never drops below the far edges of the visible
        // rectangle, so the view does not jump while scrolled. With no frames, w and h stay 0.
        if (f.length > 0) {
            Rectangle vr = scrollPane.getViewport().getViewRect();
            w = Math.max(w, vr.x + vr.width);
            h = Math.max(h, vr.y + vr.height);
        }
        // The size is applied only when it really changed, which avoids a revalidate on every move
        // event.
        if (preferredSize.width != w || preferredSize.height != h) {
            preferredSize.width = w;
            preferredSize.height = h;
            desktop.setPreferredSize(preferredSize);
            desktop.revalidate();
        }
    }

    public FrameDesktopManager getDesktopManager() {
        return desktopManager;
    }

    private void centerFrame(CmsInternalFrame frame) {
        Dimension sz = frame.getSize();
        // A frame that has no size yet (width or height 0) is measured by its preferred size
        // instead.
        if (sz.width == 0 || sz.height == 0) {
            sz = frame.getPreferredSize();
        }
        int x = -1;
        int y = -1;
        Rectangle r = null;

        Component c = frame.getParentFrame();
        if (c != null)
            r = c.getBounds();
        else {
            r = scrollPane.getViewport().getViewRect();
        }

        // This centres the frame in r. For example, r at x=100 with width 800 and a frame 400 wide
        // gives x=100+(800-400)/2=300.
        x = r.x + (r.width - sz.width) / 2;
        y = r.y + (r.height - sz.height) / 2;

        // A frame larger than r gives a negative offset, and clamping to 0 keeps its top-left
        // corner inside the desktop.
        x = Math.max(0, x);
        y = Math.max(0, y);

        frame.setLocation(x, y);
    }

    public void showNotice(String title, String msg) {
        CmsMessageDialog.showError(this, title, msg);
    }

    public void showWarning(String title, String msg) {
        CmsMessageDialog.showInfo(this, title, msg);
    }
}
