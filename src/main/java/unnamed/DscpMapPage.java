/*
 * Edits one of two eight-entry maps whose values are DSCP codes, picked by mapType, on the device
 * chosen in the parent panel. buildContent titles the page and then lets the base class build the
 * table, while getColumnNames and readDeviceValues pick their headers and device values by the
 * same mapType. matches writes the table's mapping back through the device's command interface and
 * commits the table rows. accept checks typed values against the supported DSCP set when the
 * device lacks full 0-63 support.
 */
package unnamed;

import java.util.Iterator;

/**
 * Page for editing the CoS-DSCP or IP Precedence-DSCP map.
 */
public class DscpMapPage extends DscpTableBase {
	/**
	 * Referents for the available DSCP maps. 
	 */
	public final static int COS_MAP=0;
	/**
	 * Only 0 and 1 are handled. Any other mapType leaves the title unset and makes getColumnNames
	 * and readDeviceValues return null.
	 */
	public final static int IP_PRECEDENCE_MAP=1;
	
	/**
	 * The type of map to be handled by this page.
	 */
	protected int mapType;

	public DscpMapPage(CmsApplet ctx, DeviceSelectorPanel parentPanel,
		int mapType) {
	
		super (ctx, parentPanel);
		this.mapType = mapType;
	}
	
	public void buildContent() {
		switch (mapType) {
			case COS_MAP:
				setTitleText("CoS-DSCP");
				break;
			case IP_PRECEDENCE_MAP:
				setTitleText("IP Precedence-DSCP");
				break;
		}
		
		super.buildContent();
		// Registers this page for value-field events, which arrive at accept below.
		valueField.addListener((Acceptor) this);
	}
	
	protected String[] getColumnNames() {
		String names[] = null;

		switch (mapType) {
			case COS_MAP:
				names = new String[] {"CoS", "DSCP"};
				break;
			case IP_PRECEDENCE_MAP:
				names = new String[] {"IP Precedence", "DSCP"};
				break;
		}
			
		return names;
	}
	
	protected int[] getFactoryDefaults() {
		// Defaults step by 8, so entry i holds i*8: entry 3 gives 24 and entry 7 gives 56.
		int[] values = new int[8];
		
		for (int i = 0; i <= 7; i++) {
			values[i] = i * 8;
		}
		
		return values;
	}
	
	protected int[] readDeviceValues() {
		device = parentPanel.getSelectedDevice();
		CliDevice cc = device.getCli();
		String host = device.getSwitchId();
		int[] values = null;
		
		switch (mapType) {
			case COS_MAP:
				values = cc.getCosDscpMap(host);
				break;
			case IP_PRECEDENCE_MAP:
				values = cc.getIpPrecDscpMap(host);
				break;
		}	
			
		return values;
	}
	
	protected int[] getValidRange() {
		// Devices with the full-range feature accept any value from 0 to 63, and the others fall
		// back to the QosUtil set.
		boolean dscpSupport = parentPanel.getSelectedDevice().hasFeature("DSCP Values 0-63 Supported");
		
		if (dscpSupport) { 
			return new int[] {0, 63};
		} else {
			return QosUtil.DSCP_VALUES;
		}
	}
	
    /**
     * Action acceptance
     */
    public boolean matches(Action src) {
		device = parentPanel.getSelectedDevice();
		CliDevice cc = device.getCli();
		String host = device.getSwitchId();

		boolean succeeded = true;
		
		if (src == table) {
			int[] values = getMapping();
			String reason = "";
			
			try {
				switch (mapType) {
					case COS_MAP:
						// A false result returns false at once, before any table row is committed.
						if (!cc.setCosDscpMap(host, values)) return false;
						break;
					case IP_PRECEDENCE_MAP:
						if (!cc.setIpPrecDscpMap(host, values)) return false;
						break;
				}					
			} catch (DeviceException e) {
				// A DeviceException still reaches the commits below, which then get succeeded as
				// false and the exception message as the reason.
				succeeded = false;
				reason = e.getMessage();
			}
			
			for (Iterator i = table.getChangedItems().iterator(); i.hasNext(); ) {
				ValuePair item = (ValuePair) i.next();
				table.commitReplace(item, true, null);
			}				
			
			table.commitAll(succeeded, reason);
		}			

		return succeeded;
	}
	
	
	public void accept(Action src) {
		// Empty text, other sources and full-range devices all go to the base accept.
		if (src == valueField && !valueField.getText().equals("")
			&& !parentPanel.getSelectedDevice()
				.hasFeature("DSCP Values 0-63 Supported")) {

			// Check for legal DSCP value that may be mapped to
			if (!QosUtil.isValidDscp(valueField.getValue()))
				valueField.setError(true,
					"Not a supported DSCP value");
			else
				valueField.setError(false, null);
		} else	super.accept(src);
	}
}
