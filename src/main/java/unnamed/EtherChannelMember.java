/*
 * Holds one port's settings inside a channel group: port name, mode, channel type, LACP priority,
 * balance and label. Members are duplicated with clone or copyFrom. equals compares them field by
 * field, while matches identifies them by port name alone.
 */
package unnamed;

public class EtherChannelMember implements Copyable {

	private String portName;
	private String mode;
	private String channelType;

	private int lacpPriority;
	private String label;
	/**
	 * This initializer value remains only with the two-argument constructor, because the
	 * one-argument constructor replaces it with "source".
	 */
	private String balance = "XX";
	
	/**
	 * Defaults are mode "On", type "aggregation-port", LACP priority 128 and balance "source"; the
	 * label stays null.
	 */
	public EtherChannelMember(String name) {
		portName = name;
		mode = "On";
		channelType = "aggregation-port";
		lacpPriority = 128;
		balance="source";

	}
	
	public EtherChannelMember(String name, String mode) {
		portName = name;
		this.mode = mode;
		channelType = "aggregation-port";
		lacpPriority = 128;
	}

	public Object clone() {
		EtherChannelMember obj = null;
		try {
			// super.clone gives a field-by-field copy, and copyFrom then replaces the three main
			// strings with fresh String objects. If super.clone throws, the trace is printed and
			// null is returned.
			obj = (EtherChannelMember) super.clone();
			obj.copyFrom(this);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * A null argument leaves this object unchanged, and an argument of another class throws
	 * ClassCastException. Port name, mode and channel type must be non-null for new String;
	 * balance and label are shared references and may be null.
	 */
	public void copyFrom(Copyable otherObj) {

		if (otherObj == null) {
			return;
		}
		EtherChannelMember tempObj = (EtherChannelMember) otherObj;
		portName = new String(tempObj.portName);
		mode = new String(tempObj.mode);
		channelType = new String(tempObj.channelType);
		lacpPriority=tempObj.lacpPriority;
		balance = tempObj.balance;
		label = tempObj.label;
	}

	/**
	 * Apart from the balance rule below, all fields except the label must match exactly, with
	 * equal priorities. A non-null object of another class throws ClassCastException instead of
	 * returning false.
	 */
	public boolean equals(Object otherObj) {
		if (otherObj == null) {
			return false;
		}
		EtherChannelMember tempObj = (EtherChannelMember) otherObj;
		if(!portName.equals(tempObj.getPortName()) ||
		   !mode.equals(tempObj.getMode()) ||
           !channelType.equals(tempObj.getChannelType()) ||
           lacpPriority != tempObj.getLacpPriority())
		  return false;
		else
		{
			// Balance is compared case-insensitively; two null balances are equal.
			String compBal = tempObj.getBalance();
			if(balance == null && compBal == null)
			  return true;
			else if(balance == null || compBal== null)
			  return (false);
			else
			   if(!balance.equalsIgnoreCase(tempObj.getBalance()))
			     return false;
			   else
			     return true;
		}
	}
        public String getBalance() {
            return balance;
        }


	public String getChannelType() {
		return channelType;
	}
	public String getMode() {
		return mode;
	}
	public String getPortName() {
		return portName;
	}
	public int getLacpPriority() {
		return lacpPriority;
	}
	public String getLabel() { return label; }

	/**
	 * Only the port name counts, ignoring case, so "Fa0/1" matches "fa0/1" even when mode or
	 * priority differ.
	 */
	public boolean matches(Copyable otherObj) {
		EtherChannelMember tag = (EtherChannelMember) otherObj;
		return portName.equalsIgnoreCase(tag.getPortName());
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setLacpPriority(int priority) {
		lacpPriority = priority;
	}
	public void setLabel(String aLabel) { label = aLabel; }

	/**
	 * The panel collects this text as the member's port name.
	 */
	public String toString() {
		return new String(portName);
	}
}
