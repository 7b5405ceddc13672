/*
 * Draws each node of a Swing cluster tree with a status icon. The constructor loads every status
 * and cluster icon once through the static FrontPanelView.appContext hook, and the open and closed
 * icons it sets become the defaults for non-leaf nodes. For each cell, the default rendering runs
 * first. A level-0 node with children then keeps that result. Any other node is matched by its
 * user object against the names in the shared static FrontPanelView.devices array and, on a match,
 * takes that device's status icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the cluster tree with the status icons of the members.
 */
public class ClusterTreeCellRenderer extends DefaultTreeCellRenderer {
    private final FrontPanelView owner;

    /**
     * Filled once by the constructor; these are public, so any holder of the renderer can read or
     * replace them after construction.
     */
    public ImageIcon l2MemberRedIcon;
    public ImageIcon l2LreMemberRedIcon;
    public ImageIcon l3MemberRedIcon;
    public ImageIcon l2CommanderGreenIcon;
    public ImageIcon l2LreCommanderGreenIcon;
    public ImageIcon l3CommanderGreenIcon;
    public ImageIcon l3CommanderYellowIcon;
    public ImageIcon l2MemberYellowIcon;
    public ImageIcon l2LreCommanderYellowIcon;
    public ImageIcon l2MemberGreenIcon;
    public ImageIcon l2LreMemberGreenIcon;
    public ImageIcon l2LreMemberYellowIcon;
    public ImageIcon l3MemberGreenIcon;
    public ImageIcon l3MemberYellowIcon;
    public ImageIcon mlsStandbyCommandYellowIcon;
    public ImageIcon mlsStandbyCommandGreenIcon;
    public ImageIcon lreStandbyCommandGreenIcon;
    public ImageIcon lreStandbyCommandYellowIcon;
    public ImageIcon standbyCommandSwitchGreenIcon;
    public ImageIcon standbyCommandSwitchYellowIcon;

	/**
     * Creates a instance of cluster tree cell renderer.
	 *
	 * @param owner a <code>FrontPanelView</code> object
	 */
    public ClusterTreeCellRenderer(FrontPanelView owner) {
		this.owner = owner;
        // All status icons are loaded once, here, and shared through the public fields.
        l2CommanderGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2CommanderGreen.gif");
        // Each result is cast to ImageIcon, so the hook must return an ImageIcon for every path or
        // the constructor throws a ClassCastException.
        l3CommanderGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L3CommanderGreen.gif");
        l3CommanderYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L3CommanderYellow.gif");
        l2MemberRedIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2MemberRed.gif");
        l3MemberRedIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L3MemberRed.gif");
        l2MemberYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2MemberYellow.gif");
        l3MemberYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L3MemberYellow.gif");
        l2MemberGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2MemberGreen.gif");
        l3MemberGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L3MemberGreen.gif");
        l2LreMemberGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2LREMemberGreen.gif");
        l2LreMemberRedIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2LREMemberRed.gif");
        l2LreMemberYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2LREMemberYellow.gif");
        l2LreCommanderGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2LRECommanderGreen.gif");
        l2LreCommanderYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_L2LRECommanderYellow.gif");
        mlsStandbyCommandYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_MLS_StandbyCommand_yellow.gif");
        mlsStandbyCommandGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_MLS_StandbyCommand_green.gif");
        lreStandbyCommandGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_LRE_StandbyCommand_green.gif");
        lreStandbyCommandYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_LRE_StandbyCommand_yellow.gif");
        standbyCommandSwitchGreenIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_Standby_CommandSwitch_green.gif");
        standbyCommandSwitchYellowIcon=(ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_Standby_CommandSwitch_yellow.gif");
        // The cluster node uses the same green icon whether it is open or closed.
        setOpenIcon((ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_ClusterGreen.gif"));
        setClosedIcon((ImageIcon)FrontPanelView.appContext.getHook().getIcon("/images/16x16_ClusterGreen.gif"));
    }

    /**
     * Each value passed in must be a DefaultMutableTreeNode whose user object is non-null, because
     * the cast and the equals call below use it without checks.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        // Runs first so the text, selection colours and default leaf, open or closed icon are
        // already set; the setIcon call below then replaces only the icon.
        super.getTreeCellRendererComponent(tree, value, selected,
                                           expanded, leaf, row,
                                           hasFocus);
        //keep the default icons for the root cluster node with children
        if (((DefaultMutableTreeNode)value).getLevel()==0)
            if (!(((DefaultMutableTreeNode)value).getChildCount()==0)){
                    // The renderer returns itself, as DefaultTreeCellRenderer does, so one
                    // component is reconfigured and reused for every row.
                    return this;
           }

        //to set member status icon
        for(int i=0;i<FrontPanelView.devices.length;i++)
            if (FrontPanelView.devices[i] != null && ((DefaultMutableTreeNode)value).getUserObject().equals(FrontPanelView.devices[i].getName())){
             // The loop has no break, so if two devices share a name the later one in the array
             // decides the icon; null slots are skipped.
             setIcon(FrontPanelView.devices[i].getStatusIcon());
        }
        // A node whose user object matches no device name keeps the icon chosen by the superclass
        // call above.
        return this;
    }
}
