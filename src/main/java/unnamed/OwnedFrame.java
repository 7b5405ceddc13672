/*
 * Internal frame that keeps a reference to the ManagedFrame it belongs to and returns it through
 * getOwner(); the package constructor delegates all setup to the private one.
 */
package unnamed;

class OwnedFrame extends CmsInternalFrame
{
	private OwnedFrame(ManagedFrame owner, CmsApplet applet, String title,
            CmsInternalFrame inheritSize, boolean allowClose, boolean allowMaximize,
            boolean allowIconify, boolean resizing, boolean maximized)
	{
        // The frame kind is ignored; both constructors build the same frame.
        super(applet, title, inheritSize, allowClose, allowMaximize,
					   allowIconify, resizing, maximized);
		this.owner = owner;
	}


    OwnedFrame(ManagedFrame owner, PlaceholderOne kind, CmsApplet applet, String title,
            CmsInternalFrame inheritSize, boolean allowClose, boolean allowMaximize,
            boolean allowIconify, boolean resizing, boolean maximized)
    {
    	// The kind parameter is not passed on.
    	this(owner, applet, title, inheritSize, allowClose, allowMaximize,
					   allowIconify, resizing, maximized);
    }

    ManagedFrame getOwner()
    {
        return this.owner;
    }

    /**
     * Final and set only in the private constructor, so getOwner() returns the same ManagedFrame
     * for the frame's whole life.
     */
    private final ManagedFrame owner;
}
