/*
 * Models a relay placeholder in the cluster, with an empty host and switch type 9. Its CLI,
 * connection, image and panel getters return null, and its icon is a cloud.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

public final class RelaySwitch extends Device {

    public RelaySwitch(Cluster d, CmsApplet c) {
        super(d, c);
        modelName = "Relay";
        host = "";
        label = "Relay";
        switchType = 9;

    }

    public CliDevice getCli() {
        return null;
    }

    public ClusterCommands getConnection() {
        return null;
    }

    public Image getImage() {
        return null;
    }

    public BasePortPanel getAppearance() {
        return null;
    }

    public ImageIcon getDefaultIcon(){
    	return (ImageIcon) this.session.getHook().getIcon("/images/32x32-UnknownCloud_green.gif");
    }
}
