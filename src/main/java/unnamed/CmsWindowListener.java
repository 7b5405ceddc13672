package unnamed;

import cisco.dsbu.cms.main.CMS;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Overriden WindowListener that makes the CMS glasspane visible and invisible
 * when opening/closing a window.
 */
public final class CmsWindowListener extends WindowAdapter
{
    /**
     * main application used to get the glasspane
     */
    private final CMS cms;

    /**
     * Constructor.
     *
     * @param cms main application used to get the glasspane
     */
    public CmsWindowListener(CMS cms)
    {
        this.cms = cms;
    }

    /**
     * Deactivate the glasspane.
     */
    public void windowClosed(WindowEvent e)
    {
        // Closing and closed both hide the glasspane, so it is cleared however the window goes
        // away.
        cms.setGlassVisible(false);
    }

    /**
     * Deactive the glasspane.
     */
    public void windowClosing(WindowEvent e)
    {
        cms.setGlassVisible(false);
    }

    /**
     * Active the glasspane.
     */
    public void windowOpened(WindowEvent e)
    {
        // The glasspane blocks the main window while this one is open.
        cms.setGlassVisible(true);
    }
}
