package unnamed;

/**
 * List entry for one cluster device. The displayed text is "name (model, role, version)".
 */
public class CandidateDevice extends ClusterCandidate 
{
    public CandidateDevice (Device device) {
	super(device);
    }
    public String toString () {
	StringBuffer sb = new StringBuffer();
	sb.append (device.getName());
	sb.append (" (");
	sb.append (device.getModel());
	sb.append (", ");
	sb.append (device.getRole());
	sb.append (", ");
	sb.append (device.getVersion());
	sb.append (")");
	return sb.toString();
    }
}
