package unnamed;

/**
 * Adds no behaviour beyond ChassisCache's.
 */
public class FastEthernetPort extends CiscoCatalyst1900Device {
	
	public FastEthernetPort(String hostName, int userId, String secret) {
		super(hostName, userId, secret);
	}

}
