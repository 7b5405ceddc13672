/*
 * Abstract wizard page showing a JTree whose nodes come from the subclass's populate. buildContent
 * creates the hidden root, model, icon-free tree and scrolling field; refreshTree later clears and
 * repopulates the root, so buildContent must run first to set root, treeModel and tree.
 */
package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public abstract class TreePage extends WizardPanel {

    protected DefaultMutableTreeNode root;

    protected JTree tree;

    /**
     * scrolling panel
     */
    protected ComponentField scrollPage;

    /**
     * the model backing the tree
     */
    DefaultTreeModel treeModel;

    protected boolean compactLayout = false;

    /** Constructs a tree page, forwarding <code>applet</code> to super. */
    public TreePage(CmsApplet applet) {
        super(applet);
    }

    /**
     * Constructs a tree page, forwarding <code>applet</code> to super and
     * storing the <code>compactLayout</code> setting.
     */
    public TreePage(CmsApplet applet, boolean compactLayout) {
        super(applet);
        this.compactLayout = compactLayout;
    }

    protected DefaultMutableTreeNode addLeafNode(String text, DefaultMutableTreeNode parent) {
        // Passing false turns allowsChildren off, so adding a child to this node throws
        // IllegalStateException.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(text, false);
        parent.add(node);
        return node;
    }

    protected DefaultMutableTreeNode addNode(String text, DefaultMutableTreeNode parent) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
        parent.add(node);
        return node;
    }

    /**
     * Must add nodes under the given root; it runs from buildContent and, after all children are
     * removed, from refreshTree.
     */
    protected abstract void populate(DefaultMutableTreeNode rootNode);

    /**
     * Constructs the display tree.
     */
    public void buildContent() {
        if (compactLayout) {
            // Only compact pages change the panel index.
            setPanelIndex(33);
        }
        root = new DefaultMutableTreeNode(new String(""));
        populate(root);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        JScrollPane pane = new JScrollPane(tree);
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setOpenIcon(null);
        renderer.setClosedIcon(null);
        renderer.setLeafIcon(null);
        tree.setCellRenderer(renderer);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        // The root is hidden while root handles are shown, so top-level nodes still get expand
        // handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // getRowCount is read on each pass, and expanding a row adds its children as new rows the
        // loop then reaches, so every node ends up expanded.
        for (int row = 0; row < tree.getRowCount(); ++row) {
            tree.expandRow(row);
        }

        scrollPage = new ComponentField(pane);
        scrollPage.addListener((Visitor) this);
        addVisitor(scrollPage);
        setSize(430, 370);
    }

    public void refreshTree() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event thread nothing is rebuilt here; a CallbackRunnable for this page is
            // queued and the method returns.
            SwingUtilities.invokeLater(new CallbackRunnable(this));
            return;
        }
        root.removeAllChildren();
        populate(root);
        treeModel.reload();
        // reload drops the expansion state, so handles are set and rows expanded again as in
        // buildContent.
        tree.setShowsRootHandles(true);
        for (int row = 0; row < tree.getRowCount(); ++row) {
            tree.expandRow(row);
        }
    }
}
