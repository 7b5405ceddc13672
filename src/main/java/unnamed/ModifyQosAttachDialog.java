/*
 * Dialog for changing the ingress policy, and the egress policy if the interface supports it, on
 * the rows selected in the owner's attach table. buildContent fills the combo boxes from copies of
 * the owner's choice lists and preselects the current policies when exactly one row is selected.
 * matches() writes changed, non-blank choices into each selected entry and then removes the
 * selected rows from the table. apply() reselects the choice that matches the stored policy.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class ModifyQosAttachDialog
    extends WizardPanel
{

    /**
     * Supplies the selected rows, the choice lists and the selected interface.
     */
    private final PolicyAttachPanel owner;
    ComboBoxField ingressBox;
    ComboBoxField egressBox;
    List ingressChoices;
    List egressChoices;
    EntryList ingressPolicy;
    EntryList egressPolicy;

    ModifyQosAttachDialog(PolicyAttachPanel owner, CmsApplet pcontext)
    {
        super(pcontext, 2);
        this.owner = owner;
    }

    public void buildContent()
    {
        setTitle("Modify QoS Policy Attach");
        setDescription("qosmdatt");
        // At least one row must be selected; only a single selection sets target.
        List targets = owner.attachTable.getSelectedItems();
        PolicyEntry target = null;
        if (targets.size() == 1)
        {
            target = (PolicyEntry)targets.get(0);
        }

        MessageField interfaceField = new MessageField("Interface: ", "Multiple");
        if (target != null)
        {
            interfaceField.setMessage(target.getName());
        }

        interfaceField.setState((byte)3);
        addVisitor(interfaceField);
        ingressPolicy = null;
        // The owner's list is copied, so adding a blank entry does not change the owner's list.
        ingressChoices = new Vector(owner.ingressPolicyChoices);
        if (targets.size() > 1)
        {
            // For several rows a blank first entry is added; matches() turns its empty name into
            // null and leaves ingress unchanged.
            ingressChoices.add(0, new EntryList(""));
        } else
        {
            ingressPolicy = target.getInMatch();
        }
        ingressBox = new ComboBoxField("Ingress: ", ingressChoices.toArray());
        ingressBox.addListener((Visitor) this);
        addVisitor(ingressBox);
        // Without this feature egressBox stays null, and matches() and onBeforeShow skip egress.
        if (owner.selectedInterface.hasFeature("Egress QoS Policy"))
        {
            egressPolicy = null;
            egressChoices = new Vector(owner.egressPolicyChoices);
            if (targets.size() > 1)
            {
                egressChoices.add(0, new EntryList(""));
            } else
            {
                egressPolicy = target.getOutMatch();
            }
            egressBox = new ComboBoxField("Egress: ", egressChoices.toArray());
            addVisitor(egressBox);
        } else
        {
            egressBox = null;
        }
        if (target != null)
        {
            ingressBox.setValue(target.getInMatchName());
            if (egressBox != null)
            {
                egressBox.setValue(target.getOutMatchName());
            }
        }
    }

    protected void onBeforeShow()
    {
        ingressBox.setHelpId("qplmd1");
        if (egressBox != null)
        {
            egressBox.setHelpId("qplmd2");
        }
    }

    /**
     * Ingress and egress are written only when their box reports a change and a policy is chosen.
     * Returning true follows the row updates and the row removal.
     */
    public boolean matches(Action action)
    {
        ingressPolicy = (EntryList)ingressBox.getSelectedItem();
        if (ingressPolicy.getName().equals(""))
        {
            ingressPolicy = null;
        }
        egressPolicy = null;
        if (egressBox != null)
        {
            egressPolicy = (EntryList)egressBox.getSelectedItem();
        }
        for (Iterator i = owner.attachTable.getSelectedItems().iterator(); i.hasNext();)
        {
            PolicyEntry target = (PolicyEntry)i.next();
            if (ingressBox.isChanged() && ingressPolicy != null)
            {
                target.setInMatch(ingressPolicy);
            }
            if (egressBox != null && egressBox.isChanged() && egressPolicy != null)
            {
                target.setOutMatch(egressPolicy);
            }
        }
        owner.attachTable.deleteSelectedRows();
        return true;
    }

    /**
     * Selects the choice that matches the stored policy; if several match, the last one wins.
     */
    public void apply(Action action)
    {
        if (ingressPolicy != null)
        {
            for (Iterator i = ingressChoices.iterator(); i.hasNext(); )
            {
                EntryList policy = (EntryList)i.next();
                if (ingressPolicy != null && policy.matches(ingressPolicy))
                {
                    ingressBox.setValue(policy);
                }
            }

        }
        if (egressChoices != null && egressPolicy != null)
        {
            for (Iterator i = egressChoices.iterator(); i.hasNext(); )
            {
                EntryList policy = (EntryList)i.next();
                if (policy.matches(egressPolicy))
                {
                    egressBox.setValue(policy);
                }
            }

        }
    }

}
