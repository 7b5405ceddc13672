/*
 * Scroll pane that builds the topology view: a GraphPanel holding a layered pane with four overlay
 * components, each also handed to the GraphPanel as its link container, link pane, node container
 * or event pane. Bottom to top they sit at the default layer plus 2, the default layer plus 4, the
 * drag layer and the drag layer plus 2, with GraphCanvas on top. The constructor ends by
 * registering context menu actions, adding map bounds and print mode only when the view is
 * editable.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLayeredPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class TopologyPane extends JScrollPane {
    private GraphPanel topology;

    public TopologyPane()
    {

        super();

        JScrollBar hbar = getHorizontalScrollBar();
        // Page scrolling moves 100 units horizontally and 50 vertically; arrow scrolling moves 10
        // either way.
        hbar.setBlockIncrement(100);
        hbar.setUnitIncrement(10);
        JScrollBar vbar = getVerticalScrollBar();
        vbar.setBlockIncrement(50);
        vbar.setUnitIncrement(10);

        topology = new GraphPanel(this);

        Container panel;
        panel = new TopologyLayeredPane(this);
        topology.add(panel, BorderLayout.CENTER);

        CanvasSizeAdapter sizelabel;
        sizelabel = new CanvasSizeAdapter(this);
        sizelabel.setVisible(true);
        sizelabel.setOpaque(false);

        panel.add(sizelabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 2));

        topology.setLinkContainer(sizelabel);

        TopologySizer linkPane;
        linkPane = new TopologySizer(this);
        linkPane.setVisible(true);
        linkPane.setOpaque(false);
        panel.add(linkPane, JLayeredPane.DRAG_LAYER);

        topology.setLinkPane(linkPane);

        LayoutSizeAdapter nodeContainer;
        nodeContainer = new LayoutSizeAdapter(this);
        nodeContainer.setVisible(true);
        nodeContainer.setOpaque(false);
        // Null layout, so nodes are placed by their own bounds rather than by a layout manager.
        nodeContainer.setLayout(null);
        panel.add(nodeContainer, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 4));

        topology.setNodeContainer(nodeContainer);

        GraphCanvas canvas;
        canvas = new GraphCanvas(this);
        canvas.setVisible(true);
        canvas.setOpaque(false);

        panel.add(canvas, new Integer(JLayeredPane.DRAG_LAYER.intValue() + 2));

        topology.setEventPane(canvas);

        topology.setDoubleBuffered(true);
        setViewportView(topology);
        setDoubleBuffered(true);

        addMenuItems();
    }

    /**
     * Package-level static route to a pane's GraphPanel, returning the same object as getTopology.
     */
    static GraphPanel topologyOf(TopologyPane view) {
        return view.topology;
    }

    public final GraphPanel getTopology()
    {
        return topology;
    }

    private void addMenuItems()
    {
        if(topology == null)
        return;
        topology.clearOverlays();
        AutoLayoutAction addAction = null;

        addAction = new AutoLayoutAction();
        topology.addOverlay(new CommandAction(addAction, "Automatic Topology Layout"));

        SaveLayoutAction saveAction = new SaveLayoutAction();
        topology.addOverlay(new CommandAction(saveAction, "Save Topology Layout"));


        if(ViewManager.isEditable())
        {

            MapBoundsAction selectAction=  new MapBoundsAction();
            topology.addOverlay(new CommandAction(selectAction, "Map Bounds"));

            PrintModeAction clearSelection=null;
            clearSelection=new PrintModeAction();
            topology.addOverlay(new CommandAction(clearSelection, "Toggle Print Mode"));
        }
    }
}
