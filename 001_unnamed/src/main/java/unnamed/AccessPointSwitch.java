package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * A device shown only by its icon: the status panel, config panel, image and port panel are all
 * null, so callers must check for null.
 */
public class AccessPointSwitch extends Device {
    public AccessPointSwitch(Cluster d, CmsApplet c) {
        super(d, c);
        // This tag marks the device as an access point.
        tags.add("IS_ACCESS_POINT");
    }

    public CliDevice getStatusPanel() {
        return null;
    }

    public ClusterCommands getConfigPanel() {
        return null;
    }

    public Image getImage() {
        return null;
    }

    public BasePortPanel getPanel() {
        return null;
    }

    public ImageIcon getIcon() {
    	return (ImageIcon) this.context.getHook().getResource("/images/32x32_accesspoint_grn.gif");
    }
}
