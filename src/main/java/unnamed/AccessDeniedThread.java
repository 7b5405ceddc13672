package unnamed;

import cisco.dsbu.cms.main.CMS;

import javax.swing.JOptionPane;

/**
 * Takes over the user interface when the command switch cannot be reached: nothing can be
 * managed then, so the glass pane keeps the applet blocked and the user is told why.
 */
public class AccessDeniedThread extends Thread
{
    private final CMS cms;

    public AccessDeniedThread(CMS cms)
    {
        super("AccessDenied");
        this.cms = cms;
    }

    public void run()
    {
        // The glass pane is shown before the modal dialog and never hidden here, so the applet
        // stays blocked after the dialog is dismissed.
        cms.setGlassVisible(true);
        String host = CMS.getAppContext(cms).getCodeBase().getHost();
        JOptionPane.showMessageDialog(cms,
            "Access to the switch " + host + " was denied or the switch cannot be reached.\n"
            + "Check the address and your privilege level, then load this page again.",
            "Access Denied", JOptionPane.ERROR_MESSAGE);
    }
}
