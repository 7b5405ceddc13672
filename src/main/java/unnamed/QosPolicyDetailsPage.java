/*
 * Fills a tree with one node per policy in policies. Each policy node shows the policy's
 * description and its classes, and each class shows its definition, trust type, set type and
 * value, and any policer. Class maps, VLANs and aggregate policers are fetched once from the
 * device's CLI object and reused for every policy. Classes and named policers are looked up by
 * name in those lists; when a name is not found, the entry's own copy is shown instead.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**  Presents a hierarchical view of a QoS Policy and its component QoS Classes. */
public class QosPolicyDetailsPage extends TreePage {
    protected Device device;
    protected EntryList[] policies;


    public QosPolicyDetailsPage(CmsApplet applet, EntryList[] policies,
            Device device) {
        super(applet);
        this.policies = policies;
        this.device = device;
    }


    public void populate(DefaultMutableTreeNode root) {
        CliDevice cli = device.getCli();
        String deviceName = device.getName();

        Vector vlans = cli.getVlans(deviceName);
        Vector classMaps = cli.getClassMaps(deviceName);

        // Without the aggregate policers feature an empty list is used, so every named policer
        // lookup falls back to the entry's own attributes.
        Vector aggPolicers;
        if (device.hasFeature(">Device>QoS>Aggregate Policers..."))
            aggPolicers = cli.getPolicers(deviceName);
        else
            aggPolicers = new Vector();

        for (int i = 0; i < policies.length; i++) {
            EntryList policy = policies[i];

            DefaultMutableTreeNode policyNode =
                    addNode(
                    new StringBuffer().append("Policy: ").append(policy.getName()).toString(),
                    root);

            // The description leaf is added only when the description is not empty.
            if (!policy.getDescription().equals(""))
                addLeafNode(
                        new StringBuffer()
                        .append("Description: ")
                        .append(policy.getDescription())
                        .toString(),
                        policyNode);

            List entries = policy.getEntries();

            for (int j = 0; j < entries.size(); j++) {
                PolicyMapClass entry = (PolicyMapClass)entries.get(j);
                MatchCriteria qosClass;

                // Resolves the class by the key name of entry.trust in the device's class maps; an
                // entry whose class is not listed is still shown from entry.trust.
                qosClass = QosUtil.findClassMap(classMaps,
                        entry.trust.getKeyName());
                if (qosClass == null) {
                    // Not in the current class list; use the entry's own copy.
                    qosClass = entry.trust;
                }

                DefaultMutableTreeNode classNode = addNode(
                        new StringBuffer().append("Class: ").append(qosClass.getKeyName()).toString(), 
                        policyNode);
                
                // Description, match type and match values go under a separate Class Definition
                // node, while trust, set and policer details hang directly off the class node.
                DefaultMutableTreeNode classDesc = addNode (
                		"Class Definition",
                		classNode);
                
                if (!qosClass.getValue().equals(""))
				{
					addLeafNode(
							new String(
									new StringBuffer().append("Description: ")
											.append(qosClass.getValue())
											.toString()), classDesc);
				}
                
                addLeafNode(
                        new String(
                                new StringBuffer()
                                .append("Match Type: ")
                                .append(QosUtil.matchTypeName(qosClass.getMatchType()))
                                .toString()),
                        classDesc);
                
                // Match values are rendered by QosUtil.describeValue from the match value, the
                // match type and the device's VLAN list.
                addLeafNode(
                        new String(
                                new StringBuffer()
                                .append("Match Values: ")
                                .append(QosUtil.describeValue(qosClass.getMatchValue(), qosClass.getMatchType(), vlans))
                                .toString()),
                        classDesc);

                String trustState = entry.getTrustState();
                if (trustState != null) {
                    addLeafNode(
                            new StringBuffer()
                            .append("Trust Type: ")
                            .append(trustState)
                            .toString(),
                            classNode);
                }

                // The Set Type and Set Value leaves appear only when QosUtil.matchTypeName returns
                // a non-null name for the entry's mark type.
                String setState = QosUtil.matchTypeName(entry.getMarkType());
                if (setState != null) {
                    addLeafNode(
                            new StringBuffer()
                            .append("Set Type: ")
                            .append(setState)
                            .toString(),
                            classNode);
                    addLeafNode(
                            new String(
                                    new StringBuffer()
                                    .append("Set Value: ")
                                    .append(entry.getMarkValue())
                                    .toString()),
                            classNode);
                }

                PolicerEntry policer = entry.policer;
                if (policer != null) {
                    DefaultMutableTreeNode policerNode;

                    PolicerEntry defn = policer;
                    // A policer without a name is defined inline and shown as a plain Policer
                    // node, while a named one is a reference. Example: a reference named p1 that
                    // is absent from aggPolicers gets the node Policer: p1, filled with the
                    // entry's own rate, burst and action.
                    if (policer.getName() == null) {
                        // Policer definition
                        policerNode = addNode("Policer", classNode);
                    } else {
                        // Policer reference
                        defn = QosUtil.findPolicer(aggPolicers, entry.policer
                                .getName());
                        if (defn == null) {
                            // Not in the aggregate policer list;
                            // use the entry's own policer attributes
                            defn = entry.policer;
                        }
                        policerNode = addNode(
                                new StringBuffer()
                                .append("Policer: ")
                                .append(defn.getName())
                                .toString(),
                                classNode);
                    }
                    // From here, policer is whichever definition was resolved, so the rate, burst
                    // and action leaves describe the aggregate policer when one was found.
                    policer = defn;
                    addLeafNode(new String(new StringBuffer().append(
                            "Rate: ").append(policer.getRate()).append(" Kbps")
                            .toString()), policerNode);
                    addLeafNode(new String(new StringBuffer().append(
                            "Maximum Burst: ").append(policer.getBurst())
                            .append(" KB").toString()), policerNode);
                    addLeafNode(new String(new StringBuffer().append(
                            "Exceed Action: ").append(
                            QosUtil.actionName(policer.getAction()))
                            .toString()), policerNode);
                }
            }
        }
    }


    public void buildContent() {
        // Title and description are set before the base class builds the page.
        setTitle("QoS Policy Details");
        setDescription("qosdplcy");

        super.buildContent();
    }


    protected void onBeforeShow() {
        scrollPage.setHelpId("qosdplcy"); // General help for page
    }


}
