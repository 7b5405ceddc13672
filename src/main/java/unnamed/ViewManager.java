/*
 * Static hub for the topology view. It owns the canvas holder, root node, model listener, layout
 * strategy and two link registries, plus display flags that shapes read. rebuildView swaps the two
 * registries, reactivates pending links, refreshes the root node, moves registered nodes into
 * NodeCache and adds every primary link to the canvas. refreshView redraws the same links, lays
 * out displayed nodes and resizes the canvas. The first rebuild also loads TopologyStore, and both
 * rebuild and refresh do nothing to links until a root node is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.RectangularShape;
import java.util.HashSet;
import java.util.Set;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public final class ViewManager {

    /**
     * Set once refreshView has scrolled to the top node for the first time.
     */
    private static boolean initialized = false;
    /**
     * Stays false until the first rebuildView that has a canvas and a root node finishes its
     * first-time loading.
     */
    private static boolean firstPassDone;
    /**
     * Links currently drawn. rebuildView swaps these two sets, so links added as secondary become
     * primary at the next rebuild.
     */
    private static EdgeMap primaryListeners = new EdgeMap();
    private static EdgeMap secondaryListeners = new EdgeMap();
    private static NodeListener model;
    private static Class rootClass;
    private static MapNode rootNode;
    private static TopologyPane canvasHolder;
    private static Color blackColor = new Color(0, 0, 0, 255);
    private static Color whiteColor = new Color(255, 255, 255, 255);
    private static LayoutStrategy layoutStrategy = new TreeLayout();
    /**
     * Node size handed to the layout strategy. getDefaultSize returns copies of it.
     */
    private static Dimension defaultSize = new Dimension(133, 100);
    private static MultiLinkDecomposerDialog workspace = null;
    private static String resourcePrefix;
    private static String moduleName;

    private static CmsApplet controller;

    private static boolean editable;
    private static boolean transparentBackground;
    private static boolean selectionActive;

    private ViewManager() {
    }

    public static void addPrimaryLink(NamedLink link) {
        primaryListeners.addLink(link);
    }

    public static void addSecondaryLink(NamedLink link) {
        secondaryListeners.addLink(link);
    }

    /**
     * Shifts content so its bounds start at zero or later, then sizes the canvas to at least the
     * screen size or the content plus a 120-pixel margin. For example, bounds x -30 and width 500
     * shift nodes right by 30 and need 0 + 500 + 120 = 620, so a 1920-wide screen keeps the width
     * at 1920.
     */
    private static void fitViewToContent() {
        RectangularShape rs = getCanvas().getContentBounds(false);
        int xoffset = 0;
        int yoffset = 0;

        if ((int) rs.getX() < 0) {
            xoffset = -(int) rs.getX();
        }
        if ((int) rs.getY() < 0) {
            yoffset = -(int) rs.getY();
        }
        // shift all components to the right and down
        if (xoffset > 0 || yoffset > 0) {
            // Displayed nodes are moved unless isAtOrigin holds or they have no location.
            MapNode[] nodes = NodeCache.getAll();
            for (int x = 0; x < nodes.length; x++) {
                if (nodes[x] != null && nodes[x].shouldDisplay()) {
                    if (!nodes[x].isAtOrigin()) {
                        Point p = nodes[x].getLocation();
                        if (p != null) {
                            nodes[x].getView().moveTo(p.x + xoffset, p.y + yoffset);
                        }
                    }
                }
            }
            // Bounds are read again after the move, so the size is based on the shifted content.
            rs = getCanvas().getContentBounds(false);
        }
        getCanvas().setSize(Math.max(Toolkit.getDefaultToolkit().getScreenSize().width, (int) rs.getX() + (int) rs.getWidth() + 120),
                            Math.max(Toolkit.getDefaultToolkit().getScreenSize().height, (int) rs.getY() + (int) rs.getHeight() + 120));
        // Invalidates and then revalidates so the new size is laid out.
        getCanvas().invalidate();
        getCanvas().revalidate();
    }

    public static CmsApplet getController() {
        return controller;
    }

    public static Class getRootClass() {
        return rootClass;
    }

    /**
     * Moves each registered node into NodeCache under its label and unregisters that label. An
     * entry registered under an id other than its label stays in ComponentRegistry.
     */
    private static void migrateRegistry() {
        MapNode[] nodes = ComponentRegistry.getAll();
        for (int x = 0; nodes != null && x < nodes.length; x++) {
            if (nodes[x] != null) {
                NodeCache.store(nodes[x].getLabel(), nodes[x]);
                ComponentRegistry.unregister(nodes[x].getLabel());
            }
        }
    }

    public static Frame getOwnerFrame() {
        Frame f = null;
        GraphPanel g = getCanvas();
        if (g != null) {
            // Returns null when the canvas has no Frame ancestor.
            f = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, g);
        }
        return f;
    }

    public static LayoutStrategy getLayoutStrategy() {
        return layoutStrategy;
    }

    public static String getResourcePrefix() {
        return resourcePrefix;
    }

    public static NodeListener getModel() {
        return model;
    }

    public static Color getBlackColor() {
        return blackColor;
    }

    public static Dimension getDefaultSize() {
        // Returns a copy, so callers cannot alter the shared size.
        return new Dimension(defaultSize);
    }

    public static Color getWhiteColor() {
        return whiteColor;
    }

    /**
     * Goes through getCanvasHolder, so the holder is created on first use.
     */
    public static final GraphPanel getCanvas() {
        return getCanvasHolder().getTopology();
    }

    public static MultiLinkDecomposerDialog getWorkspace() {
        // Created lazily. createWorkspace replaces any existing dialog.
        if (workspace == null) {
            workspace = createWorkspace();
        }
        return workspace;
    }

    public static MultiLinkDecomposerDialog createWorkspace() {
        workspace = new MultiLinkDecomposerDialog(ManagedFrame.managedFrameOf(ViewManager.getCanvas()));
        return workspace;
    }

    public static MapNode getRootNode() {
        return rootNode;
    }

    public static AbstractLink[] getPrimaryListeners() {
        return primaryListeners.collectLinks();
    }

    /**
     * Collects the far end of every primary link that touches nd, compared by identity. The
     * HashSet drops duplicates and leaves the order unspecified, and a node with no links gets an
     * empty array.
     */
    public static MapNode[] findNeighbors(MapNode nd) {
        Set r = null;
        Set neighbors = new HashSet();
        AbstractLink[] caps = primaryListeners.collectLinks();
        for (int aCaps = 0; aCaps < caps.length; aCaps++) {
            if (caps[aCaps].source == nd) {
                neighbors.add(caps[aCaps].target);
            } else if (caps[aCaps].target == nd) {
                neighbors.add(caps[aCaps].source);
            }
        }
        return (MapNode[]) neighbors.toArray(new MapNode[0]);
    }

    public static final TopologyPane getCanvasHolder() {
        // Created on first use with a black canvas background.
        if (canvasHolder == null) {
            canvasHolder = new TopologyPane();
            canvasHolder.getTopology().setBackground(ViewManager.getBlackColor());
        }
        // Checked on every call: if some other repaint manager has become current, the buffered
        // one is installed again.
        if (RepaintManager.currentManager(canvasHolder.getTopology()) instanceof BufferedRepaintManager == false) {
            RepaintManager.setCurrentManager(BufferedRepaintManager.getInstance());
        }
        return canvasHolder;
    }

    public static boolean isTransparentBackground() {
        return transparentBackground;
    }

    public static boolean isSelectionActive() {
        return selectionActive;
    }

    public static boolean isEditable() {
        return ViewManager.editable;
    }

    /**
     * Lays out from the primary links at the default size, then redraws.
     */
    public static void refreshLayout() {
        AbstractLink[] ls = getPrimaryListeners();
        layoutStrategy.layoutFromRoot(ls, defaultSize);
        refreshView();
    }

    public static void rebuildView() {
        // Only before the first completed rebuild: loads the stored topology and applies it.
        if (!firstPassDone) {
            TopologyStore.load();
            TopologyStore.applyAll(false);
        }
        // Without a canvas and a root node, nothing is rebuilt.
        if (getCanvas() != null && rootNode != null) {
            getCanvas().clearNodes();
            rootNode.setActive(true);
            ActiveLinkRegistry.clear();
            /* swap the primary and secondary link registries */
            EdgeMap swap = primaryListeners;
            primaryListeners = secondaryListeners;
            secondaryListeners = swap;
            // Pending links are reactivated and their registry is emptied.
            NamedLink[] ls = InactiveLinkRegistry.getAll();
            for (int j = 0; j < ls.length; j++) {
                ls[j].setActive(true);
            }
            InactiveLinkRegistry.clear();
            // The former primary set, now secondary, is emptied so it can collect links for the
            // next swap.
            secondaryListeners.clear();
            rootNode.refresh();
            // Moves registered nodes into NodeCache before links are added.
            migrateRegistry();
            AbstractLink[] links = getPrimaryListeners();
            // Two passes: the first tells the model about each LinkGroup and adds unmodified
            // links, and the second adds modified links, so modified links are added after all
            // others. getModel must be non-null if any LinkGroup is present.
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < links.length; x++) {
                    if (y == 0 && links[x] instanceof LinkGroup) {
                        getModel().onAttach((LinkGroup) links[x]);
                    }
                    if ((y == 0 && !links[x].isModified()) || (y == 1 && links[x].isModified())) {
                        getCanvas().addLink(links[x].getLayout(), links[x].source.getView(), links[x].target.getView());
                    }
                }
            }
            // The first rebuild reloads the stored topology, marks the pass done, then fits and
            // redraws. Later rebuilds fit first only when no node is displayed.
            if (!firstPassDone == true) {
                TopologyStore.reloadAll();

                firstPassDone = true;
                fitViewToContent();
                refreshView();
            } else if (MapNode.findDisplayedNodes().length > 0) {
                refreshView();
            } else {
                fitViewToContent();
                refreshView();
            }
        }
    }

    /**
     * Tells the model that a link has left the pending links and become active, so the model can
     * style it and build its menu.
     */
    public static void fireLinkRemoved(NamedLink link) {
        // Does nothing while no model is set.
        if (model != null) {
            model.onDetach(link);
        }
    }

    /**
     * A link has gone back to the pending links and is no longer drawn, so the canvas is painted
     * again.
     */
    public static void fireLinkAdded(NamedLink link) {
        // Skipped until the holder exists, since getCanvas would otherwise create it.
        if (canvasHolder != null) {
            getCanvas().repaint();
        }
    }

    public static void removePrimaryLink(NamedLink link) {
        primaryListeners.removeEdge(link);
    }

    public static void removeSecondaryLink(NamedLink link) {
        secondaryListeners.removeEdge(link);
    }

    public static void setController(CmsApplet app) {
        controller = app;
    }

    public static void setModuleName(String name) {
        moduleName = name;
    }

    public static void setResourcePrefix(String resourcePrefix) {
        ViewManager.resourcePrefix = resourcePrefix;
    }

    public static void setModel(NodeListener model) {
        ViewManager.model = model;
    }

    public static void setRootClass(Class rootclass) {
        rootClass = rootclass;
    }

    public static void setTransparentBackground(boolean enable) {
        transparentBackground = enable;
    }

    public static void setSelectionActive(boolean enabled) {
        /* update background colour */
        if (ViewManager.selectionActive != enabled) {
            ViewManager.selectionActive = enabled;
            if (selectionActive) {
                try {
                    canvasHolder.getTopology().setBackground(new Color(255, 255, 255, isTransparentBackground()?0:255));
                } catch (NullPointerException npe) {
                }
            } else {
                try {
                    canvasHolder.getTopology().setBackground(getBlackColor());
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    public static void setRootNode(MapNode rootNode) {
        ViewManager.rootNode = rootNode;
    }

    public static void refreshView() {
        // Redraws links in the same two passes as rebuildView, without swapping registries or
        // reactivating links.
        if (getCanvas() != null && rootNode != null) {
            getCanvas().clearNodes();
            rootNode.refresh();
            AbstractLink[] links = getPrimaryListeners();
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < links.length; x++) {
                    if (y == 0 && links[x] instanceof LinkGroup) {
                        getModel().onAttach((LinkGroup) links[x]);
                    }
                    if ((y == 0 && !links[x].isModified()) || (y == 1 && links[x].isModified())) {
                        getCanvas().addLink(links[x].getLayout(), links[x].source.getView(), links[x].target.getView());
                    }
                }
            }
        }
        // Displayed nodes are laid out over the primary links at a copy of the default size, then
        // the canvas is fitted.
        MapNode[] nodes = MapNode.findDisplayedNodes();
        if (nodes.length > 0) {
            getLayoutStrategy().layoutNodes(nodes, getPrimaryListeners(), getDefaultSize());
            fitViewToContent();
            refreshView();
        }
        // The canvas is fitted and its links refreshed even when no node is displayed.
        fitViewToContent();
        getCanvas().refreshLinks();

        // Scrolls to the top node only on the first call.
        if (!initialized) {
            getCanvas().scrollToTopNode();
            initialized = true;
        }
    }
}
