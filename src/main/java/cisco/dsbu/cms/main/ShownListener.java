/*
 * Starts cluster polling through CMS.triggerStartPolling when the applet is shown; CMS.init adds
 * it only when connected.
 */
package cisco.dsbu.cms.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ShownListener extends ComponentAdapter
{
    private final CMS cms;

    public ShownListener(CMS cms)
    {
	this.cms = cms;
    }

    public void componentShown(ComponentEvent e) {
	CMS.triggerStartPolling(cms);
    }
}
