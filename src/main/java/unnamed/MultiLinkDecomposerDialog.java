/*
 * Dialog listing the links of a link group, one row each holding the source node's graphic, a
 * clickable button drawn from the link's view and the target node's graphic, inside a vertically
 * scrolling black panel. The constructor builds the fixed frame, padding panels around a scroll
 * pane plus an OK button that closes it, and records the screen size. showLinks fills the scroll
 * pane and calls showFrame, which packs the frame without letting it grow taller than the bounds
 * showLinks set. Names missing from ActiveLinkRegistry are skipped, and a failure while building a
 * row is printed before the loop moves to the next link.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MultiLinkDecomposerDialog extends ManagedFrame {
    private JButton okButton;
    private JPanel topPanel;
    private JPanel buttonPanel;
    private JPanel eastPanel, westPanel;
    private JScrollPane scrollPane;
    private Dimension screenSize;

    public MultiLinkDecomposerDialog(ManagedFrame parent)
    {
        super(ViewManager.getController(), "MultiLink Decomposer", parent, true,
                                        false, true, false, false);

        okButton = new JButton(" OK ");
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        topPanel = new JPanel();
        westPanel = new JPanel();
        eastPanel = new JPanel();
        // Horizontal scrolling is off, so rows must fit the width; showLinks sizes the row column
        // to seven eighths of the frame width.
        scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        Container content = getContentPane();
        content.setBackground(ViewManager.getBlackColor());

        content.setLayout(new BorderLayout());
        content.add(topPanel, BorderLayout.NORTH);
        content.add(buttonPanel, BorderLayout.SOUTH);
        content.add(westPanel, BorderLayout.WEST);
        content.add(eastPanel, BorderLayout.EAST);

        content.add(scrollPane, BorderLayout.CENTER);

        okButton.addActionListener(new CloseListener(this));

        topPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        buttonPanel.setBorder(new EmptyBorder(30, 0, 0, 0));
        eastPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
        westPanel.setBorder(new EmptyBorder(0, 5, 0, 0));

        buttonPanel.add(okButton);
        // Enter presses OK, which closes the dialog through CloseListener.
        getRootPane().setDefaultButton(okButton);

        // Kept in a field because showLinks recomputes the bounds from it.
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Initial size is half the screen width by two thirds of its height; on a 1920x1080 screen
        // that is 960 by 720 at 60,60.
        setFrameBounds((int)screenSize.getWidth() / 32, (int)screenSize.getWidth() / 32, (int)screenSize.getWidth() / 2, 2 * (int)screenSize.getHeight() / 3);

        setFrameResizable(false);
    }

    public void showLinks(LinkGroup group)
    {
        // Resizing stays enabled from here until showFrame turns it off again after packing.
        setFrameResizable(true);
        // Widens the frame to three quarters of the screen width, e.g. 1440 pixels on a 1920-pixel
        // screen.
        setFrameBounds((int)screenSize.getWidth() / 32, (int)screenSize.getWidth() / 32, 3 * (int)screenSize.getWidth() / 4, 2 * (int)screenSize.getHeight() / 3);
        // One column, any number of rows, 3 pixels between rows.
        JPanel buttonPane = new JPanel(new GridLayout(0, 1, 0, 3));
        buttonPane.setBackground(Color.black);

        String[] linkNames = group.getLinkNames();
        for (int x = 0; x < linkNames.length; x++)
        {
            AbstractLink link = ActiveLinkRegistry.get(linkNames[x]);
            if (link != null)
            {
                try {
                MapNode sourceNode = link.source;
                MapNode targetNode = link.target;
                GraphNode sourceGraphic = sourceNode.getView();
                GraphNode targetGraphic = targetNode.getView();
                // Clones go into the dialog instead of the nodes' own views, since a Swing
                // component can have only one parent.
                sourceGraphic = sourceGraphic != null ? (GraphNode)sourceGraphic.clone() : null;
                targetGraphic = targetGraphic != null ? (GraphNode)targetGraphic.clone() : null;

                LinkView model = link.getLayout();
                final ShapeButton button = new ShapeButton(model);
                JPanel linkPane = new JPanel(new BorderLayout());
                JPanel leftPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
                JPanel rightPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
                leftPane.setOpaque(false);
                rightPane.setOpaque(false);
                linkPane.setBackground(ViewManager.getBlackColor());
                linkPane.setBorder(new EtchedBorder());

                linkPane.add(leftPane, BorderLayout.WEST);
                leftPane.add(sourceGraphic);

                linkPane.add(button, BorderLayout.CENTER);

                linkPane.add(rightPane, BorderLayout.EAST);
                rightPane.add(targetGraphic);
                buttonPane.add(linkPane);

                button.getBounds();

                button.addActionListener(new LayoutAction(button, model));
                // Lets the platform's popup mouse gesture fire the same action as an ordinary
                // click.
                button.addMouseListener(new PopupClickAdapter(button));
                button.invalidate();
                 }
                 catch (Exception exception)
                 {
                     exception.printStackTrace();
                 }
            }
        }
        // Fixes the column width at seven eighths of the frame width while keeping the height the
        // grid asks for, e.g. 1260 of 1440 pixels.
        buttonPane.setPreferredSize(new Dimension(7 * getFrameWidth() / 8, (int)buttonPane.getPreferredSize().getHeight()));

        JPanel buttonsWrapper = new JPanel(new FlowLayout());
        buttonsWrapper.setBackground(Color.black);
        buttonsWrapper.add(buttonPane);
        scrollPane.setViewportView(buttonsWrapper);

        showFrame();
    }

    /**
     * Remembers the size set earlier, packs to the content, then keeps that width and the smaller
     * of the packed and remembered heights, so a few links shrink the dialog while many links
     * scroll instead of growing it.
     */
    public void showFrame()
    {
        int frameHeight = getFrameHeight();
        int frameWidth = getFrameWidth();
        pack();
        setFrameSize(frameWidth, getFrameHeight() > frameHeight ? frameHeight : getFrameHeight());
        setFrameResizable(false);
        super.showFrame();
    }

}
