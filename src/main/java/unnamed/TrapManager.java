/*
 * Describes one trap receiver by name and description, with fourteen optional on/off trap
 * categories and an optional UDP port. loadFeatures fills these from a form's editors, and
 * getFeatures lists the ones that are enabled. The Copyable methods copy, clone and compare
 * instances: equals checks every field, while matches checks only name and description.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class TrapManager implements Copyable {

	// Variables

	private String name;
	private String description;
	/**
	 * Each flag is null until loadFeatures or copyFrom sets it. getFeatures treats null as off,
	 * while equals treats null as different from FALSE.
	 */
	private Boolean authentication	= null;
	private Boolean bsc				= null;
	private Boolean c2900			= null;
	private Boolean cluster			= null;
	private Boolean config			= null;
	private Boolean entity			= null;
	private Boolean hsrp			= null;
	private Boolean linkUpDown		= null;
	private Boolean rtr				= null;
	private Boolean snmp			= null;
	private Boolean tty				= null;
	private Boolean violation		= null;
	private Boolean vlan			= null;
	private Boolean vtp				= null;
	/**
	 * Null means no port; it is set only from a LongField in loadFeatures, or by copyFrom.
	 */
	private Long	udpPort			= null;

	/**
	 * Every flag and the port start as null.
	 */
	public TrapManager(String name, String description) {
		this.name = name;
		this.description = description;
	}

	// Public Operations

	// BEGIN Copyable

	// Operations

	public Object clone() {
		// Object.clone makes a shallow field-by-field copy; if it throws
		// CloneNotSupportedException, the trace is printed and null is returned.
		Object hope = null;

		try {
			hope = super.clone();
		} catch (CloneNotSupportedException ce) {
			ce.printStackTrace();
		}

		return hope;
	}

	/**
	 * Overwrites every field with the other object's values; the argument must be a TrapManager or
	 * the cast throws ClassCastException.
	 */
	public void copyFrom(Copyable dah) {
		TrapManager th = (TrapManager)dah;

		name			= th.name;
		description		= th.description;
		authentication	= th.authentication;
		bsc				= th.bsc;
		c2900			= th.c2900;
		cluster			= th.cluster;
		config			= th.config;
		entity			= th.entity;
		hsrp			= th.hsrp;
		linkUpDown		= th.linkUpDown;
		rtr				= th.rtr;
		snmp			= th.snmp;
		tty				= th.tty;
		violation		= th.violation;
		vlan			= th.vlan;
		vtp				= th.vtp;
		udpPort			= th.udpPort;
	}

	public boolean equals(Object that) {
		if (that == null || !that.getClass().equals(getClass())) {
			return false;
		}

		TrapManager th = (TrapManager)that;

		// This object's name must be non-null, because equals is called on it.
		boolean equal	= name.equals(th.name);
		boolean sameDescription = true;

		// A null description on either side counts as matching any description.
		if (description != null && th.description != null) {
			sameDescription = description.equals(th.description);
		}

		if (!equal || !sameDescription) {
			return false;
		}

		// Returns early on a port mismatch when this side has a port; the combined check below
		// also covers a null port on this side.
		if (udpPort != null && !udpPort.equals(th.udpPort)) {
			return false;
		}

		try {
			// Each flag pair must be both null or equal. When this side is null and the other is
			// not, calling equals on null throws NullPointerException, which the catch turns into
			// false; for example, authentication null against TRUE returns false.
			if (!(((authentication == null && th.authentication == null)	||
				authentication.equals(th.authentication))				&&
				((bsc == null && th.bsc == null) || bsc.equals(th.bsc))	&&
				((c2900 == null && th.c2900 == null) ||
				c2900.equals(th.c2900))									&&
				((cluster == null && th.cluster == null) ||
				cluster.equals(th.cluster))								&&
				((config == null && th.config == null) ||
				config.equals(th.config))								&&
				((entity == null && th.entity == null) ||
				entity.equals(th.entity))								&&
				((hsrp == null && th.hsrp == null) ||
				hsrp.equals(th.hsrp))									&&
				((linkUpDown == null && th.linkUpDown == null) ||
				linkUpDown.equals(th.linkUpDown))						&&
				((rtr == null && th.rtr == null) ||
				rtr.equals(th.rtr))										&&
				((snmp == null && th.snmp == null) ||
				snmp.equals(th.snmp))									&&
				((tty == null && th.tty == null) ||
				tty.equals(th.tty))										&&
				((violation == null && th.violation == null) ||
				violation.equals(th.violation))							&&
				((vlan == null && th.vlan == null) ||
				vlan.equals(th.vlan))									&&
				((vtp == null && th.vtp == null) ||
				vtp.equals(th.vtp))										&&
				((udpPort == null && th.udpPort == null) ||
				udpPort.equals(th.udpPort)))) {
					return false;
				}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	// END Copyable

	public String getDescription() {
		return description;
	}

	/**
	 *	Returns a unique list of the enabled features of this object.
	 */
	public String[] getFeatures() {
		// Names follow the fixed field order, and each appears at most once. Example: snmp TRUE,
		// vlan FALSE, tty null and a port of 162 give [snmp, udp-port].
		ArrayList features = new ArrayList();

		if (authentication != null && authentication.booleanValue()) {
			features.add("authentication");
		}

		if (bsc != null && bsc.booleanValue()) {
			features.add("bsc");
		}

		if (c2900 != null && c2900.booleanValue()) {
			features.add("c2900");
		}

		if (cluster != null && cluster.booleanValue()) {
			features.add("cluster");
		}

		if (config != null && config.booleanValue()) {
			features.add("config");
		}

		if (entity != null && entity.booleanValue()) {
			features.add("entity");
		}

		if (hsrp != null && hsrp.booleanValue()) {
			features.add("hsrp");
		}

		if (linkUpDown != null && linkUpDown.booleanValue()) {
			features.add("linkUpDown");
		}

		if (rtr != null && rtr.booleanValue()) {
			features.add("rtr");
		}

		if (snmp != null && snmp.booleanValue()) {
			features.add("snmp");
		}

		if (tty != null && tty.booleanValue()) {
			features.add("tty");
		}

		if (violation != null && violation.booleanValue()) {
			features.add("violation");
		}

		if (vlan != null && vlan.booleanValue()) {
			features.add("vlan");
		}

		if (vtp != null && vtp.booleanValue()) {
			features.add("vtp");
		}

		if (udpPort != null) {
			features.add("udp-port");
		}

		return (String[])features.toArray(new String[0]);
	}

	public String getName() {
		return name;
	}

	/**
	 *	Returns true if the given object may be used interchangeably with
	 *	this.
	 *
	 *	@param	dah1	The object to compare.
	 */
	public boolean matches(Copyable dah1) {
		if (dah1 == null || !dah1.getClass().equals(getClass())) {
			return false;
		}

		TrapManager that = (TrapManager)dah1;

		// Flags and port are ignored; description must be non-null on this object.
		return name.equals(that.name)
				&& description.equals(that.description);
	}

	/**
	 * Sets only the flags whose box label matches a name; other boxes are ignored. The port is
	 * read from the LongField editor.
	 */
	public void loadFeatures(Vector cellEditors) {
		// Labels are compared exactly, case included. A later box with the same label, or a later
		// LongField, overwrites the earlier value, and flags with no matching box keep their
		// previous value.
		Iterator editorIn = cellEditors.iterator();
		Object editor = null;

		try {
			while (editorIn.hasNext()) {
				editor = editorIn.next();

				if (editor instanceof CheckBoxCellEditor) {
					CheckBoxCellEditor feature = (CheckBoxCellEditor)editor;
					String featureName = feature.getText();
					boolean checked =
											feature.isCommittedChecked();

					if (featureName.equals("authentication")) {
						authentication = new Boolean(checked);
						// Once a label matches, the remaining label tests are skipped for that
						// editor.
						continue;
					}

					if (featureName.equals("bsc")) {
						bsc = new Boolean(checked);
						continue;
					}

					if (featureName.equals("c2900")) {
						c2900 = new Boolean(checked);
						continue;
					}

					if (featureName.equals("cluster")) {
						cluster = new Boolean(checked);
						continue;
					}

					if (featureName.equals("config")) {
						config = new Boolean(checked);
						continue;
					}

					if (featureName.equals("entity")) {
						entity = new Boolean(checked);
						continue;
					}

					if (featureName.equals("hsrp")) {
						hsrp = new Boolean(checked);
						continue;
					}

					if (featureName.equals("linkUpDown")) {
						linkUpDown = new Boolean(checked);
						continue;
					}

					if (featureName.equals("rtr")) {
						rtr = new Boolean(checked);
						continue;
					}

					if (featureName.equals("snmp")) {
						snmp = new Boolean(checked);
						continue;
					}

					if (featureName.equals("tty")) {
						tty = new Boolean(checked);
						continue;
					}

					if (featureName.equals("violation")) {
						violation = new Boolean(checked);
						continue;
					}

					if (featureName.equals("vlan")) {
						vlan = new Boolean(checked);
						continue;
					}

					if (featureName.equals("vtp")) {
						vtp = new Boolean(checked);
						continue;
					}
				} else if (editor instanceof LongField) {
					udpPort = ((LongField)editor).getEditValue();
				}
			}
		} catch (ClassCastException cce) {
			udpPort = ((LongField)editor).getEditValue();
		}
	}

	public String toString() {
		// Name "t1" with description "lab" gives "t1 lab"; a null description gives just "t1".
		StringBuffer iExist = new StringBuffer(name);

		if (description != null) {
			iExist.append(' ').append(description);
		}

		return iExist.toString();
	}
}
