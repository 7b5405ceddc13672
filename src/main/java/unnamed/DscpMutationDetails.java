/*
 * Shows each DSCP mutation table as a tree, with one branch per table labelled by its name and one
 * leaf per entry of its value array.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public class DscpMutationDetails extends TreePage
{

    protected Object items[];

    public DscpMutationDetails(CmsApplet pcontext, Object policies[])
    {
        super(pcontext);
        items = policies;
    }

    protected void populate(DefaultMutableTreeNode node)
    {
        for (int i = 0; i < items.length; i++)
        {
            NamedArray mutationTable = (NamedArray)items[i];
            DefaultMutableTreeNode mutationNode = addNode((new StringBuffer("Table: ")).append(mutationTable.getName()).toString(), node);
            int mappingValues[] = mutationTable.getValues();
            for (int j = 0; j < mappingValues.length; j++)
            {
                // Each leaf pairs the array position with the value stored there, e.g. position 3
                // holding 24 reads "3 -> 24".
                addLeafNode(new String((new StringBuffer(String.valueOf(j))).append(" -> ").append(mappingValues[j]).toString()), mutationNode);
            }

        }

    }

    public void buildContent()
    {
        setTitle("DSCP Mutation Table Details");
        setDescription("qosdtmut");
        super.buildContent();
    }
}
