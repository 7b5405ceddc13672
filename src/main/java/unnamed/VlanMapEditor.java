/*
 * Tab that shows which VLAN map, if any, each VLAN on the selected device is bound to, and pushes
 * edits back to the device. apply reads the maps and their filter lists through the device CLI and
 * builds one binding row per VLAN; the Modify button opens VlanMapAttachStep on the table and the
 * loaded maps; matches walks the changed rows and issues attach or detach commands. The device is
 * looked up from the parent page's selector on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class VlanMapEditor extends WizardPanel {

    private final VlanMapsPage parentPage;

    protected FormSection tabPane;
    protected ItemTablePanel vlanTable;
    protected LabeledButton modifyButton;

    protected Device device;
    /**
     * Maps loaded by the last apply and handed to VlanMapAttachStep; null until apply has run.
     */
    protected List vlanMapEntries;

    public VlanMapEditor(VlanMapsPage parentPage, CmsApplet context) {
	super(context);
	this.parentPage = parentPage;
    }

    public void buildContent() {
	setTitle("Attach");

	tabPane = new FormSection();

	vlanTable = new ItemTablePanel(new String[] { "Vlan", "Vlan Map" });
	vlanTable.setEnabledFlags(new boolean[] { false, false });
	vlanTable.setColumns(new CellEditorSource[] { null, null });
	vlanTable.addListener((Visitor) this);
	vlanTable.addListener((SectionListener) this);
	// 0 is single selection in ListSelectionModel terms, so Modify acts on one row.
	vlanTable.setSelectionMode(0);
	vlanTable.setPreferredSize(400, 180);
	tabPane.addVisitor(vlanTable);

	modifyButton = new LabeledButton("Modify");
	modifyButton.addListener((SectionListener) this);
	modifyButton.setEnabled(false);
	tabPane.addVisitor(modifyButton);

	addVisitor(tabPane);
    }
    
    public boolean isValid() {
	return true;
    }

    public void onSectionDeactivated(Action source) {
	if (source == vlanTable) {
	    modifyButton.setEnabled(!vlanTable.isSelectionEmpty());
	}
    }
    
    protected boolean checkValue(String value) {
	return super.checkValue(value);
    }
    
    /**
     * Returns the text after the first four characters when "Vlan" or "vlan" occurs anywhere, else
     * an empty string; "Vlan10" gives "10".
     */
    private String stripVlanPrefix(String string) {
	if (string.indexOf("Vlan") < 0 && string.indexOf("vlan") < 0) {
	    return ("");
	}
	return (string.substring(4));
    }

    public boolean matches(Action source) {
	device = VlanMapsPage.selectorOf(parentPage).getSelectedDevice();
	VegasCliCommands api = (VegasCliCommands) device.getCli();
	List items = vlanTable.getChangedItems();
	Iterator iter = items.iterator();
	while (iter.hasNext()) {
	    ValuePair vp = (ValuePair) iter.next();
	    InterfaceVlanMapBinding nibbi = (InterfaceVlanMapBinding) vp.second;
	    InterfaceVlanMapBinding oldbi = (InterfaceVlanMapBinding) vp.first;
	    // Each change pair holds the old binding first and the new one second; the name none means
	    // detach the old map from that VLAN.
	    if (nibbi.getVlanMapName().equals("none")) {
		List p = new ArrayList();
		p.add(stripVlanPrefix(nibbi.getInterfaceName()));
		api.detachVlanMap(device.getName(), oldbi.getVlanMapName(), p);
	    } else if (!nibbi.getVlanMapName().equals(oldbi.getVlanMapName())) {
		List p = new ArrayList();
		p.add(stripVlanPrefix(nibbi.getInterfaceName()));
		api.attachVlanMap(device.getName(), nibbi.getVlanMapName(), p);
	    }
	}
	vlanTable.refresh();
	return true;
    }

    public void apply(Action source) {
	device = VlanMapsPage.selectorOf(parentPage).getSelectedDevice();
	VegasCliCommands api = (VegasCliCommands) device.getCli();
	// Maps are reloaded for every source, but the table is rebuilt only when the table itself
	// triggered apply.
	vlanMapEntries = api.getVlanAccessMaps(device.getName());
	List bindings = new ArrayList();
	List vlanMaps = new ArrayList();

	if (source == vlanTable) {
	    String vlans[] = api.getVlanIds(device.getName());
	    Iterator iter = vlanMapEntries.iterator();
	    while (iter.hasNext()) {
		VlanMapRecord vmr = new VlanMapRecord(parentPage);
		VlanAccessMap vam = (VlanAccessMap) iter.next();
		vmr.name = vam.name;
		vmr.entries = api.getVlanFilters(device.getName(), vmr.name);
		vlanMaps.add(vmr);
	    }
	    for (int i = 0; i < vlans.length; i++) {
		boolean bound = false;
		Iterator mapIter = vlanMaps.iterator();
		while (mapIter.hasNext()) {
		    VlanMapRecord vmr = (VlanMapRecord) mapIter.next();
		    // A VLAN is bound to the first map whose filter list contains its number, e.g. Vlan10
		    // with a map listing "10"; later matches are skipped.
		    if (vmr.entries != null && vmr.entries.contains(stripVlanPrefix(vlans[i]))) {
			bindings.add(new InterfaceVlanMapBinding(null, vlans[i], vmr.name));
			bound = true;
			break; // one vlanmap per vlan
		    }
		}
		if (!bound) {
		    // Unbound VLANs get none, the same marker that matches reads as a detach.
		    bindings.add(new InterfaceVlanMapBinding(null, vlans[i], "none"));
		}
	    }
	    vlanTable.setItems(bindings);
	} else {
	    return;
	}
    }

    public void accept(Action source) {
    }

    public void onSectionChanged(Action source) {
	if (source == modifyButton) {
	    addChildPanel(new VlanMapAttachStep(super.context, vlanTable, vlanMapEntries));
	}
    }
}
