package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * A placeholder device: its host address is empty, its device type is 9, and every panel and image
 * is null.
 */
public final class RelaySwitch extends Device {

    public RelaySwitch(Cluster d, CmsApplet c) {
        super(d, c);
        modelName = "Relay";
        hostAddress = "";
        displayName = "Relay";
        deviceType = 9;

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

    public ImageIcon getIcon(){
    	return (ImageIcon) this.context.getHook().getResource("/images/32x32-UnknownCloud_green.gif");
    }
}
