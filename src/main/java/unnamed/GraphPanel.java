/*
 * Canvas that keeps graph nodes and links in fixed-size arrays, places them in separate child
 * panels and routes mouse input to them. Mouse events on the event pane go through dispatchMouse.
 * It tries nodes, then node toolbar buttons, then links; a press on empty canvas instead starts a
 * rubber-band selection, and syncSelection applies that rectangle to the shared Selection. The
 * container setters must run before nodes or links are added, since addNode and addLink hand those
 * panels to each element. Content bounds, auto-scrolling near edges, optional offscreen-buffered
 * painting and a popup of registered overlay actions complete the view.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class GraphPanel extends JPanel {

    /**
     * The rubber-band tool; setEventPane attaches it to the event pane and syncSelection reads it.
     */
    RectangleSelectionTool selector = new RectangleSelectionTool();

    /**
     * Only the first linkCount slots are live.
     */
    private LinkView[] links = new LinkView[1000];
    private int linkCount = 0;

    /**
     * Holds at most 100 nodes; addNode ignores calls once nodeCount reaches that.
     */
    private GraphNode[] nodes = new GraphNode[100];
    private int nodeCount = 0;

    private JScrollPane scrollPane;
    /**
     * CommandAction overlays shown in the background popup menu, in insertion order.
     */
    private Vector overlays = new Vector();

    private JPanel nodeContainer;
    private JPanel linkContainer;
    private JPanel linkPane;

    private JPanel eventPane;

    private JButton upButton = new JButton();
    private JButton downButton = new JButton();
    private JButton leftButton = new JButton();
    private JButton rightButton = new JButton();

    private MapElement[] selectedItems = null;

    private Rectangle cachedBounds = null;
    private LinkView[] visibleLinks = null;

    private int scrollX = 0;
    private int scrollY = 0;

    // Constants
    public static final Point OFFSCREEN = new Point(-1000, -1000);

    private static final Color WHITE = new Color(255, 255, 255);
    private static final Color DARK = new Color(22, 22, 22);

    private static boolean bufferingForced = false;

    private Rectangle viewBounds = new Rectangle();


    public GraphPanel(JScrollPane scrollPane) {

        this.scrollPane = scrollPane;

        setLayout(new BorderLayout());

        addComponentListener(new GraphResizeListener(this));

        // The panel is made very large, and getPreferredSize returns this size, so the scroll pane
        // sees a 100000 by 100000 area.
        setSize(new Dimension(100000, 100000));
        setToolTipText("");

        // up
        upButton.addActionListener(new ScrollAction(this.scrollPane, 1, 2, -1));

        // down
        downButton.addActionListener(new ScrollAction(this.scrollPane, 1, 2, 1));

        // left
        leftButton.addActionListener(new ScrollAction(this.scrollPane, 0, 2, -1));

        // right
        rightButton.addActionListener(new ScrollAction(this.scrollPane, 0, 2, 1));

    }

    public void addLink(LinkView link, GraphNode from, GraphNode to) {
        links[linkCount] = link;
        // setLinkContainer and setLinkPane must have run first, or null panels are handed to the
        // link.
        links[linkCount].setFallbackParent(linkContainer);
        links[linkCount].setPanel(linkPane);

        // endpoints
        links[linkCount].from = from;
        links[linkCount].to = to;

        // Endpoints come from the nodes' current positions, so a node that was never positioned
        // yields a null endpoint; refreshLinks later asks each link to refresh them.
        Point startPoint = links[linkCount].from.getPosition();
        Point endPoint = links[linkCount].to.getPosition();

        links[linkCount].setEndpoints(startPoint, endPoint);

        links[linkCount].setVisible(true);
        linkCount++;

        repaint();
    }

    public void addNode(GraphNode node, Point position) {
        // The call is silently ignored when the array is full.
        if (nodeCount < 100) {
            nodes[nodeCount] = node;
            nodes[nodeCount].setParentContainer(this);
            nodes[nodeCount].setAnchorComponent(eventPane);
            // The node is added to the node container only once; re-adding a node already there
            // does not duplicate the component, though it still takes a new slot.
            if (!nodeContainer.isAncestorOf(nodes[nodeCount])) {
                nodeContainer.add(nodes[nodeCount]);
            }

            Point copy = null;
            // A null position leaves the node where it is; otherwise a copy is passed, so the
            // caller's Point is not kept.
            if (position != null) {
                copy = new Point(position);
            }

            if (copy != null) {
                nodes[nodeCount].setPosition(copy);
            }

            nodeCount++;
            repaint();
        }
    }

    public void addOverlay(CommandAction overlay) {
        // Each overlay is given this panel as its toolbar component before being stored.
        overlay.setToolbarComponent(this);
        overlays.addElement(overlay);
    }

    void autoScroll(int x, int y) {
        Object placeholder = null;
        Object placeholder2 = null;

        Point origin = null;

        Rectangle visible;

        // Repeats while a click actually moved the view. A point deep in the margin keeps
        // scrolling until the scroll pane can move no further or the point leaves the 25-pixel
        // band.
        do {
            visible = getVisibleRect();

            if (origin == null) {
                origin = visible.getLocation();
            }

            int left = (int) visible.getX();
            int top = (int) visible.getY();
            int right = left + (int) visible.getWidth();
            int bottom = top + (int) visible.getHeight();

            // Example: with a visible rect spanning x 0..400, x = 390 exceeds 375 and clicks
            // right, while x = 10 is under 25 and clicks left. The horizontal and vertical checks
            // are independent, so a corner scrolls both ways.
            if (x - left < 25) {
                leftButton.doClick();
            } else if (x > right - 25) {
                rightButton.doClick();
            }

            if (y - top < 25) {
                upButton.doClick();
            } else if (y > bottom - 25) {
                downButton.doClick();
            }
        } while (!getVisibleRect().equals(visible));
    }

    public void clearNodes() {
        // Hides and drops each node but leaves the link objects in the array; resetting linkCount
        // makes later addLink calls overwrite them from slot 0.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null) {
                nodes[i].setVisible(false);
                nodes[i] = null;
            }
        }

        linkCount = 0;
        nodeCount = 0;
    }

    public void clearOverlays() {
        overlays.clear();
    }

    // LinkView Rendering
    public void paintLink(Graphics graphics, int linkIndex) {
        // Delegate painting
        links[linkIndex].paintLink(graphics);
    }

    // Find link by coordinates
    public int findLink(int x, int y) {
        try {

            // Returns the first link in index order that contains the point. A
            // NullPointerException ends the search with -1, and other exceptions are logged before
            // -1 is returned.
            for (int i = 0; i < linkCount; i++) {
                if (links[i].contains(x, y)) {
                    return i;
                }
            }

        } catch (NullPointerException e) {
        }
        catch (Exception e) {
            System.err.println(e + " occured in findLink(int x, int y).");
        }

        return -1; // not found
    }

    public int findNode(int x, int y) {
        try {

            for (int i = 0; i < nodeCount; i++) {
                // Panel coordinates are shifted by the node's location into node coordinates;
                // GraphNode.contains then tests only the label area.
                if (nodes[i].isVisible() && nodes[i].contains(x - (int) nodes[i].getLocation().getX(), y - (int) nodes[i].getLocation().getY())) {
                    return i;
                }
            }

        } catch (NullPointerException e) {
        }
        catch (Exception e) {
            System.err.println(e + " occured in findNode(int x, int y).");
        }

        return -1;
    }

    // ToolbarButton by event coordinates
    public ToolbarButton findNodeButton(int x, int y) {
        ToolbarButton result = null;

        try {
            // Stops at the first visible node, in index order, that has a button under the point.
            for (int i = 0; i < nodeCount && result == null; i++) {
                if (nodes[i].isVisible()) {
                    result = nodes[i].findChildAt(x - (int) nodes[i].getLocation().getX(), y - (int) nodes[i].getLocation().getY());
                }
            }

        } catch (NullPointerException e) {
        }
        catch (Exception e) {
            System.err.println(e + " occured in findNodeButton(int x, int y).");
        }

        return result;
    }

    // Bounds
    public Rectangle2D getContentBounds() {
        return getContentBounds(true);
    }

    // Compute bounds
    public Rectangle2D getContentBounds(boolean includeLinks) {

        return unionBounds(includeLinks, nodes, nodeCount, links, linkCount);
    }

    private Rectangle2D unionBounds(boolean includeLinks, GraphNode[] nodeArray, int nodeTotal, LinkView[] linkArray, int linkTotal) {
        Rectangle2D result = null;

        // traverse nodes
        for (int i = 0; i < nodeTotal; i++) {

            // A node counts only if it is visible and both its x and y are strictly greater than
            // -1000, the offscreen marker.
            if (nodeArray[i].isVisible() && nodeArray[i].getBounds().getX() > GraphPanel.OFFSCREEN.x && nodeArray[i].getBounds().getY() > GraphPanel.OFFSCREEN.y) {

                if (result == null) {
                    result = new Rectangle2D.Double(nodeArray[i].getBounds().getX(), nodeArray[i].getBounds().getY(), nodeArray[i].getBounds().getWidth(), nodeArray[i].getBounds().getHeight());
                } else {
                    result.add(nodeArray[i].getBounds());
                }
            }
        }

        // links bounds
        if (includeLinks) {
            for (int i = 0; i < linkTotal; i++) {
                if (linkArray[i].isVisible()) {

                    if (result == null) {
                        // The first link is read through getBounds and later links through
                        // getElementBounds.
                        result = new Rectangle2D.Double(linkArray[i].getBounds().getX(),
                                linkArray[i].getBounds().getY(), linkArray[i].getBounds().getWidth(), linkArray[i].getBounds().getHeight());
                    } else {
                        result.add(linkArray[i].getElementBounds());
                    }
                }
            }
        }

        // Negative coordinates are clipped away only when links are included. Example: a union
        // spanning x -50..150 gives maxX = 200, and the intersection with 0..200 keeps 0..150.
        if (includeLinks && result != null) {
            double maxX = Math.max(0, result.getX()) + result.getWidth();
            double maxY = Math.max(0, result.getY()) + result.getHeight();

            // Clip to positive quadrant
            Rectangle2D windowBounds = new Rectangle2D.Double(0, 0, maxX, maxY);

            // A union lying entirely in negative space has no intersection and becomes the zero
            // rectangle.
            if (result.intersects(windowBounds)) {
                result = result.createIntersection(windowBounds);
            } else {
                result = null;
            }
        }

        if (result == null) {
            result = new Rectangle2D.Double(); // zero bounds
        }

        return result;
    }

    // size
    public Dimension getPreferredSize() {
        // Reports the current size, which the constructor sets to 100000 square.
        return getSize();
    }

    Rectangle computeBounds(MapElement[] elements) {
        Rectangle result = new Rectangle();

        if (elements != null) {

            GraphNode[] nodeArray = new GraphNode[elements.length];
            for (int i = 0; i < elements.length; i++) {
                // Each element must be a GraphNode, or the cast throws ClassCastException.
                nodeArray[i] = (GraphNode) elements[i];
            }

            // Links are excluded, so the link arguments are not read. The result is truncated to
            // ints, and an empty array yields a zero rectangle.
            RectangularShape shape = unionBounds(false, nodeArray, nodeArray.length, links, links.length);
            result = new Rectangle((int) shape.getX(), (int) shape.getY(), (int) shape.getWidth(), (int) shape.getHeight());
        }

        return result;
    }

    public CommandAction[] getOverlays() {
        CommandAction[] result = (CommandAction[]) overlays.toArray(new CommandAction[0]);
        return result;
    }

    public String getNodeTooltip(int nodeIndex) {
        String result;
        // The tooltip source must be a MapNode; a missing ToolTip property gives an empty string.
        Object resultObject = ((MapNode) nodes[nodeIndex].getNode()).getProperty("ToolTip");
        if (resultObject == null) {
            result = "";
        } else {
            result = resultObject.toString();
        }

        return result;
    }

    public static boolean isBufferingForced() {
        return bufferingForced;
    }

    public void paintComponent(Graphics graphics) {
        // When buffering is forced or a selection is active, the visible area is painted into an
        // offscreen image the size of that area. The image is translated so the area's top-left
        // maps to (0, 0), then copied back with one drawImage.
        if (isBufferingForced() || ViewManager.isSelectionActive()) {
            Rectangle area = getVisibleRect();
            Image buffer = createImage(area.width, area.height);
            Graphics2D bufferGraphics = (Graphics2D) buffer.getGraphics();
            bufferGraphics.translate(-area.x, -area.y);
            super.paintComponent(bufferGraphics);
            bufferGraphics.dispose();
            graphics.drawImage(buffer, area.x, area.y, null);
        } else {
            super.paintComponent(graphics);
        }
    }

    public void paintLinks(Graphics  graphics) {
        Graphics2D g = (Graphics2D) graphics;

        // Paints from the last link down to index 0, so earlier links end up drawn on top.
        for (int i = linkCount - 1; i >= 0; i--) {
            paintLink(g, i);
        }
    }

    void dispatchMouse(MouseEvent e) {
        int index = -1;
        ToolbarButton button = null;

        int x = e.getX();
        int y = e.getY();

        // Priority goes to a node label, then a node toolbar button, then a link; only empty
        // canvas starts a selection or opens the popup.
        if ((index = findNode(x, y)) != -1) {
            ImageUtils.redispatchMouseEvent(e, (MapElement) nodes[index]);
        } else if ((button = findNodeButton(x, y)) != null) {
            ImageUtils.forwardMouseEvent(e, button);
        } else if ((index = findLink(x, y)) != -1) {
            ImageUtils.redispatchMouseEvent(e, (MapElement) links[index]);
        } else {
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                selector.setEnabled(true);
                selector.startAt(x, y);

                // Without Ctrl the press replaces the selection. With Ctrl the existing selection
                // is kept, and syncSelection toggles nodes against it.
                if ((e.getModifiers() & MouseEvent.CTRL_MASK) != MouseEvent.CTRL_MASK) {
                    Selection.clearSelection();
                    Selection.current = null;
                }
            }

            if (e.isPopupTrigger()) {
                showPopup(e);
            }
        }
    }

    private void showPopup(MouseEvent e) {
        // The popup lists each registered overlay action at the event point.
        CommandAction[] actions = getOverlays();

        // Show contextual popup menu
        PopupHelper.showPopup(this, new Point((int) e.getPoint().getX(), (int) e.getPoint().getY()), actions);
    }

    final void refreshLinks() {
        for (int i = 0; i < linkCount; i++) {
            if (links[i] != null) {
                links[i].refreshEndpoints();
            }
        }
    }

    public void removeOverlay(CommandAction overlay) {
        overlays.remove(overlay);
    }

    final void scrollToTopNode() {
        Component topNode = null;

        // The reference point is (width/2, 0), so the node nearest to it is the one scrolled into
        // view.
        Point2D point = new Point(getWidth() / 2, 0);

        double minDistance = Double.MAX_VALUE;

        // Example: a width of 800 gives the point (400, 0). A node positioned at (400, 50) is 50
        // away and beats one at (100, 0), which is 300 away. Distances use each node's stored
        // position, so visible nodes must have been positioned.
        for (int i = 0; i < nodeCount; i++) {
            if (nodes[i].isVisible()) {
                double d = point.distance(nodes[i].getPosition());

                if (d < minDistance) {
                    minDistance = d;
                    topNode = nodes[i];
                }
            }
        }

        // scroll
        if (topNode != null) {
            ViewManager.getCanvas().scrollRectToVisible(topNode.getBounds());
        }

    }

    // PROPERTIES

    public MapElement[] getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(MapElement[] items) {
        this.selectedItems = items;
    }

    public Rectangle getCachedBounds() {
        return cachedBounds;
    }

    public void setCachedBounds(Rectangle bounds) {
        this.cachedBounds = bounds;
    }

    public LinkView[] getVisibleLinks() {
        return visibleLinks;
    }

    public void setVisibleLinks(LinkView[] links) {
        this.visibleLinks = links;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int x) {
        this.scrollX = x;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int y) {
        this.scrollY = y;
    }

    public Rectangle getViewBounds() {
        return viewBounds;
    }

    public void setViewBounds(Rectangle bounds) {
        this.viewBounds = bounds;
    }

    public LinkView[] getLinks() {
        return links;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public void setLinkContainer(JPanel container) {
        this.linkContainer = container;
        // Each container takes this panel's bounds at the moment it is set; later resizes are not
        // applied here.
        this.linkContainer.setBounds(getBounds());
    }

    public void setLinkPane(JPanel pane) {
        this.linkPane = pane;
        this.linkPane.setBounds(getBounds());
    }

    public void setNodeContainer(JPanel container) {
        this.nodeContainer = container;
        this.nodeContainer.setBounds(getBounds());
    }

    public void setEventPane(JPanel pane) {
        this.eventPane = pane;
        this.eventPane.setBounds(getBounds());

        // The selection tool and the mouse and drag listeners all work on this pane, where canvas
        // input arrives.
        selector.attach(eventPane);
        selector.setSelectionEnabled(true);

        selector.addPropertyChangeListener("PNB", new SelectionBoundsListener(this));
        selector.addPropertyChangeListener("PNDP", new PointChangeListener(this));

        eventPane.addMouseListener(new GraphPanelMouseListener(this));
        eventPane.addMouseMotionListener(new SelectionDragListener(this));
    }

    void syncSelection() {
        for (int i = 0; i < nodeCount; i++) {
            if (nodes[i].isVisible()) {
                // previous is whether this drag has already counted the node; current is whether
                // the rubber band now overlaps its label, compared in panel coordinates.
                boolean previous = ((SelectionTool) selector).selected.contains(nodes[i]);
                boolean current = selector.getBounds().intersects(SwingUtilities.convertRectangle(nodes[i], nodes[i].getLabelBounds(), this));

                boolean r2 = Selection.isSelected(nodes[i]);

                // Only a change in overlap toggles the node in Selection. A node already selected
                // before a Ctrl-drag is deselected when the band reaches it and reselected when
                // the band leaves.
                if (current != previous) {
                    if (r2) {
                        Selection.deselect(nodes[i]);
                    } else {
                        Selection.select(nodes[i]);
                    }

                    if (current) {
                        ((SelectionTool) selector).selected.add(nodes[i]);
                    } else {
                        ((SelectionTool) selector).selected.remove(nodes[i]);
                    }

                }
            }
        }
    }
}
