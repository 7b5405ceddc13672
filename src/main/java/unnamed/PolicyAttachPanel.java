/*
 * Wizard page that shows, per interface of the selected device, which policy map is attached for
 * ingress and, when the device has the "Egress QoS Policy" feature, for egress, and lets the user
 * change them in a table. apply reads the device's policy maps, filters them into ingress and
 * egress candidates, puts a "none" entry first in each list and links every interface row to its
 * matching choice. matches sends each changed row to the device through applyPortSettings and
 * commits it in the table. The candidate finders use selectedInterface, so apply sets it from the
 * owner panel before calling them.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PolicyAttachPanel extends WizardPanel
{
    /**
     * Column titles when egress policies are supported; INGRESS_HEADERS leaves out the egress
     * column.
     */
    public static final String[] FULL_HEADERS = {
      "Interface", "Ingress Policy", "Egress Policy"};
    public static final String[] INGRESS_HEADERS = {
      "Interface", "Ingress Policy"};
    protected Device selectedInterface;
    protected DeviceSelectorPanel owner;
    protected FormSection panel6;
    protected ItemTablePanel attachTable;
    protected FactoryPageItem modifyButton;
    /**
     * Choice lists built in apply, each with a "none" entry at index 0 that rows without a policy
     * are linked to.
     */
    protected List ingressPolicyChoices;
    protected List egressPolicyChoices;

    public PolicyAttachPanel(CmsApplet cmsapplet, DeviceSelectorPanel deviceselectorpanel)
    {
        super(cmsapplet);
        owner = deviceselectorpanel;
    }

    public void buildContent()
    {
        setTitle("Attach");
        panel6 = new FormSection();
        panel6.setTitled(true);
        addVisitor(panel6);
        attachTable = new ItemTablePanel();
        attachTable.addListener((Visitor) this);
        attachTable.setSelectionMode(2);
        attachTable.setPreferredSize(400, 180);
        panel6.addVisitor(attachTable);
        modifyButton = new FactoryPageItem("Modify", this);
        // Modify stays disabled until onSectionDeactivated finds at least one selected row.
        modifyButton.setEnabled(false);
        modifyButton.setPriority(3);
        panel6.addVisitor(modifyButton);
        attachTable.addListener((Visitor) this);
        attachTable.addListener((SectionListener) this);
    }

    /**
     * A policy map is an egress candidate when it has at most 128 entries, at most 8 of its
     * classes carry a policer, and every class's trust key names a class map of match type 1; e.g.
     * a map of 3 classes, 2 policed, all naming such class maps qualifies, but one class naming an
     * unknown class map rejects the whole map.
     */
    protected Vector findEgressCandidates()
    {
        CliDevice clidevice = selectedInterface.getCli();
        String s = selectedInterface.getSwitchId();
        Vector vector = clidevice.getClassMaps(s);
        Vector vector1 = clidevice.getPolicyMaps(s);
        Vector vector2 = new Vector();
        int i = 0;
        do
        {
            if(i >= vector1.size())
            {
                break;
            }
            boolean flag = true;
            int j = 0;
            EntryList entrylist = (EntryList)vector1.get(i);
            List list = entrylist.getEntries();
            // Maps with more than 128 entries are skipped without scanning.
            if(list.size() > 0x80)
            {
                i++;
            } else
            {
                Iterator iterator = list.iterator();
                do
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    PolicyMapClass qostrustentry = (PolicyMapClass)iterator.next();
                    String s1 = qostrustentry.trust.getKeyName();
                    if(qostrustentry.policer != null)
                    {
                        j++;
                    }
                    MatchCriteria matchcriteria = QosUtil.findClassMap(vector, s1);
                    // A class whose class map is missing or of another match type fails the map
                    // and ends its scan.
                    if(matchcriteria == null || matchcriteria.getMatchType() != 1)
                    {
                        flag = false;
                        break;
                    }
                } while(true);
                // e.g. 9 policed classes exceed the limit of 8 and the map is left out.
                if(flag && j <= 8)
                {
                    vector2.add(entrylist);
                }
                i++;
            }
        } while(true);
        return vector2;
    }

    /**
     * Ingress candidates use the same size and policer-count limits with no class map check, so
     * for the same policy maps every egress candidate is also an ingress candidate.
     */
    protected Vector findIngressCandidates()
    {
        CliDevice clidevice = selectedInterface.getCli();
        String s = selectedInterface.getSwitchId();
        Vector vector1 = clidevice.getPolicyMaps(s);
        Vector vector2 = new Vector();
        int i = 0;
        do
        {
            if(i >= vector1.size())
            {
                break;
            }
            int j = 0;
            EntryList entrylist = (EntryList)vector1.get(i);
            List list = entrylist.getEntries();
            if(list.size() > 0x80)
            {
                i++;
            } else
            {
                Iterator iterator = list.iterator();
                do
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    PolicyMapClass qostrustentry = (PolicyMapClass)iterator.next();
                    if(qostrustentry.policer != null)
                    {
                        j++;
                    }
                } while(true);
                if(j <= 8)
                {
                    vector2.add(entrylist);
                }
                i++;
            }
        } while(true);
        return vector2;
    }

    /**
     * Returns the Modify dialog page for the Modify button and null for any other item.
     */
    public WizardPanel createPage(FactoryPageItem factorypageitem)
    {
        if(factorypageitem == modifyButton)
        {
            return new ModifyQosAttachDialog(this, super.context);
        } else
        {
            return null;
        }
    }

    public void onSectionDeactivated(Action action)
    {
        if(action == attachTable)
        {
            // e.g. selecting two rows enables Modify, and clearing the selection disables it
            // again.
            modifyButton.setEnabled(attachTable.getSelectedItems().size() > 0);
        }
    }

    /**
     * For each changed pair the device gets the switch id, the name of the first entry, the first
     * entry's ingress and egress names, then the second entry's ingress and egress names, with
     * "none" sent as an empty string.
     */
    public boolean matches(Action action) throws ApplyException
    {
        selectedInterface = owner.getSelectedDevice();
        CliDevice clidevice = selectedInterface.getCli();
        String s = selectedInterface.getSwitchId();
        boolean flag = true;
        for(Iterator iterator = attachTable.getChangedItems().iterator(); iterator.hasNext();)
        {
            ValuePair valuepair = (ValuePair)iterator.next();
            PolicyEntry policyentry = (PolicyEntry)valuepair.second;
            PolicyEntry policyentry1 = (PolicyEntry)valuepair.first;
            String s1 = policyentry.getInMatchName();
            if(s1.equals("none"))
            {
                s1 = "";
            }
            String s2 = policyentry.getOutMatchName();
            if(s2.equals("none"))
            {
                s2 = "";
            }
            String s3 = policyentry1.getInMatchName();
            if(s3.equals("none"))
            {
                s3 = "";
            }
            String s4 = policyentry1.getOutMatchName();
            if(s4.equals("none"))
            {
                s4 = "";
            }
            // Rows are applied and committed one at a time, so on the first device failure the
            // error is shown and false returned, rows already sent stay committed, and finishEdit
            // is not reached.
            try
            {
                clidevice.applyPortSettings(s, policyentry1.getName(), s3, s4, s1, s2);
                attachTable.commitReplace(valuepair, true, null);
            }
            catch(DeviceException cmsexception)
            {
                showError(cmsexception.getMessage());
                return false;
            }
        }

        // Reached only after every changed row was applied; flag is never set to false, so a full
        // pass returns true.
        attachTable.finishEdit(true, null);
        return flag;
    }

    public void apply(Action action) throws ApplyException
    {
        selectedInterface = owner.getSelectedDevice();
        ingressPolicyChoices = findIngressCandidates();
        // Index 0 makes "none" the first combo choice and the entry that rows with an empty
        // ingress name are linked to below.
        ingressPolicyChoices.add(0, new EntryList("none"));
        ComboBoxField comboboxfield = new ComboBoxField(ingressPolicyChoices.toArray());
        if(selectedInterface.hasFeature("Egress QoS Policy"))
        {
            egressPolicyChoices = findEgressCandidates();
            egressPolicyChoices.add(0, new EntryList("none"));
            ComboBoxField comboboxfield1 = new ComboBoxField(egressPolicyChoices.toArray());
            attachTable.setData(FULL_HEADERS);
            ItemTablePanel itemtablepanel = attachTable;
            // Only the policy columns are editable; the interface column stays false and gets no
            // cell editor.
            boolean aflag[] = new boolean[3];
            aflag[1] = true;
            aflag[2] = true;
            itemtablepanel.setEnabledFlags(aflag);
            attachTable.setColumns(new CellEditorSource[] {
                null, comboboxfield, comboboxfield1
            });
        } else
        {
            attachTable.setData(INGRESS_HEADERS);
            ItemTablePanel itemtablepanel1 = attachTable;
            boolean aflag1[] = new boolean[2];
            aflag1[1] = true;
            itemtablepanel1.setEnabledFlags(aflag1);
            attachTable.setColumns(new CellEditorSource[] {
                null, comboboxfield
            });
        }
        // Each interface row is linked to the choice object whose name equals its stored name so
        // the combo shows it selected, and an empty name links to "none" at index 0.
        AbstractList abstractlist = selectedInterface.getCli().getInterfacePolicies(selectedInterface.getSwitchId());
        for(Iterator iterator = abstractlist.iterator(); iterator.hasNext();)
        {
            PolicyEntry policyentry = (PolicyEntry)iterator.next();
            String s2 = policyentry.getInMatchName();
            if(s2.equals(""))
            {
                policyentry.setInMatch((EntryList)ingressPolicyChoices.get(0));
            } else
            {
                Iterator iterator2 = ingressPolicyChoices.iterator();
                do
                {
                    if(!iterator2.hasNext())
                    {
                        break;
                    }
                    EntryList entrylist = (EntryList)iterator2.next();
                    // When no candidate has the row's name, e.g. a map with more than 128 entries,
                    // setInMatch is not called for that row.
                    if(!entrylist.getName().equals(s2))
                    {
                        continue;
                    }
                    policyentry.setInMatch(entrylist);
                    break;
                } while(true);
            }
            if(selectedInterface.hasFeature("Egress QoS Policy"))
            {
                String s3 = policyentry.getOutMatchName();
                if(s3.equals(""))
                {
                    policyentry.setOutMatch((EntryList)egressPolicyChoices.get(0));
                } else
                {
                    for(Iterator iterator1 = egressPolicyChoices.iterator(); iterator1.hasNext();)
                    {
                        EntryList entrylist1 = (EntryList)iterator1.next();
                        if(entrylist1.getName().equals(s3))
                        {
                            policyentry.setOutMatch(entrylist1);
                            break;
                        }
                    }

                }
            }
        }

        // Rows are handed to the table only after all links are set.
        attachTable.setItems(abstractlist);
    }
}
