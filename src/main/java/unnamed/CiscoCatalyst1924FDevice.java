package unnamed;

/**
 * The CLI client of Catalyst 1924F switches; adds no behaviour beyond CiscoCatalyst1900Device's.
 */
public class CiscoCatalyst1924FDevice extends CiscoCatalyst1900Device {
	
	public CiscoCatalyst1924FDevice(String hostName, int userId, String secret) {
		// The three arguments pass to CiscoCatalyst1900Device unchanged.
		super(hostName, userId, secret);
	}

}
