package unnamed;

/**
 * Object of this class holds the status of one interface.
 */
public class InterfaceStatus2 {
	/**
	 * Plain holder with no parsing or checks; every field is set directly by callers.
	 */
	public String port;
	public String description;
	public String duplex;
	public String vlan;
	public String portType;
	public String speed;
}
