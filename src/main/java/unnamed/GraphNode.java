/*
 * Swing panel that draws one graph node: an icon label on top, a row of ToolbarButton children in
 * the middle and a text list below. Each content setter resizes the node to its preferred size,
 * and moveTo places it so the label's center sits on a given point. Hit testing follows only the
 * label. Selection state is pushed into the text list and the icon, and fill and border colors
 * flow to the text panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class GraphNode extends JPanel implements MapElement, Cloneable {

    /**
     * Shared by all nodes; each constructor call takes the next value, so ids start at 0 and rise
     * in creation order.
     */
    public static int nodeCounter = 0;
    public int nodeId;

    // Components
    private JLabel label;
    private StatusLabel detailPanel;
    private MultiLabelPanel textPanel;

    private boolean highlighted;
    private boolean interactive = true;

    /**
     * Reported by getParent as the parent until the node is added to a real container.
     */
    private Container parentContainer;
    private JComponent anchorComponent;
    /**
     * The point last passed to moveTo, where the label center sits, not the component's top-left
     * corner; null until the node is moved.
     */
    private Point position;
    /**
     * Integer.MAX_VALUE means no limit; setMaxWidth maps negative input to it.
     */
    private int maxWidth = Integer.MAX_VALUE;

    private Labeled tooltipSource;

    private MouseListener mouseHandler;
    private ComponentListener resizeHandler;

    // Toolbar & indicators
    private JPanel childPanel;

    private Color fillColor = Color.lightGray;
    private Color borderColor = Color.black;

    public GraphNode() {
        this(null);
    }

    /**
     * A null icon gives a node with an empty label; clone uses this constructor and then copies
     * state over.
     */
    public GraphNode(BorderedIcon labelIcon) {
        super();

        nodeId = nodeCounter++;
        setOpaque(false);

        setLayout(new BorderLayout());
        label = new AlwaysEnabledLabel();
        detailPanel = new StatusLabel();
        textPanel = new MultiLabelPanel();

        // Called before the rows are assembled; setLabelIcon also sizes the node, which is redone
        // once the layout is complete.
        setLabelIcon(labelIcon);

        label.setVerticalAlignment(SwingConstants.BOTTOM);

        setFillColor(Color.WHITE);
        setBorderColor(Color.black);

        // Initialize
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

        childPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));

        centerPanel.setOpaque(false);
        southPanel.setOpaque(false);
        childPanel.setOpaque(false);

        // BorderLayout puts the label row NORTH, the toolbar row CENTER and the text list SOUTH;
        // the inner FlowLayouts with zero gaps keep each row centered horizontally.
        add(centerPanel, BorderLayout.NORTH);
        add(southPanel, BorderLayout.SOUTH);

        add(childPanel, BorderLayout.CENTER);

        centerPanel.add(label);
        southPanel.add(textPanel);

        setDoubleBuffered(true);

        // Sizes the node to fit its content now that all rows are present.
        setSize(getPreferredSize());
        validate();

        // The handlers are kept in fields so clone can detach them from the copy.
        addMouseListener(mouseHandler = new SelectionMouseListener(this));
        addComponentListener(resizeHandler = new ViewResizeListener(this));
    }

    public Object clone() {
        // Copies the icon through the BorderedIcon copy constructor so the clone does not share
        // it; the clone also gets a fresh nodeId.
        GraphNode result = new GraphNode(getLabelIcon() == null ? null : new BorderedIcon((BorderedIcon) getLabelIcon()));

        // Remove previous listeners
        result.removeMouseListener(result.mouseHandler);
        result.removeComponentListener(result.resizeHandler);
        result.setSelected(false);

        // Text items, fill color and both sizes are carried over; tooltip source, position and
        // toolbar children are not.
        result.setTextItems(getTextItems());
        result.setFillColor(getFillColor());

        result.setSize(getSize());
        result.setPreferredSize(getPreferredSize());

        return result;
    }

    // PROPERTIES
    public Point getPositionCopy() {
        // Throws NullPointerException if the node has never been positioned, since the Point copy
        // constructor reads the null point.
        return new Point(getPosition());
    }

    public boolean contains(int x, int y) {
        // The point is converted into label coordinates, so only the icon label area counts as
        // inside; the text and toolbar rows do not.
        Point p = SwingUtilities.convertPoint(this, x, y, label);
        return label.contains(p.x, p.y);
    }

    public Point getPosition() {
        return position;
    }

    public final Rectangle getElementBounds() {
        return getBounds();
    }

    public String getTitle() {
        String result = null;

        // Null when no tooltip source has been set.
        Labeled nc = getNode();

        if (nc != null) {
            result = nc.getLabel();
        }

        return result;
    }

    public Labeled getNode() {
        return tooltipSource;
    }

    public Icon getLabelIcon() {
        return label.getIcon();
    }

    public final Rectangle getLabelBounds() {
        return label.getBounds();
    }

    protected Font getTextFont() {
        return textPanel.getFont();
    }

    public String[] getTextItems() {
        return textPanel.getLabels();
    }

    public Container getParent() {
        // Falls back to the container recorded by setParentContainer while the node is not in a
        // hierarchy.
        Container result = super.getParent();

        if (result == null) {
            result = parentContainer;
        }

        return result;
    }

    public Color getFillColor() {
        return fillColor;
    }

    protected void setChildren(ToolbarButton[] items) {
        childPanel.removeAll();

        if (childPanel != null) {
            // A null array just leaves the toolbar row empty.
            for (int i = 0; items != null && i < items.length; i++) {
                childPanel.add(items[i]);
            }
        }

        childPanel.revalidate();
        childPanel.repaint();

        repaint();
    }

    /**
     * Returning true makes revalidate calls from inside the node stop at this node instead of
     * laying out its ancestors.
     */
    public boolean isValidateRoot() {
        return true;
    }

    // ToolbarButton by event coordinates
    public ToolbarButton findChildAt(int x, int y) {
        ToolbarButton result = null;

        Component[] nodes = childPanel.getComponents();

        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != null && nodes[i] instanceof ToolbarButton) {
                // x and y are in this node's coordinates and are converted into each button's own
                // space.
                Point sp = SwingUtilities.convertPoint(this, x, y, nodes[i]);
                // Scanning continues after a match, so if buttons overlap, the last one in
                // component order wins; the result is null when no button holds the point.
                if (nodes[i].contains(sp.x, sp.y)) {
                    result = (ToolbarButton) nodes[i];
                }
            }
        }

        return result;
    }

    public void moveTo(int x, int y) {
        // Stored before layout so getPosition reports the requested point.
        position = new Point(x, y);
        // Validate runs first so the label bounds below reflect the current layout.
        validate();

        // Center the component on the provided coordinates
        Rectangle labelBounds = label.getBounds();
        // Example: label bounds (10, 0, 40, 40) give a center offset of (30, 20), so moveTo(100,
        // 100) puts the node at (70, 80).
        setLocation(x - (int) (labelBounds.getX() + (labelBounds.getWidth() / 2)), y - (int) (labelBounds.getY() + (labelBounds.getHeight() / 2)));
    }

    public void setPosition(Point position) {
        moveTo((int) position.getX(), (int) position.getY());
    }

    public void setAnchorComponent(JComponent anchorComponent) {
        this.anchorComponent = anchorComponent;
    }

    public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);

        label.revalidate();
        setSize(getPreferredSize());
        validate();
    }

    public void setTooltipSource(Labeled newTooltipSource) {
        tooltipSource = newTooltipSource;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = (maxWidth < 0 ? Integer.MAX_VALUE : maxWidth);
    }

    public void setLabelIcon(BorderedIcon icon) {
        label.setIcon(icon);
        label.revalidate();

        setSize(getPreferredSize());
        validate();
    }

    public void setLabelImage(Image image, Color bg) {
        // An existing icon is assumed to be a BorderedIcon and is updated in place; otherwise a
        // new one is created around the image.
        if (label.getIcon() != null) {
            ((BorderedIcon) label.getIcon()).updateImage(image, bg);
        } else {
            label.setIcon(new BorderedIcon(image, bg, 2.0F, 12.0F));
        }

        label.revalidate();

        setSize(getPreferredSize());

        label.repaint();
        validate();
    }

    public void setTextItems(String[] items) {
        textPanel.setLabels(items);
        textPanel.revalidate();

        setSize(getPreferredSize());
        revalidate();
        repaint();
    }

    public void setTextVisible(boolean newTextVisible) {
        textPanel.setVisible(newTextVisible);
        textPanel.revalidate();

        setSize(getPreferredSize());
        validate();
    }

    public void setInteractive(boolean newInteractive) {
        interactive = newInteractive;
    }

    public void setParentContainer(Container container) {
        // Recorded only while the node has no parent, real or recorded, so once set it is not
        // replaced here.
        if (getParent() == null) {
            parentContainer = container;
        }
    }

    public void setSelected(boolean selected) {
        highlighted = selected;

        try {
            // The text panel is updated first. If the label has no icon, the cast call throws
            // NullPointerException, which is swallowed, so only the text shows the highlight.
            textPanel.setAllChecked(highlighted);
            ((BorderedIcon) label.getIcon()).setHighlighted(highlighted);
        } catch (NullPointerException e) {
        }

        revalidate();
        validate();
        repaint();
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        // The fill color doubles as the text panel background; the border color likewise drives
        // its foreground.
        textPanel.setBackgroundColor(fillColor);
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
        textPanel.setForegroundColor(this.borderColor);
    }

    // Overrides java.awt.Component
    public String toString() {

        // Produces, for example, "Node7" for the eighth node created.
        StringBuffer buffer = new StringBuffer("Node").append(nodeId);
        return buffer.toString();
    }

}
