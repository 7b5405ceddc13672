/*
 * Shows a device's QoS policy maps in an editable list and, when the list is committed, sends its
 * pending deletes, modifications and creates to the device through the CLI. apply loads the
 * selected device, the policy names, the class maps and, where supported, the aggregate policers.
 * createPage uses that state to open an editor or a details page for the Create, Modify and
 * Details buttons. The device field must be set by apply or by a parent change before the send
 * methods or createPage run. Each send reports back to the list with onAdded, onReplaced or
 * onRemoved, and finishEdit then closes the edit.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Lists a device's QoS policies and pushes creates, modifications and deletes to the device when
 * the panel is committed.
 */
public class QosPolicyListPanel extends WizardPanel
{

    /**
     * Set from the parent selector in apply and on a parent change; every CLI call takes its
     * switch id from it.
     */
    protected Device device;
    /**
     * Filled by getAggregates, which reads the device's class maps, and passed to the editor.
     */
    Vector policies;
    /**
     * Aggregate policers read from the device, or an empty Vector when unsupported; createPage
     * clones it.
     */
    Vector aggregatePolicers;
    protected DeviceSelectorPanel parentPanel;
    protected FormSection tabPanel;
    /**
     * Holds the base items together with the pending added, changed and removed policies until
     * matches sends them.
     */
    private ItemListPanel policyTable;
    protected FactoryPageItem createButton;
    protected FactoryPageItem modifyButton;
    protected FactoryPageItem detailsButton;
    protected LabeledButton deleteButton;

    public QosPolicyListPanel(CmsApplet pcontext, DeviceSelectorPanel _parentPanel)
    {
        super(pcontext);
        parentPanel = _parentPanel;
    }

    /**
     * Sends each added policy to the device, asking the user first when the policy is over 128
     * classes or 8 policers.
     */
    public void createPolicies(Iterator toCreate)
    {
        CliDevice cli = device.getCli();
        String devName = device.getSwitchId();
        do
        {
            if (!toCreate.hasNext())
            {
                break;
            }
            EntryList policy = (EntryList)toCreate.next();
            // Declining this prompt stops processing of all remaining policies, not only this one.
            if (policy.getEntries().size() > 128 && !checkValue((new StringBuffer("The policy \"")).append(policy.getName()).append("\" contains more than 128 classes,\n").append("which means it cannot be attached to interfaces.\nAre you sure ").append("you wish to apply this configuration?").toString()))
            {
                break;
            }
            // The count restarts for each policy, so the limit applies per policy; the prompt
            // first appears once the ninth policer is counted.
            int policersActive = 0;
            Iterator i = policy.getEntries().iterator();
            do
            {
                if (!i.hasNext())
                {
                    break;
                }
                PolicyMapClass entry = (PolicyMapClass)i.next();
                if (entry.policer != null)
                {
                    policersActive++;
                }
                // Declining here returns at once, so later added policies are neither sent nor
                // added to the table.
                if (policersActive > 8 && !checkValue((new StringBuffer("The policy \"")).append(policy.getName()).append("\" contains more than 8 policers,\n").append("which means it cannot be attached to interfaces.\nAre you sure ").append("you wish to apply this configuration?").toString()))
                {
                    return;
                }
            } while (true);
            try
            {
                // A failed create shows the device message but does not stop the loop.
                cli.createPolicyMap(devName, policy);
            }
            catch (DeviceException ne)
            {
                showError(ne.getMessage());
            }
            // The row is recorded as added even when the device call failed and an error was
            // shown.
            policyTable.onAdded(policy, true, "");
        } while (true);
    }

    public void buildContent()
    {
        setTitle("Configure");
        setDescription("qosplicy");
        setModes(new Object[] {
            "Expert", "Guide"
        });
        tabPanel = new FormSection(false);
        tabPanel.setTitle("QoS Policies");
        tabPanel.setTitled(true);
        addVisitor(tabPanel);
        policyTable = new ItemListPanel();
        policyTable.setPreferredSize(100, 200);
        tabPanel.addVisitor(policyTable);
        FormSection buttonBar = new FormSection();
        buttonBar.setFillEnabled(true);
        tabPanel.addVisitor(buttonBar);
        createButton = new FactoryPageItem("Create", this);
        createButton.setPriority(3);
        modifyButton = new FactoryPageItem("Modify", this);
        modifyButton.setPriority(3);
        // Modify and Details stay disabled until onSectionDeactivated sees a selection.
        modifyButton.setEnabled(false);
        detailsButton = new FactoryPageItem("Details", this);
        detailsButton.setEnabled(false);
        // Delete is a plain button handled in onSectionChanged, while the factory items get their
        // pages from createPage.
        deleteButton = new LabeledButton("Delete");
        deleteButton.setPriority(3);
        deleteButton.setEnabled(false);
        detailsButton.setPriority(1);
        buttonBar.addVisitor(createButton);
        buttonBar.addVisitor(modifyButton);
        buttonBar.addVisitor(detailsButton);
        buttonBar.addVisitor(deleteButton);
        deleteButton.addListener((SectionListener) this);
        policyTable.addListener((SectionListener) this);
        policyTable.addListener((Visitor) this);
    }

    public void deletePolicies(Iterator toDelete)
    {
        CliDevice cli = device.getCli();
        String devName = device.getSwitchId();
        do
        {
            if (!toDelete.hasNext())
            {
                break;
            }
            EntryList policy = (EntryList)toDelete.next();
            try
            {
                // Policies are deleted by name only.
                cli.deletePolicyMap(devName, policy.getName());
            }
            catch (DeviceException ns)
            {
                showError(ns.getMessage());
            }
            // The removal is recorded even when the device call failed.
            policyTable.onRemoved(policy, true, "");
        } while (true);
    }

    protected Vector getAttachedPolicies()
    {
        // Source of aggregatePolicers: the device's policers.
        return device.getCli().getPolicers(device.getSwitchId());
    }

    protected Vector getAggregates()
    {
        // Source of the policies field: the device's class maps.
        return device.getCli().getClassMaps(device.getSwitchId());
    }

    public Vector getPolicyList()
    {
        return device.getCli().getPolicyMaps(device.getSwitchId());
    }

    /**
     * Gives the editor only those aggregate policers not already used by another policy. The
     * policy being modified is skipped, so it keeps its own policers.
     */
    public WizardPanel createPage(FactoryPageItem selection)
    {
        WizardPanel qosPage = null;
        // Works on a copy so removing used policers leaves the panel's full list intact, and that
        // full list is also passed to the editor.
        Vector aggPolicers = (Vector) aggregatePolicers.clone();
        
        if (selection == createButton || selection == modifyButton)
        {
            List items = policyTable.getItems();
            EntryList selectionPolicy = null;
            if (selection == modifyButton)
            {
                // Modify is enabled only with exactly one row selected, so the first selected item
                // is the policy being edited.
                selectionPolicy = (EntryList)policyTable.getSelectedItems().get(0);
            }
            for (int i = 0; i < items.size(); i++)
            {
                EntryList policy2 = (EntryList)items.get(i);
                // Compared by identity, so only that same object is skipped, not another policy
                // with the same name.
                if (selectionPolicy != null && policy2 == selectionPolicy)
                {
                    continue;
                }
                for (Iterator i2 = policy2.getEntries().iterator(); i2.hasNext();)
                {
                    PolicyMapClass entry = (PolicyMapClass)i2.next();
                    // Policers without a name are never matched. For example, if policies A and B
                    // both use aggregate P and P appears once, A's entry removes it and B's entry
                    // finds nothing.
                    if (entry.policer != null && entry.policer.getName() != null)
                    {
                        Iterator i3 = aggPolicers.iterator();
                        do
                        {
                            if (!i3.hasNext())
                            {
                                break;
                            }
                            PolicerEntry aggregate = (PolicerEntry)i3.next();
                            if (aggregate.getName().equals(entry.policer.getName()))
                            {
                                // Only the first policer with a matching name is removed, and the
                                // loop breaks at once so removing during iteration is not a
                                // problem.
                                aggPolicers.remove(aggregate);
                                break;
                            }
                        } while (true);
                    }
                }

            }

        }
        if (selection == createButton)
        {
            // The editor gets both the trimmed copy of free policers and the full list.
            qosPage = new QosPolicyEditor(context, policyTable, policies, aggPolicers, aggregatePolicers, device);
        } else
        if (selection == modifyButton)
        {
            EntryList selectedItem = (EntryList)policyTable.getSelectedItems().get(0);
            qosPage = new QosPolicyEditor(context, policyTable, policies, aggPolicers, aggregatePolicers, selectedItem, device);
        } else
        if (selection == detailsButton)
        {
            // Unlike Modify, Details covers every selected policy.
            Object selectedPolicies[] = policyTable.getSelectedItems().toArray();
            EntryList policyArray[] = new EntryList[selectedPolicies.length];
            for (int i = 0; i < policyArray.length; i++)
            {
                policyArray[i] = (EntryList)selectedPolicies[i];
            }

            return new QosPolicyDetailsPage(context, policyArray, device);
        }
        return qosPage;
    }

    public void modifyPolicies(Iterator toModify)
    {
        CliDevice cli = device.getCli();
        String devName = device.getSwitchId();
        do
        {
            if (!toModify.hasNext())
            {
                break;
            }
            // Each change pairs the old policy in first with the edited one in second; the limits
            // are checked on the edited one.
            DevicePair p = (DevicePair)toModify.next();
            EntryList policy = (EntryList)p.second;
            // Declining here stops all remaining modifications.
            if (policy.getEntries().size() > 128 && !checkValue((new StringBuffer("The policy \"")).append(policy.getName()).append("\" contains more than 128 classes,\n").append("which means it cannot be attached to interfaces.\nAre you sure ").append("you wish to apply this configuration?").toString()))
            {
                break;
            }
            int policersActive = 0;
            Iterator i = policy.getEntries().iterator();
            do
            {
                if (!i.hasNext())
                {
                    break;
                }
                PolicyMapClass entry = (PolicyMapClass)i.next();
                if (entry.policer != null)
                {
                    policersActive++;
                }
                if (policersActive > 8 && !checkValue((new StringBuffer("The policy \"")).append(policy.getName()).append("\" contains more than 8 policers,\n").append("which means it cannot be attached to interfaces.\nAre you sure ").append("you wish to apply this configuration?").toString()))
                {
                    // This returns only from modifyPolicies, so matches still goes on to send the
                    // added policies.
                    return;
                }
            } while (true);
            try
            {
                // Both the old and the new version go to the CLI call.
                cli.modifyPolicyMap(devName, (EntryList)p.first, (EntryList)p.second);
            }
            catch (DeviceException ns)
            {
                showError(ns.getMessage());
            }
            // The replacement is recorded even when the device call failed.
            policyTable.onReplaced(p, true, "");
        } while (true);
    }

    public void onSectionDeactivated(Action v)
    {
        if (v == policyTable)
        {
            boolean somethingSelected = !policyTable.isSelectionEmpty();
            boolean multipleSelected = policyTable.getSelectedItems().size() > 1;
            detailsButton.setEnabled(somethingSelected);
            // Modify needs exactly one selection because the editor takes a single policy.
            modifyButton.setEnabled(!multipleSelected && somethingSelected);
            deleteButton.setEnabled(somethingSelected);
        }
    }

    /**
     * Deletes are sent before modifications and creates, so a name freed by a delete can be reused
     * in the same commit.
     */
    public boolean matches(Action v)
    {
        if (v == policyTable)
        {
            deletePolicies(policyTable.getRemovedItems().iterator());
            modifyPolicies(policyTable.getChangedItems().iterator());
            createPolicies(policyTable.getAddedItems().iterator());
            // Runs after all three passes, even when one of them stopped early on a declined
            // prompt.
            policyTable.finishEdit(true, "");
        }
        // Always reports success; device errors were shown to the user instead.
        return true;
    }

    public void apply(Action sender)
    {
        // The device is refetched on every apply, whatever the sender.
        device = parentPanel.getSelectedDevice();
        if (sender == policyTable)
        {
            Vector names = getPolicyList();
            policyTable.setBaseItems(names);
            policies = getAggregates();
            // Aggregate policers are loaded only on devices that support them; otherwise an empty
            // list keeps createPage's clone from failing.
            if (device.hasFeature(">Device>QoS>Aggregate Policers..."))
            {
                aggregatePolicers = getAttachedPolicies();
            } else
            {
                aggregatePolicers = new Vector();
            }
        }
    }

    public void onSectionChanged(Action sender)
    {
        if (sender == deleteButton)
        {
            // Only marks the rows as removed; the device delete is sent at commit time in matches.
            policyTable.removeSelected();
        } else
        if (sender == parentPanel)
        {
            // A new device selection reloads only the names; policies and aggregatePolicers keep
            // their earlier values until apply runs for the list.
            device = parentPanel.getSelectedDevice();
            Vector names = getPolicyList();
            policyTable.setBaseItems(names);
            tabPanel.notifyUpdated();
        }
    }
}
