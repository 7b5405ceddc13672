/*
 * Models an IP phone in the cluster: it offers no CLI, connection, image or port view, and is
 * drawn only by its icon.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

public class IpPhoneDevice extends Device
{
    public IpPhoneDevice(Cluster cluster, CmsApplet context)
    {
        super(cluster, context);

        menuItems.add("IS_IP_PHONE");
    }

    public CliDevice getCli()
    {
        return null;
    }

    public ClusterCommands getConnection()
    {
        return null;
    }

    public Image getImage()
    {
        return null;
    }

    public BasePortPanel getAppearance()
    {
        return null;
    }

    public ImageIcon getDefaultIcon()
    {
        // Loads the green 32x32 phone icon through the session's hook.
        return (ImageIcon)session.getHook().getIcon("/images/32x32_IP_Phone_green.gif");
    }

}
