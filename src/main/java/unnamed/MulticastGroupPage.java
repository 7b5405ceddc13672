/*
 * Builds a multicast group entry from a VLAN field, a group MAC field and a two-list port chooser.
 * apply loads the device's port names into the chooser and accept flags invalid input as fields
 * change. matches turns the current input into a MulticastGroupRow, adds it to the caller's table
 * and then clears the form.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class MulticastGroupPage extends WizardPanel {
    protected DualListPanel portSelector;
    private FormSection groupPanel;
    private ItemTablePanel groupCallback;
    private Device device;
    private LongField vlanField;
    private MacAddressField macField;

    MulticastGroupPage(CmsApplet parent, ItemTablePanel portInfo, Device device) {
        super(parent);
        this.groupCallback = portInfo;
        this.device = device;
    }

    public void buildContent() {
        setTitle("Create Multicast Group");
        setDescription("igmpngrp");
        groupPanel = new FormSection(2);
        addVisitor(groupPanel);
        portSelector = new DualListPanel("Available Ports", "Router Ports", null, null);
        portSelector.addListener((Acceptor) this);
        portSelector.setAllEnabled(true);
        addVisitor(portSelector);
        portSelector.addListener((Visitor) this);
        portSelector.addListener((SectionListener) this);
        String maxVlan = device.getCli().getVlanLimit(device.getSwitchId());

        if (maxVlan != null) {
            // With a limit such as "1005", the field is labelled "VLAN[1-1005]" and bounded to
            // 1..1005; without a limit it gets a plain label and no bounds.
            this.vlanField = new LongField("VLAN" + "[1-" + Integer.parseInt(maxVlan) + "]", 1L, Integer.parseInt(maxVlan));
        } else {
            this.vlanField = new LongField("VLAN");
        }

        this.vlanField.addListener((Acceptor) this);
        groupPanel.addVisitor(this.vlanField);

        this.macField = new MacAddressField("Group Mac Address:");
        this.macField.addListener((Acceptor) this);
        groupPanel.addVisitor(this.macField);
    }

    public boolean matches(Action action) {
        String str2 = "";

        List list = portSelector.getSourceValues();

        // Each port from getSourceValues is tagged "(static)" and the ports are comma-joined, with
        // the last comma dropped: "a" and "b" give "a(static),b(static)", and no ports give an
        // empty string.
        for (int i = 0; i < list.size(); i++) {
            str2 = str2 + (String) list.get(i) + "(static),";
        }

        if (str2.length() > 0) {
            str2 = str2.substring(0, str2.length() - 1);
        }

        // The row is marked "USER", and the fields are reset only after it has been added.
        MulticastGroupRow ip = new MulticastGroupRow(vlanField.getText(), macField.getText(), "USER", str2);

        groupCallback.addToItems(ip);
        vlanField.finishEdit(true, null);
        macField.finishEdit(true, null);
        portSelector.finishEdit(true, null);
        return true;
    }

    public void apply(Action action)
            throws ApplyException {
        String[] portList = device.getCli().getPortNameArray(device.getSwitchId());

        List list = new Vector(portList.length);

        for (int i = 0; i < portList.length; i++) {
            list.add(portList[i].toString());
        }

        portSelector.setItems(list);
        portSelector.setTargetValues(null);
        portSelector.finishEdit(true, null);
    }

    public void accept(Action action) {
        if (action == macField) {
            String str2 = macField.getText();
            // A group MAC must start with "0100.5e", in any letter case. Text shorter than seven
            // characters is rejected before substring could run past its end.
            boolean flag1 = (str2.length() < 7) || (!str2.substring(0, 7).equalsIgnoreCase("0100.5e"));

            macField.setError(flag1, "Enter valid group Mac address(0100.5exx.xxxx)");

        } else if (action == portSelector) {
            portSelector.setError(portSelector.isTargetEnabled(), "No ports selected");
        }
    }
}
