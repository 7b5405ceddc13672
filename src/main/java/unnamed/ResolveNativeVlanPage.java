package unnamed;

import java.util.List;

class ResolveNativeVlanPage extends DscpTableBase {
	private final VoiceWizard page;
	Device device2;
	List interfaces;
	String[] interfaceNames;

	public ResolveNativeVlanPage(VoiceWizard page, CmsApplet ctx,
		Device device2, List interfaces) {

		// There is no parent device selector, so this page works only with device2 and the
		// interfaces list it is given.
		super(ctx, null);

		this.page = page;
		this.device2 = device2;
		this.interfaces = interfaces;
	}


	public void buildContent() {
		super.buildContent();
		setTitleText(new StringBuffer("Resolve Native VLAN Ambiguities For ")
			.append(device2.getName()).toString());
		setTitled(true);
		setTitle(device2.getName());

		setModes(new Object[] { "Guide" });
	}


	protected String[] getColumnNames() {
		return (new String[] { "Interface", "Native VLAN" });
	}


	/**
	 * Every interface row starts with native VLAN 1.
	 */
	protected int[] getFactoryDefaults() {
		int size = interfaces.size();
		int[] retval = new int[size];

		for (int i = 0; i < size; i++) retval[i] = 1;

		return retval;
	}


	/**
	 * This also rebuilds interfaceNames, which parseIndex needs. It must run before parseIndex is
	 * used.
	 */
	protected int[] readDeviceValues() {
		interfaceNames = new String[interfaces.size()];
		for (int i = 0; i < interfaces.size(); i++) {
			InterfaceRow row = (InterfaceRow) interfaces.get(i);
			interfaceNames[i] = row.interfaceName;
		}
			
		setLabels(interfaceNames);
		return (getFactoryDefaults());
	}
	
	/**
	 * Returns -1 when the name is not one of the table's interfaces.
	 */
	protected int parseIndex(Object obj) {
		String s = (String) obj;
		int retval = -1;

		for (int i = 0; i < interfaceNames.length; i++) {
			if (s.equals(interfaceNames[i])) return i;
		}

		return retval;
	}


	protected int[] getValidRange() {
		// The allowed VLAN ids are 1 to 1005.
		return (new int[] { 1, 1005 });
	}


	/**
	 * Write values back to the interface rows.
	 */
	public void applyMapping() {
		// The values are written back by position, so the mapping must be in the same order as the
		// interfaces list and have the same length.
		int[] values = getMapping();
		
		for (int i = 0; i < values.length; i++) {
			((InterfaceRow) interfaces.get(i)).vlanId = values[i];
		}
	}
	
	
	/**
	 * A native VLAN typed into the table goes on to the step that holds this page.
	 */
	public void accept(Action src) {
		super.accept(src);
		if (src == vlanField && isValidatable())
			acceptor.accept(this);
	}


	/**
	 * So do the values Set Selected and Set Defaults put into it.
	 */
	public void onSectionChanged(Action src) {
		super.onSectionChanged(src);
		if ((src == setSelectedButton || src == setDefaultsButton) && isValidatable())
			acceptor.accept(this);
	}


	/**
	 * When the list is replaced, the table is rebuilt. That also rebuilds the labels through
	 * readDeviceValues.
	 */
	public void setInterfaces(List interfaces) {
		this.interfaces = interfaces;
		refresh();
	}


	protected void onBeforeShow() {
		setHelpId("vocwiz6");
	}
	
	
    public boolean matches(Action src) { return true; }
}
