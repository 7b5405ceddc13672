/*
 * Turns a list of video server addresses into configuration on one device. apply reads the
 * selected device's interfaces, policy maps, class maps, ACLs and interface policies into the
 * shared maps and interface list. The Add button then builds one PolicyRow per address, pre-fills
 * its interface from the first Ethernet interface on the same subnet, and puts the row in both the
 * server list and the interface table. accept flags an empty server list and rows with no
 * interface. collectResults walks the table rows and sends each server's setup through the device
 * CLI, reusing what apply found on the device. apply must run before Add or collectResults, since
 * both read the maps and list it fills.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Builds, per video server, an ACL, a QoS class and a policer entry, adds them to an ingress
 * policy on the chosen interface, then configures egress queues across the cluster.
 */
public class VideoWizard extends ConfigurationPanel implements
        SelectionObserver {

    DeviceSelectorPanel deviceSelector;

    FormSection serverPanel;

    StringField serverIpField;

    LabeledButton addButton, removeButton;

    ItemListPanel serverList;

    FormSection mappingPanel;

    ItemTablePanel interfaceTable;

    ComboBoxField interfaceCombo;

    LabeledButton advancedButton;
    /**
     * Interface policies exactly as the CLI returns them in apply; only those with a non-empty
     * match name are copied into policyMap.
     */
    Vector policyTemplates;
    /**
     * InfoRecords whose label contains "Ethernet", in device order; Add searches them in this
     * order for a subnet match, and apply empties the list on a device error.
     */
    List ethernetInterfaces;
    /**
     * Each map is keyed by name and rebuilt on every apply. policyMap holds interface policies,
     * looked up by a row's interface name; egressPolicies holds the device's policy maps;
     * qosClasses its class maps; aclsByName its ACLs. collectResults also adds each new policy to
     * egressPolicies, so the next generated name skips it.
     */
    HashMap policyMap, egressPolicies, qosClasses, aclsByName;

    /**
     * Column 0 holds the server address and is read-only; column 1 takes the interface combo that
     * apply installs.
     */
    public static final String[] COLUMN_NAMES = { "Video Server", "Interface" };

    public VideoWizard(CmsApplet context) {
        super(context);
    }

    public void buildPages() {

        setTitle("Video Wizard");
        setDescription("videowiz");

        showMessage("Welcome to the AVVID Video Wizard.");

        deviceSelector = new DeviceSelectorPanel(context, null, this);
        deviceSelector.setDeviceFilterPattern(">Device>AVVID Wizards>Video...");
        addItemField(deviceSelector);

        serverPanel = new FormSection(false);
        serverPanel.setTitled(true);
        serverPanel.setObserver((SelectionObserver) this);
        serverPanel.setTitleText("Enter Video Server IP Addresses");
        addVisitor(serverPanel);

        FormSection tempPanel;

        tempPanel = new FormSection();
        serverPanel.addVisitor(tempPanel);
        tempPanel.setTitle("Video Server IP Address:");

        serverIpField = new IpAddressField("");
        serverIpField.setIgnoreChanges(false);
        // Each edit reaches onSectionChanged, which enables Add only while the trimmed text is
        // non-blank.
        serverIpField.addListener((SectionListener) this);
        tempPanel.addVisitor(serverIpField);

        tempPanel = new FormSection();
        tempPanel.setFillEnabled(true);

        addButton = new LabeledButton("Add");
        addButton.setIcon(new ImageIcon(getClass().getResource(
                "/images/rarrow.gif")), 13);
        addButton.setEnabled(false);
        addButton.addListener((SectionListener) this);
        tempPanel.addVisitor(addButton);

        removeButton = new LabeledButton("Remove");
        removeButton.setEnabled(false);
        removeButton.addListener((SectionListener) this);
        tempPanel.addVisitor(removeButton);

        serverPanel.addVisitor(tempPanel);

        tempPanel = new FormSection();
        tempPanel.setTitle("Video Servers");
        serverPanel.addVisitor(tempPanel);

        serverList = new ItemListPanel();
        serverList.addListener((SectionListener) this);
        // Registered as an Acceptor as well, so accept can flag an empty server list.
        serverList.addListener((Acceptor) this);
        tempPanel.addVisitor(serverList);

        mappingPanel = new FormSection();
        mappingPanel.setTitleText("Specify Connection Point");
        mappingPanel.setTitled(true);
        addVisitor(mappingPanel);

        interfaceTable = new ItemTablePanel(COLUMN_NAMES);
        // Only the interface column can be edited; the server column keeps the address fixed when
        // Add ran.
        interfaceTable.setEnabledFlags(new boolean[] { false, true });
        interfaceTable.setPreferredSize(300, 100);
        interfaceTable.addListener((SectionListener) this);
        interfaceTable.addListener((Acceptor) this);
        // Placeholder only; apply replaces it with a combo of the device's port names and sets
        // that as the column-1 editor.
        interfaceCombo = new ComboBoxField();

        mappingPanel.addVisitor(interfaceTable);

        // Built with this panel as its factory, so opening it goes through createWizardPage.
        advancedButton = new FactoryPageItem("Advanced Options...", this);
        advancedButton.setDatePart(new LayoutConstraints(13, 0, 0));
        mappingPanel.addVisitor(advancedButton);

    }

    public void collectResults(ConfigSource collectContext) {
        Device d = getConfigContext();
        CliDevice api = d.getCli();
        String deviceName = d.getName();
        // Maps an interface name to the policy used for it during this run, so a second server on
        // the same interface adds its entry to that policy instead of starting another.
        HashMap endPointMatches = new HashMap();
        PolicyEntry pe = null;
        String egressPolicyName = "";

        Iterator iter = interfaceTable.getItems().iterator();

        while (iter.hasNext()) {
            try {
                PolicyRow p = (PolicyRow) iter.next();

                String aclName = new StringBuffer().append("videowizard_").append(
                        p.name.replace('.', '-')).toString();
                AccessList acl = null;
                EntryList policy = null;
                MatchCriteria epg = null;

                // An ACL already on the device with this name is reused; otherwise a single
                // permit-host entry for the server is built.
                if (aclsByName.containsKey(aclName)) {
                    acl = (AccessList) aclsByName.get(aclName);
                } else {
                    acl = new AccessList();
                    acl.type = 0;
                    acl.name = aclName;
                    acl.enabled = false;
                    AddressSpec spec = new AddressSpec();
                    spec.address = "permit";
                    spec.hostAddress = p.name;
                    spec.keyword = "host";
                    spec.port = "";
                    acl.entries.add(spec);
                }
                String configBanner = new StringBuffer().append(
                        "For Video Server ").append(p.name).append(":\n").toString();
                collectContext
                        .addSection(new StringBuffer().append(configBanner)
                                .append("\tCreating ACL for server IP address")
                                .toString());
                // Sent whether the ACL was found on the device or built just above.
                api.createNamedAcl(deviceName, acl);

                String qosClassName = aclName;

                // An existing class with this name is reused and not sent again; a new one matches
                // traffic through the ACL's name.
                if (qosClasses.containsKey(qosClassName)) {
                    epg = (MatchCriteria) qosClasses.get(qosClassName);
                } else {
                    epg = new MatchCriteria(qosClassName, "",
                            (byte) 3, acl.name);
                    collectContext
                            .addSection("\tCreating QoS class to match ACL");
                    api.createClassMap(deviceName, epg);
                }

                PolicerEntry policer = new PolicerEntry(null);
                policer.setAction((byte) 1);
                policer.setBurst(p.maxSize);
                policer.setRate(p.timeout);

                // The new entry refers to the QoS class and policer built just above, so it must
                // be created after them.
                PolicyMapClass entry = new PolicyMapClass("Not Trusted",
                        (byte) 1, (byte) 34, epg, policer);

                String egressPolicyMatchName;
                boolean createPolicy = false;

                // whether or not we've already recorded a match
                if (endPointMatches.containsKey(p.policyName)) {
                    policy = (EntryList) endPointMatches.get(p.policyName);
                }
                // no match, have there been any in the system?
                else if (!policyMap.containsKey(p.policyName)) {
                    createPolicy = true;
                    egressPolicyName = "videowizard_policy";
                    // The counter starts at 2, so the names tried are videowizard_policy,
                    // videowizard_policy2, videowizard_policy3 and so on, until one is not already
                    // in egressPolicies.
                    int ctr = 2;
                    while (egressPolicies.containsKey(egressPolicyName)) {
                        egressPolicyName = new StringBuffer().append("videowizard_policy").append(
                                ctr++).toString();
                    }
                    policy = new EntryList(egressPolicyName);
                }
                // there has been at least one match; is it wizard-generated?
                else {
                    egressPolicyMatchName = ((PolicyEntry) policyMap.get(p.policyName)).getInMatchName();
                    if (egressPolicyMatchName.startsWith("videowizard_policy")) {
                        policy = (EntryList) egressPolicies.get(egressPolicyMatchName);
                    } else {
                        policy = (EntryList) egressPolicies.get(egressPolicyMatchName);
                    }
                    endPointMatches.put(p.policyName, policy);
                }
                Vector pl = policy.getEntries();
                // Inserted at index 0, so the newest video entry comes ahead of earlier entries.
                pl.add(0, entry);
                policy.setEntries(pl);

                collectContext.addSection(
                        new StringBuffer().append("\tAdding class to ingress policy for ").append(
                                p.policyName).toString());
                // The whole policy is sent for each row, so a policy shared by several servers is
                // sent again with one more entry each time.
                api.createPolicyMap(deviceName, policy);

                // Only a newly created policy is attached to the interface and recorded, so later
                // servers on the same interface reuse it.
                if (createPolicy) {
                    collectContext.addSection(
                            new StringBuffer().append("\tAttaching ingress policy to ").append(
                                    p.policyName).toString());
                    api.applyPortSettings(deviceName, p.policyName, "", "",
                            policy.getName(), "");
                    endPointMatches.put(p.policyName, policy);
                    egressPolicies.put(policy.getName(), policy);
                }

            } catch (DeviceException de) {
                // A device error ends only the current row; the loop goes on with the next server.
                showError(de.getMessage());
            }
        }

        collectContext
                .addSection("Configuring egress queues across cluster to recognize video priority");
        try {
            // Cluster members come from the helper's "clusterdata" entry. Queue setup runs once,
            // after all rows, whether or not they succeeded.
            Cluster clusterData = (Cluster) context.getHelper().getData(
                    "clusterdata");
            List devs = clusterData.getMembers();
            QosQueueConfig.configureQueues(devs, collectContext);
        } catch (ConfigException ce) {
            showError(ce.getMessage());
        } catch (DeviceException de) {
            showError(de.getMessage());
        }
    }

    public Device getConfigContext() {
        return (deviceSelector.getSelectedDevice());
    }

    /**
     * The advanced page opens only when the interface table has no pending changes after
     * validation; otherwise nothing opens.
     */
    public WizardPanel createWizardPage(FactoryPageItem old) {
        if (old == advancedButton) {
            accept(interfaceTable);
            if (!interfaceTable.hasChanges())
                return new RateBurstPage(this, context);
        }

        return null;
    }

    private boolean isSameSubnet(String addr1, String addr2, String mask) {
        Tokenizer addr1Tok = new Tokenizer(addr1, ".");
        Tokenizer addr2Tok = new Tokenizer(addr2, ".");
        Tokenizer maskTok = new Tokenizer(mask, ".");
        int maskCurOct, addr1CurOct, addr2CurOct;

        for (int i = 0; i < 4; ++i) {
            maskCurOct = Integer.parseInt(maskTok.nextToken());
            addr1CurOct = Integer.parseInt(addr1Tok.nextToken());
            addr2CurOct = Integer.parseInt(addr2Tok.nextToken());
            if (maskCurOct == 255 && addr1CurOct != addr2CurOct)
                return false;
            if ((maskCurOct & addr1CurOct) != (maskCurOct & addr2CurOct))
                return false;
        }
        return true;
    }

    /**
     * fields[0] carries an error message; a non-blank message is shown and the row is rejected.
     */
    public boolean applyRow(List items, int row, String[] fields) {

        // A null array, a null first field or one holding only whitespace all count as no error,
        // and the row is accepted.
        if ((fields != null) && (fields[0] != null)
                && !(fields[0].trim().equals(""))) {
            showError(fields[0]);
            return false;
        }
        return true;
    }

    public void onSectionDeactivated(Action source) {
        // Remove follows the selection: it is enabled only while at least one server is selected.
        if (source == serverList) {
            removeButton.setEnabled(serverList.getSelectedItems().size() > 0);
        }
    }

    protected void onBeforeShow() {
        // Each section gets its own help id; the device selector takes its id through setHostName.
        messagePanel.setHelpId("vidwiz0");
        deviceSelector.setHostName("vidwiz1");
        serverPanel.setHelpId("vidwiz2");
        mappingPanel.setHelpId("vidwiz3");
    }

    public void onSelect(Action source) {
        // Only the server section is checked, and only on devices with the mask_restricted_acl
        // feature.
        if (source == serverPanel) {
            Device d = deviceSelector.getSelectedDevice();
            if (d.hasFeature("mask_restricted_acl")) {
                QosSplitter qsplit = new QosSplitter(d);
                // Below four other entries without room only gives a warning; exactly four blocks
                // the wizard.
                if (!qsplit.hasRoom() && qsplit.getOtherCount() < 4) {
                    setHint("Configuration may fail on the selected device due to resource limitations.");
                } else if (qsplit.getOtherCount() == 4) {
                    showError("Insufficient resources.  Cannot run wizard on the selected device.  Please select another device or exit the wizard.");
                    return;
                }
            }
        }
    }

    public void onDeselect(Action source) {
    }

    /**
     * Reloads device state; maps and lists must be filled before collectResults and the Add button
     * use them. On a device error it returns early and the interface column editor stays
     * unchanged.
     */
    public void apply(Action source) {
        Device d = deviceSelector.getSelectedDevice();
        List interfaceNames = d.getPortNameList();
        CliDevice api = d.getCli();
        String devname = d.getName();
        try {
            Collection devInfo = api.getInterfaceInfo(devname).getEntries();
            Iterator i = devInfo.iterator();
            InfoRecord in;
            ethernetInterfaces = new Vector();
            while (i.hasNext()) {
                in = (InfoRecord) i.next();
                // This is a substring test, so any label containing "Ethernet" counts.
                if (in.label.indexOf("Ethernet") != -1) {
                    ethernetInterfaces.add(in);
                }
            }
            // Each map is replaced rather than merged, so nothing from a previously selected
            // device carries over.
            egressPolicies = new HashMap();
            Vector vt = api.getPolicyMaps(devname);
            i = vt.iterator();
            while (i.hasNext()) {
                EntryList pol = (EntryList) i.next();
                egressPolicies.put(pol.getName(), pol);
            }

            qosClasses = new HashMap();
            Vector qosLists = api.getClassMaps(devname);
            i = qosLists.iterator();
            while (i.hasNext()) {
                MatchCriteria m = (MatchCriteria) i.next();
                qosClasses.put(m.getKeyName(), m);
            }

            aclsByName = new HashMap();
            // The list that getVlans returns is read as AccessList objects and indexed by ACL name
            // for the lookup in collectResults.
            Vector acls = api.getVlans(devname);
            i = acls.iterator();
            while (i.hasNext()) {
                AccessList acl = (AccessList) i.next();
                aclsByName.put(acl.name, acl);
            }

            policyMap = new HashMap();
            policyTemplates = api.getInterfacePolicies(devname);
            Iterator iter = policyTemplates.iterator();
            PolicyEntry pe;
            while (iter.hasNext()) {
                pe = (PolicyEntry) iter.next();
                // Only policies with a non-empty match name are kept, since collectResults reads
                // that name back for existing ones.
                if (!pe.getInMatchName().equals("")) {
                    policyMap.put(pe.getName(), pe);
                }
            }
        } catch (DeviceException de) {
            showError(de.getMessage());
            ethernetInterfaces = new Vector();
            egressPolicies = new HashMap();
            qosClasses = new HashMap();
            aclsByName = new HashMap();
            policyMap = new HashMap();
            return;
        }
        // Rebuilt after each successful load so the interface column offers this device's port
        // names, with an error message set for when no interface is chosen.
        interfaceCombo = new ComboBoxField(null, interfaceNames, null);
        interfaceCombo.setError(true, "An interface has not been specified");
        interfaceTable.setColumns(new CellEditorSource[] { null, interfaceCombo });
    }

    public void accept(Action source) {
        if (source == interfaceTable) {
            List items = interfaceTable.getItems();
            Iterator i = items.iterator();
            PolicyRow pr;
            while (i.hasNext()) {
                pr = (PolicyRow) i.next();
                // A row the subnet search left without an interface, and that was not edited
                // since, is flagged with its server address.
                if (pr.policyName == null) {
                    interfaceTable.setError(true,
                            new StringBuffer().append("An interface has not been specified for ").append(
                                    pr.name).toString());
                }
            }
        } else if (source == serverList) {
            if (serverList.isEmpty()) {
                serverList.setError(true,
                        "No video servers have been specified");
            }
        }
    }

    public void onSectionChanged(Action source) {
        if (source == deviceSelector) {
            // A new device needs its own state, so the whole page is refreshed.
            refresh();
        } else if (source == serverIpField) {
            addButton.setEnabled(!serverIpField.getText().trim().equals(""));
        } else if (source == addButton) {
            // An address the field marks as having an error is dropped without adding a row.
            if (serverIpField.hasError()) {
                return;
            }
            String currIP = serverIpField.getText();
            PolicyRow pr = new PolicyRow(this, currIP);
            Iterator i = ethernetInterfaces.iterator();
            InfoRecord in;
            while (i.hasNext()) {
                in = (InfoRecord) i.next();
                // Fills in the first Ethernet interface whose subnet holds the server; type and
                // status are passed as the address and mask. Without a match policyName stays
                // null, and accept() then flags the row.
                if (isSameSubnet(currIP, in.type, in.status)) {
                    pr.policyName = in.label;
                    break;
                }
            }
            // The same PolicyRow object goes into both the list and the table, so Remove can pass
            // each selected row to both.
            serverList.mergeItem(pr);
            interfaceTable.addToSaved(pr);
        } else if (source == removeButton) {
            // Every selected server is removed from the list and from the interface table, keeping
            // the two in step.
            List select = serverList.getSelectedItems();
            Iterator i = select.iterator();
            PolicyRow m;
            while (i.hasNext()) {
                m = (PolicyRow) i.next();
                serverList.removeItem(m);
                interfaceTable.removeItem(m);
            }
        }
    }
}
