/*
 * Models a cluster member shown as an access point: its CLI, connection, image and port-panel
 * getters all return null, so the icon is its only visual.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

public class AccessPointSwitch extends Device {
    public AccessPointSwitch(Cluster d, CmsApplet c) {
        super(d, c);
        menuItems.add("IS_ACCESS_POINT");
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

    public ImageIcon getDefaultIcon() {
    	return (ImageIcon) this.session.getHook().getIcon("/images/32x32_accesspoint_grn.gif");
    }
}
