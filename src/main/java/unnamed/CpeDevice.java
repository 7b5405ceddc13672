/*
 * Represents customer premises equipment in a cluster. It has no CLI, connection, image or port
 * panel, so those methods return null, and its icon and short model name come from modelName and
 * status.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

public class CpeDevice extends Device {

    public CpeDevice(Cluster parent, CmsApplet p) {
        super(parent, p);
        menuItems.add("cpe device");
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
        ImageIcon img = null;
        String imgName = null;
        // The CISCO585-LRE model gets the four-port image; a status of PASSED in any letter case
        // picks green, and anything else picks red.
        if (modelName.equals("CISCO585-LRE")) {
             if (status.equalsIgnoreCase("PASSED")) {
                        imgName = "/images/cpe_4port_green.gif";
             } else {
                        imgName = "/images/cpe_4port_red.gif";
             }
        } else
        if (status.equalsIgnoreCase("PASSED")) {
                imgName = "/images/cpe_green.gif";
        } else {
            imgName = "/images/cpe_red.gif";
        }
        img = (ImageIcon)session.getHook().getIcon(imgName);
        return img;
    }

    public String getModelName() {
        // Only the two known LRE model names are shortened; any other value reports NA.
        if (modelName.equals("CISCO585-LRE"))
            return "Cisco585";
        else if(modelName.equals("CISCO575-LRE"))
            return "Cisco575";
        else return "NA";
    }

    public boolean isCpe() {
        return true;
    }

}
