package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * User interface for associating policies with particular interfaces.
 */
class InterfaceSelectPage extends WizardPanel {
	private final PriorityDataWizard wizard;
	
	/**
	 * A table mapping interface names to the policy entries that already
	 * have an ingress policy attached.
	 */
	public HashMap existingPolicies;
	
	/**
	 * A table mapping existing policies to their corresponding
	 * object handles.
	 */
	public HashMap policiesByName;
	
	/**
	 * A table mapping existing access lists to their corresponding
	 * object handles.
	 */
	public HashMap aclsByName;
	
	/**
	 * A user interface element for selecting which interfaces require
	 * updated configurations.
	 */
	public DualListPanel interfaceSelector;
	
	/**
	 * The target device whose interfaces are being customized.
	 */
	public DeviceItem target;


	/**
	 * Pages are created in PriorityDataWizard.onDeselect, one per selected device. Every device
	 * query runs here in the constructor.
	 */
	InterfaceSelectPage(PriorityDataWizard wizard, CmsApplet ctx,
		DeviceItem target) {
		super(ctx);
		this.wizard = wizard;
		this.target = target;
		setModes(new Object[] { "Guide" });
		
		// Determine available policies.
		CliDevice cc = target.device.getCli();
		String host = target.device.getSwitchId();
		this.policiesByName = new HashMap();

		// The three tables below are filled once, when the page is built, and are not reread from
		// the device afterwards. collectResults adds to aclsByName and policiesByName as it
		// creates objects, so later rows and interfaces see them.
		Vector policies = cc.getPolicyMaps(host);
		for (int i = 0; i < policies.size(); i++) {
			EntryList policy = (EntryList) policies.elementAt(i);
			policiesByName.put(policy.getName(), policy);
		}

		// Determine access list names.
		aclsByName = new HashMap();

		Vector acls = cc.getVlans(host);
		for (int i = 0; i < acls.size(); i++) {
			AccessList item = (AccessList) acls.elementAt(i);
			aclsByName.put(item.name, item);
		}

		// Determine attached policies.
		this.existingPolicies = new HashMap();

		Vector existing = cc.getInterfacePolicies(host);
		for (int i = 0; i < existing.size(); i++) {
			PolicyEntry entry = (PolicyEntry) existing.elementAt(i);
			// Only entries with a non-empty inbound match name count as having an ingress policy.
			// An interface left out of this table gets a newly created policy in collectResults.
			if (!entry.getInMatchName().equals(""))
				existingPolicies.put(entry.getName(), entry);
		}
	}


	public void buildContent() {
		FormSection section = new FormSection();
		section.setTitled(true);
		section.setTitleText(new StringBuffer("Select Interfaces For ")
			.append(target.device.getName()).toString());
		section.setTitle(target.device.getName());
		addVisitor(section);

		// Select Ethernet interfaces; enabled ones start out selected.
		List sourceList = new Vector();
		List targetList = new Vector();

		try {
			// Only records whose label contains "Ethernet" are offered. Those marked enabled start
			// on the selected side.
			List records = target.device.getCli().getInterfaceInfo(target.device.getSwitchId()).getGeneralEntries();
			InfoRecord record;

			for (int i = 0; i < records.size(); i++) {
				record = (InfoRecord) records.get(i);
				if (record.label.indexOf("Ethernet") == -1) continue;
				sourceList.add(record.label);
				if (record.enabled) targetList.add(record.label);
			}
		} catch (DeviceException e) {
			// If the interface query fails, every interface name of the device is offered instead,
			// and none start out selected.
			sourceList = target.device.getPortNameList();
		}

		interfaceSelector = new DualListPanel("Available Interfaces",
			"Selected Interfaces", sourceList, targetList);
		section.addVisitor(interfaceSelector);
	}
}
