package unnamed;

/**
 * Adds no behaviour beyond ChassisCache's.
 */
public class FastEthernetPort extends ChassisCache {
	
	public FastEthernetPort(String hostName, int userId, String secret) {
		super(hostName, userId, secret);
	}

}
