/*
 * Shows aggregate policers as a tree: the constructor keeps the policer array, and populate adds
 * one branch per policer whose leaves give its rate in Kbps, maximum burst in KB and exceed
 * action.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree view of aggregate policers, showing each policer's rate, burst and exceed action.
 */
public class AggregatePolicerDetailsPanel extends TreePage
{

    protected PolicerEntry policers[];

    public AggregatePolicerDetailsPanel(CmsApplet pcontext, PolicerEntry entries[])
    {
        super(pcontext);
        policers = entries;
    }

    protected void populate(DefaultMutableTreeNode node)
    {
        // The array must not be null; an empty one leaves the node without children.
        for (int i = 0; i < policers.length; i++)
        {
            DefaultMutableTreeNode policerNode = addNode((new StringBuffer("Policer: ")).append(policers[i].getName()).toString(), node);
            addLeafNode((new StringBuffer("Rate: ")).append(policers[i].getRate()).append(" Kbps").toString(), policerNode);
            addLeafNode((new StringBuffer("Maximum Burst: ")).append(policers[i].getBurst()).append(" KB").toString(), policerNode);
            // QosUtil.actionName turns the policer's action value into the text shown.
            addLeafNode((new StringBuffer("Exceed Action: ")).append(QosUtil.actionName(policers[i].getAction())).toString(), policerNode);
        }

    }

    public void buildContent()
    {
        setTitle("QoS Aggregate Policer Details");
        setDescription("qosdagpl");
        super.buildContent();
    }
}
