/*
 * Drives a wizard panel that configures an HSRP standby group for a switch cluster. A dual list
 * picks the member devices, and a form section holds the group VLAN, virtual IP, number and name.
 * apply fills the form from the command switch and locks the fields when a virtual IP shows a
 * group already exists, while accept checks edits as they happen. matches pushes the chosen
 * members to each device over its CLI and, for a new group, binds clustering and waits for the
 * standby switch; the remove button unbinds and strips the group from the listed members.
 * groupEnabled and the helper's "clusterdata" entry are shared between these steps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

// Panel for configuring the standby command switch group

public class StandbyCommand extends WizardPanel implements SectionListener, Acceptor {

    /**
     * Dual list of cluster devices; matches and validateGroup treat getSourceValues as the devices
     * to put in the group and getRemovedTargets as those to take out, while onSectionChanged
     * removes the group from getTargetValues.
     */
    protected DualListPanel candidates;
    protected ComboBoxField groupVlan;
    protected FormSection membersPanel;
    protected FormSection attributesPanel;
    protected IpAddressField virtualIp;
    protected LongField groupNumber;
    protected StringField groupName;
    protected LabeledButton removeButton;
    /**
     * Set by apply: true when the command switch reports a non-blank HSRP virtual IP. matches
     * binds clustering and waits for activation only while it is false.
     */
    protected boolean groupEnabled = false;
    private static Logger log = Logger.forLevel(2);

    public StandbyCommand(CmsApplet c) {
        super(c);
    }

    /**
     * Builds the two form sections and the remove button, then wires listeners: the Acceptor
     * registrations route edits to accept, and the SectionListener ones route the name field and
     * the button to onSectionChanged; the candidates list is the only action that matches and
     * apply act on.
     */
    public void buildContent() {
        setTitle("Standby Command Switches");
        setDescription("stndbydg");
        membersPanel = new FormSection();
        attributesPanel = new FormSection(4);
        addVisitor(membersPanel);
        addVisitor(attributesPanel);

        // Create the candidate / member list pair
        candidates = new DualListPanel("Current Candidates", "Standby Command Group", null, null);
        candidates.setAllEnabled(true);

        membersPanel.setTitle("Group Members");

        membersPanel.addVisitor(candidates);

        groupVlan = new ComboBoxField("Group VLAN");
        virtualIp = new IpAddressField("Virtual IP Address", "");
        // The range 0 to 255 inclusive is declared here; accept repeats the check to put an error
        // on the field.
        groupNumber = new LongField("Group Number <0-255>", 0L, 255L);
        groupName = new StringField("Group Name", 16, "");
        // The name field reports edits to accept, which validates it only once both number and
        // virtual IP are filled in.
        groupName.addListener((Acceptor) this);
        groupName.addListener((SectionListener) this);

        attributesPanel.addVisitor(groupVlan);
        attributesPanel.addVisitor(virtualIp);

        attributesPanel.setTitle("Group Attributes");
        attributesPanel.addVisitor(groupNumber);
        attributesPanel.addVisitor(groupName);
        attributesPanel.setFillEnabled(true);

        // Create the button that removes the standby group
        removeButton = new LabeledButton("Remove Group");
        // Clicks arrive in onSectionChanged, which tears the group down.
        removeButton.addListener((SectionListener) this);
        addVisitor(removeButton);


        attributesPanel.setPriority(3);
        removeButton.setPriority(3);

        // Register to listen for changes to the group fields
        candidates.addListener((Visitor) this);
        // Edits to the dual list reach accept, which reruns validateGroup on every change.
        candidates.addListener((Acceptor) this);
        virtualIp.addListener((Visitor) this);
        groupNumber.addListener((Visitor) this);
        groupNumber.addListener((Acceptor) this);
    }

    /**
     * Required by SectionListener; activation and deactivation need no work here.
     */
    public void onSectionActivated(Action e) {
    }

    public void onSectionDeactivated(Action e) {
    }

    /**
     * Commits the dual-list edit in order: the commander with priority 150, then the other chosen
     * devices with 100, then removals, then, for a new group, binding and an activation wait.
     * Device errors are gathered rather than thrown, so every device is tried; any error ends in
     * an error dialog and false. Actions other than the candidates list return true untouched.
     */
    public boolean matches(Action e) throws ApplyException {
        if (e == candidates) {
            // Add the selected candidates to the group
            List list = candidates.getSourceValues();
            List list2 = candidates.getRemovedTargets();
            List errors = new ArrayList();
            Cluster cluster;
            try {
                // Without cluster data nothing is sent to any device; the failure is only logged
                // and the step reports false.
                cluster = (Cluster) super.context.getHelper().getData("clusterdata");
            } catch (Exception ex) {
                log.error("StandbyCommand: updateMirrorFromDevice failed - " + ex.getMessage());
                return false;
            }
            log.write("StandbyCommand: Checking for HSRP group additions...");
            // The selected label's name becomes the interface, e.g. a label named "10" gives
            // "vlan10"; the same value is used for adding and for removing.
            String vlanNum = "vlan" + ((DeviceLabel) groupVlan.getSelectedItem()).name;
            Iterator i = list.iterator();
            cluster.getCommandSwitch();
            i = list.iterator();
            // HSRP prefers the higher priority as the active router, so the commander, configured
            // in this first pass, gets 150 and the rest get 100 in the second pass.
            String priority = "150";
            while (i.hasNext()) {
                // Elements are cast to CandidateDevice, which is what apply puts into the lists.
                ClusterCandidate c = (CandidateDevice) i.next();
                // If this is the commander then give it priority 150
                if (c.getDevice().isCommandSwitch()) {
                    try {
                        log.write("StandbyCommand: Adding command device [" +
                                c.getDevice().getName() + "] to group.");
                        c.getDevice().getCli().addStandbyGroup(
                                c.getDevice(),
                                vlanNum,
                                CliEngine.encodeUrl(groupName.getDefaultValue()),
                                groupNumber.getText(),
                                virtualIp.getText(),
                                priority,
                                true);
                        // Checked for the commander only; a "down" VLAN just sets a hint and does
                        // not count as an error.
                        String vlanStatus = c.getDevice().getCli().getInterfaceStatus(
                                c.getDevice().getSwitchId(), vlanNum);
                        if (vlanStatus.equals("down"))
                            setHint("Since " + vlanNum + " is administratively down, HSRP would not work.");
                    } catch (DeviceException ex) {
                        // The device name prefixes the message; a best-effort removal then backs
                        // out the partial group, and a failure of that cleanup is only logged.
                        errors.add(c.getDevice().getName() + ": " + ex.getMessage());
                        // Cleanup: try to remove the group from the device
                        try {
                            c.getDevice().getCli().removeStandbyGroup(
                                c.getDevice(),
                                vlanNum,
                                groupNumber.getText());
                        } catch (DeviceException ex2) {
                            log.error("StandbyCommand: Error during cleanup removing " +
                                "standby group from [" + c.getDevice().getName() +
                                "] - " + ex.getMessage());
                        }
                    }
                }
            }
            // Now add the other devices to the group
            i = list.iterator();
            // The second pass skips the commander, which the first pass handled.
            priority = "100";
            while (i.hasNext()) {
                ClusterCandidate c = (CandidateDevice) i.next();
                if (!c.getDevice().isCommandSwitch()) {
                    try {
                        log.write("StandbyCommand: Adding device [" + c.getDevice().getName() +
                            "] to group.");
                        c.getDevice().getCli().addStandbyGroup(
                                c.getDevice(),
                                vlanNum,
                                CliEngine.encodeUrl(groupName.getDefaultValue()),
                                groupNumber.getText(),
                                virtualIp.getText(),
                                priority,
                                true);
                    } catch (DeviceException ex) {
                        errors.add(c.getDevice().getName() + ": " + ex.getMessage());
                        // Cleanup: try to remove the group from the device
                        try {
                            c.getDevice().getCli().removeStandbyGroup(
                                c.getDevice(),
                                vlanNum,
                                groupNumber.getText());
                        } catch (DeviceException ex2) {
                            log.error("StandbyCommand: Error during cleanup removing " +
                                "standby group from [" + c.getDevice().getName() +
                                "] - " + ex.getMessage());
                        }
                    }
                }
            }
            log.write("StandbyCommand: Checking for HSRP group removals...");

            // Remove the deselected devices from the group
            i = list2.iterator();
            // Removal errors are recorded without the device name, unlike the add passes.
            while (i.hasNext()) {
                ClusterCandidate c = (CandidateDevice) i.next();
                try {
                    log.write("StandbyCommand: Removing device [" + c.getDevice().getName() +
                        "] from group.");
                    c.getDevice().getCli().removeStandbyGroup(
                        c.getDevice(),
                        vlanNum,
                        groupNumber.getText());
                } catch (DeviceException ex) {
                    errors.add(ex.getMessage());
                }
            }

            // Binding happens only when apply found no existing group and at least one device was
            // selected. The session stays locked for the whole wait and is unlocked with the same
            // key at the end.
            if (groupEnabled == false && list.size() > 0) {
                // The group becomes active only after a delay, so wait before
                // binding, then wait for the standby switch to become active.
                Object sessionKey = super.context.session.lock();
                super.context.session.setMessage("Waiting for "+
                    "the HSRP groups to become active ...", sessionKey);
                // Up to five tries: each sleeps 20000 ms before calling bindCluster, a success
                // breaks out and a failure continues, and only the fifth failure (pauses == 4) is
                // added to errors, so the worst case waits about 100 seconds. An interrupt is
                // logged and the try goes ahead.
                for (int pauses = 0; pauses < 5; pauses++) {
                    try {
                        log.write("StandbyCommand: Pausing for 5 seconds before binding.");
                        Thread.sleep(20000L);
                    } catch (InterruptedException ex) {
                        log.write("StandbyCommand: Interrupt exception waiting for group binding");
                    }

                    // Now bind the group
                    try {
                         cluster.getCommandSwitch().getCli().bindCluster(
                            CliEngine.encodeUrl(groupName.getDefaultValue()));
                        log.write("StandbyCommand: Bound HSRP clustering.");
                    } catch (DeviceException ex) {
                        log.write("StandbyCommand: Attempt " + pauses
                                + " to bind failed - " + ex.getMessage());
                        if (pauses == 4)
                            errors.add(ex.getMessage());
                        continue;
                    }
                    // All was well so getout of loop
                    break;
                }

                //Now it is time to check for Standby's active status.
                super.context.session.setMessage("Waiting for the standby command switch" +
                     " to become active ...", sessionKey);
                // Runs only while errors is empty, so any add, removal or bind failure skips it.
                // It polls up to five times, 5 seconds apart (about 25 seconds), leaves as soon as
                // the command switch connection has members, and records an error after the fifth
                // miss.
                for (int pauses = 0; pauses < 5 && errors.size() == 0; pauses++) {
                    try {
                        log.write("StandbyCommand: Pausing for 5 seconds for standby to activate.");
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                        log.write("StandbyCommand: Interrupt exception waiting for standby activation");
                    }
                    // Check if group is active
                    if (cluster.getCommandSwitch().getConnection().hasMembers())
                        break;
                    if (pauses == 4)
                        errors.add("The devices are configured but the Standby Command Switch is not active."
                                +"<P>Please check the VLAN configuration for the standby group.");
                }
                // Clears the progress text before unlocking with the key returned by lock.
                super.context.session.setMessage("", sessionKey);
                super.context.session.unlock(sessionKey);
            }

            // If errors then display them and return false to indicate
            // that the state transition is not complete
            if (errors.size() > 0) {
                // Messages are joined with newlines and no trailing one: ["a", "b"] becomes
                // "a\nb".
                Iterator i2 = errors.iterator();
                StringBuffer err = new StringBuffer();
                while (i2.hasNext()) {
                    err.append((String) i2.next());
                    if (i2.hasNext()) err.append('\n');
                }
                showError(err.toString());
                return false;
            }

            // Now reset the changed flags on all of the fields
            candidates.finishEdit(true, null);
            virtualIp.finishEdit(true, null);
            groupName.finishEdit(true, null);
            groupVlan.finishEdit(true, null);
            groupNumber.finishEdit(true, null);
            // Reached only when every device step succeeded; drops the "clusterdata" entry after
            // the devices changed, as apply also removes it before reading.
            super.context.getHelper().remove("clusterdata");
            candidates.refresh();
            attributesPanel.refresh();
            return true;
        }
        return true;
    }

    /**
     * Loads the form, for the candidates list only. It reads cluster data, decides from the
     * command switch's HSRP virtual IP whether a group exists, and fills the VLAN choices and
     * attribute fields for that case. It then lists the members that may join and presets those
     * already in the group.
     */
    public void apply(Action e) throws ApplyException {
        if (e == candidates) {
            List candidateList = new ArrayList();
            List members = new ArrayList();
            List groupVlanList = new ArrayList();
            Iterator i;
            Cluster cluster;
            try {
                // The entry is removed before getData asks for it again by the same key; any
                // failure here is logged and leaves the form as it was.
                super.context.getHelper().remove("clusterdata");
                cluster = (Cluster) super.context.getHelper().getData("clusterdata");
                i = cluster.getMembers().iterator();
            } catch (Exception ex) {
                log.error("StandbyCommand: updateMirrorFromDevice failed - " + ex.getMessage());
                return;
            }


          // Only members whose "is_vegas_switch" feature matches the command switch's are listed
          // further down.
          boolean isVegas = (cluster.getCommandSwitch().hasFeature("is_vegas_switch")? true:false);
            String commandSwitchVirtualIP = cluster.getCommandSwitch().getConnection().getHsrpIp();
            String groupNumberString = null;
                    // Reset on each load so a value left by an earlier call cannot carry over.
                    groupEnabled = false;
            // A null or blank virtual IP means no group: the VLAN list comes from the switch and
            // every field is made editable.
            if (commandSwitchVirtualIP == null || commandSwitchVirtualIP.trim().equals("")) {
                // There is no virtual IP so the group is not enabled
                groupEnabled = false;
                String vlanlines[] = cluster.getCommandSwitch().getCli().getVlanLines(
                    cluster.getCommandSwitch().getSwitchId());
                // Each VLAN takes two lines, "id name" and its ports; the first is read (j += 2). It
                // must hold at least two tokens, otherwise nextToken throws NoSuchElementException.
                for (int j = 0; j < vlanlines.length; j = j + 2) {

                    log.write("StandbyCommand: Vlan line [" + vlanlines[j] + "]");
                    // The first token becomes the label name and the second its other value, e.g.
                    // "10 staff" becomes DeviceLabel(this, "10", "staff"), which matches turns
                    // into "vlan10".
                    StringTokenizer tt = new StringTokenizer(vlanlines[j]);
                    groupVlanList.add(new DeviceLabel(this, tt.nextToken(), tt.nextToken()));
                }
                groupVlan.setItems(groupVlanList);
                groupVlan.setValue(null); // Show the items, the first one selected
                // Nothing to remove yet, so the remove button stays off.
                removeButton.setEnabled(false);
                //Set the selected interface if it's not a vegas switch
                if (!isVegas) {
                    // On non-vegas switches the label whose name equals the value from
                    // getUpVlanNumber is preselected and committed with finishEdit; if none
                    // matches, the first item stays selected.
                    String vlanLine =
                        cluster.getCommandSwitch().getCli().getUpVlanNumber(cluster.getCommandSwitch().getSwitchId());
                    DeviceLabel label = null;
                    for (int j = 0; j < groupVlanList.size(); j++) {
                        label = (DeviceLabel) groupVlanList.get(j);
                        if (label.name.equals(vlanLine)) {
                            groupVlan.setSelectedItem(label);
                            groupVlan.finishEdit(true, null);
                            break;
                        }
                    }
                }
            } else {
                // There is a virtual IP so group is currently enabled
                groupEnabled = true;

                // Set it into the UI display
                log.write("StandbyCommand: Virtual IP is [" +
                        commandSwitchVirtualIP + "].");
                virtualIp.setValue(commandSwitchVirtualIP);

                groupNumberString = cluster.getCommandSwitch().getConnection().getHsrpGroup();

                // A null group or "0" is treated as unconfigured even though a virtual IP exists.
                if (groupNumberString!=null
                        && !groupNumberString.equalsIgnoreCase("0")) {
                    log.write("StandbyCommand: Standby group is [" + groupNumberString + "].");
                    int groupNumberInt = 0;
                    try {
                        // An unparsable group is logged and shown as 0.
                        groupNumberInt = Integer.parseInt(groupNumberString);
                    } catch (NumberFormatException ex) {
                        log.error("StandbyCommand: Unable to determine group number from [" +
                            groupNumberString + "] - " + ex.getMessage());
                    }
                    groupNumber.setValue(groupNumberInt);
                    groupNumber.setEditable(false);
                    try {
                        // The VLAN list gets the one interface of this group with a leading
                        // "VLAN"/"vlan" or "VL"/"vl" cut off: "VLAN20" and "vl20" both give "20",
                        // and any other name is kept whole. Only these exact cases match, so
                        // "Vlan20" is kept whole.
                        HsrpGroupEntry hsrpGroupEntry = cluster.getCommandSwitch().getCli()
                                .getHsrpInfo(null).findByGroup(groupNumber.getText());
                        if (!hsrpGroupEntry.interfaceName.equals("")) {
                            if (hsrpGroupEntry.interfaceName.startsWith("VLAN") ||hsrpGroupEntry.interfaceName.startsWith("vlan"))
                                groupVlanList.add(new DeviceLabel(this, hsrpGroupEntry.interfaceName.substring(4), ""));
                            else if (hsrpGroupEntry.interfaceName.startsWith("VL") || hsrpGroupEntry.interfaceName.startsWith("vl"))
                                groupVlanList.add(new DeviceLabel(this, hsrpGroupEntry.interfaceName.substring(2), ""));
                            else
                                groupVlanList.add(new DeviceLabel(this, hsrpGroupEntry.interfaceName, ""));
                        } else {
                            log.error("StandbyCommand: Unable to determine the interface of the standby group");
                        }
                        groupVlan.setItems(groupVlanList);
                        groupVlan.setValue(null); // Show the items, the first one selected
                    } catch (DeviceException ex) {
                        // If the switch cannot be queried, the VLAN list is not updated.
                        log.error("StandbyCommand: Unable to determine " +
                            "routed interface for redundancy - " + ex.getMessage());
                    }
                } else {
                    log.error("StandbyCommand: No standby group configured " +
                        "even though a standby IP is present");
                    // Made non-null so the candidate loop below still treats the group as present.
                    groupNumberString = "";
                }

                // A null standby group name is shown as an empty string.
                String gname = cluster.getCommandSwitch().getConnection().getStandbyGroup();
                if (gname != null)
                    groupName.setValue(gname);
                else
                    groupName.setValue("");

                removeButton.setEnabled(true);
            }

            // Set the display properties according to whether or not the group
            // is currently enabled
            if (groupEnabled) {
                // Group is enabled and cannot be configured
                log.write("StandbyCommand: Standby group is currently enabled.");
                // An existing group is shown with every attribute field read-only.
                groupVlan.setEditable(false);
                virtualIp.setEditable(false);
                groupNumber.setEditable(false);
                groupName.setEditable(false);
            } else {
                // Group is currently disabled and can be configured
                log.write("StandbyCommand: Standby group is currently disabled.");
                // Without a group, the values and error flags are cleared so nothing from a
                // previous load is carried over.
                groupName.setValue("");
                groupName.setEditable(true);
                // The cast picks the Long overload of setValue for the null.
                groupNumber.setValue((Long) null);
                groupNumber.setEditable(true);
                virtualIp.setValue("");
                virtualIp.setEditable(true);
                groupName.setError(false, null);
                groupNumber.setError(false, null);
                virtualIp.setError(false, null);
                groupVlan.setEditable(true);
            }

            // Create candidates for the standby group selection pair
            while (i.hasNext()) {
                Device cs = (Device) i.next();
                // Skips devices whose vegas feature differs from the command switch's.
                if (isVegas && !cs.hasFeature("is_vegas_switch") ||
                        !isVegas && cs.hasFeature("is_vegas_switch")) continue;

                log.write("StandbyCommand: " + cs.getName() + " - " + cs.getSwitchType());

                // groupNumberString is non-null exactly when a virtual IP was found. With a group,
                // roles CC, AC, SC and PC are offered and preset as members, and HC is only
                // offered; without one, all five are offered and only CC is preset. Other roles
                // are left out, and each list gets its own CandidateDevice instance.
                if (groupNumberString != null) {
                    if (cs.getClusterRole().equalsIgnoreCase("CC") ||
                            cs.getClusterRole().equalsIgnoreCase("AC") ||
                            cs.getClusterRole().equalsIgnoreCase("SC") ||
                            cs.getClusterRole().equalsIgnoreCase("PC")) {
                        candidateList.add(new CandidateDevice(cs));
                        members.add(new CandidateDevice(cs));
                    } else if (cs.getClusterRole().equalsIgnoreCase("HC")) {
                        candidateList.add(new CandidateDevice(cs));
                    }
                } else {
                    if (cs.getClusterRole().equalsIgnoreCase("AC") ||
                            cs.getClusterRole().equalsIgnoreCase("HC") ||
                            cs.getClusterRole().equalsIgnoreCase("SC") ||
                            cs.getClusterRole().equalsIgnoreCase("PC")) {
                        candidateList.add(new CandidateDevice(cs));
                    } else if (cs.getClusterRole().equalsIgnoreCase("CC")) {
                        candidateList.add(new CandidateDevice(cs));
                        members.add(new CandidateDevice(cs));
                    }
                }
            }

            // All items are set first, then the preset members.
            this.candidates.setItems(candidateList);
            this.candidates.setTargetValues(members);

            return;
        }
    }

    /**
     * Checks the commander first, then the size, so an empty selection gets the commander message.
     * E.g. the commander alone passes the first check and fails the second, while the commander
     * plus one device clears the error and returns true.
     */
    protected boolean validateGroup() {
        // Make sure that the commander and at least two devices are in the standby group
        List sources = candidates.getSourceValues();
        Iterator i = sources.iterator();
        boolean commandDevice = false;
        while (i.hasNext()) {
            ClusterCandidate c = (CandidateDevice) i.next();
            if (c.getDevice().isCommandSwitch()) {
                commandDevice = true;
                break;
            }
        }
        if (!commandDevice) {
            candidates.setError(true, "The cluster commander must be a member of the standby group");
            return false;
        }

        if (sources.size() < 2) {
            candidates.setError(true, "At least two devices are required to form a standby group");
            return false;
        }
        candidates.setError(false, null);

        return true;
    }

    /**
     * Validates each edit by its source; these branches only set errors, and only validateGroup
     * clears one. For the group number, a null value is not checked, and e.g. 256 or -1 sets the
     * range error.
     */
    public void accept(Action e) {
        // The dual list panel was modified
        if (e == candidates) {
            // Check the group to make sure that it is valid
            validateGroup();
        } else if (e == groupName) {
            // Make sure that the user has entered the group name
            if (!(groupNumber.getEditValue() == null ||
                    groupNumber.getEditValue().equals("")) &&
                    !(virtualIp.getText() == null ||
                    virtualIp.getText().equals(""))) {
                // Name rules apply only after both number and virtual IP are filled: empty gives
                // "required", and 32 or more characters gives the length error.
                if (groupName.getText() != null
                        && !groupName.getText().equals("")) {
                    if (groupName.getText().length() > 31)
                        groupName.setError(true,
                            "The group name must be less then 32 characters");
                } else
                    groupName.setError(true, "Group name is required");
            }
        } else if (e == groupNumber) {
            // The group number must be between 0 and 255
            if (groupNumber.getEditValue() != null &&
                    (groupNumber.getEditValue() > 255L ||
                    groupNumber.getEditValue() < 0L))
                groupNumber.setError(
                    true,
                    "The group number range is limited between 0 to 255");
        }
    }

    /**
     * Handles the remove button: unbinds clustering on the command switch, then removes the group
     * from each device in the dual list's targets on the selected VLAN. Errors are collected so
     * every device is tried, shown together, and the panel is refreshed either way.
     */
    public void onSectionChanged(Action e) {
        // Free the standby group from cluster management
        if (e == removeButton) {
            log.write("StandbyCommand: Removing the cluster redundancy group...");
            List errors = new ArrayList();
            Iterator i = candidates.getTargetValues().iterator();
            Cluster cluster;
            // Builds the interface from the selected label as matches does, e.g. "20" gives
            // "vlan20".
            String vlanNum = "vlan" + ((DeviceLabel) groupVlan.getSelectedItem()).name;

            try {
                // Reads the entry without removing it first, unlike apply.
                cluster = (Cluster) super.context.getHelper().getData("clusterdata");
            } catch (Exception ex) {
                log.error("StandbyCommand: removeGroup valueChange failed - " + ex.getMessage());
                return;
            }
            // Turn off clustering on the command switch
            try {
                // A failure to unbind is recorded but does not stop the member removals.
                cluster.getCommandSwitch().getCli().unbindCluster();
                log.write("StandbyCommand: Removed clustering from HSRP group");
            } catch (DeviceException ex) {
                errors.add(ex.getMessage());
            }


            // Now remove the group from the individual cluster members
            while (i.hasNext()) {
                ClusterCandidate c = (CandidateDevice) i.next();
                try {
                    log.write("StandbyCommand: Removing device [" + c.getDevice().getName() +
                        "] from group " + groupNumber.getText() +
                        ", VLAN " + vlanNum);
                    c.getDevice().getCli().removeStandbyGroup(
                        c.getDevice(),
                        vlanNum,
                        groupNumber.getText());
                } catch (DeviceException ex) {
                    errors.add(ex.getMessage());
                }
            }

            if (errors.size() > 0) {
                Iterator i2 = errors.iterator();
                StringBuffer err = new StringBuffer();
                while (i2.hasNext()) {
                    err.append((String) i2.next());
                    if (i2.hasNext()) err.append('\n');
                }
                showError(err.toString());
            }


            // Runs whether or not errors occurred, dropping the cached entry before refresh.
            super.context.getHelper().remove("clusterdata");
            refresh();
        }
    }
}
