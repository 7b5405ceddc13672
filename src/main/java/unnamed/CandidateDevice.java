/*
 * Presents a Device as a cluster candidate whose text is "name (model, switch type, IOS version)",
 * built from the device's getters.
 */
package unnamed;

public class CandidateDevice extends ClusterCandidate 
{
    public CandidateDevice (Device device) {
	super(device);
    }
    public String toString () {
	StringBuffer sb = new StringBuffer();
	sb.append (device.getName());
	sb.append (" (");
	sb.append (device.getModelName());
	sb.append (", ");
	sb.append (device.getSwitchType());
	sb.append (", ");
	sb.append (device.getIosVersion());
	sb.append (")");
	return sb.toString();
    }
}
