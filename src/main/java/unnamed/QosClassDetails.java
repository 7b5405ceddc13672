/*
 * Shows QoS classes as a tree with one branch per class, named by its key. Each branch gets a
 * description leaf when the description is not empty, and match type and match value leaves when a
 * match value exists. The device's VLAN list is read once from its CLI and passed to
 * QosUtil.describeValue for every class. onBeforeShow sets the help id of the scroll page.
 */
package unnamed;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class QosClassDetails extends TreePage
{

    protected Device device;
    protected MatchCriteria classes[];

    public QosClassDetails(CmsApplet pcontext, MatchCriteria mapClasses[], Device dev)
    {
        super(pcontext);
        classes = mapClasses;
        device = dev;
    }

    protected void populate(DefaultMutableTreeNode node)
    {
        // Read once before the loop and reused for every class, so only one CLI request is made
        // per populate call.
        Vector vlans = device.getCli().getVlans(device.getSwitchId());
        for (int i = 0; i < classes.length; i++)
        {
            DefaultMutableTreeNode classNode = addNode((new StringBuffer("Class: ")).append(classes[i].getKeyName()).toString(), node);
            if (!classes[i].getValue().equals(""))
            {
                addLeafNode((new StringBuffer("Description: ")).append(classes[i].getValue()).toString(), classNode);
            }
            // A class without a match value shows only its name and, if present, its description.
            if (classes[i].getMatchValue() != null)
            {
                addLeafNode(new String((new StringBuffer("Match Type: ")).append(QosUtil.matchTypeName(classes[i].getMatchType())).toString()), classNode);
                addLeafNode(new String((new StringBuffer("Match Values: ")).append(QosUtil.describeValue(classes[i].getMatchValue(), classes[i].getMatchType(), vlans)).toString()), classNode);
            }
        }

    }

    public void buildContent()
    {
        setTitle("QoS Class Details");
        setDescription("qosdclas");
        super.buildContent();
    }

    protected void onBeforeShow()
    {
        scrollPage.setHelpId("qosdclas");
    }
}
