package unnamed;

/**
 * One handler for three keys: print, reset and refresh on the current document's lifecycle.
 */
public class MenuStateListener implements HelpHost {
    /**
     * Holds a reference to the applet
     *
     */
    private CmsApplet menuContext;

    private String keyOne;

    private String keyTwo;

    private String keyThree;

    public MenuStateListener(CmsApplet applet, String keyOne, String keyTwo,
            String keyThree) {
        this.menuContext = applet;
        this.keyOne = keyOne;
        this.keyTwo = keyTwo;
        this.keyThree = keyThree;
        CmsMenuSystem menus = applet.getHandler();
        // Keys with no matching menu item are ignored by setItemHandler.
        menus.setItemHandler(keyOne, this);
        menus.setItemHandler(keyTwo, this);
        menus.setItemHandler(keyThree, this);
    }

    public void setArgument(String key, String argument) {
    }

    public ManagedFrame getFrame(String key) {
        return null;
    }

    private Lifecycle currentLifecycle() {
        ManagedFrame handler = menuContext.getCurrentDocument();
        if (handler == null) {
            return null;
        }
        return handler.getPanelHolder();
    }

    public boolean hasItem(String key) {
        return false;
    }

    public void invoke(String key) {
        CmsPrinter printer = menuContext.getPrinter();
        if (printer == null) {
            return;
        }
        Lifecycle lifecycle = currentLifecycle();
        // The keys are compared by reference, so callers must pass the same String instances given
        // to the constructor.
        if (key == keyOne) {
            printer.startPrinting();
        } else if (key == keyTwo && lifecycle != null) {
            lifecycle.reset();
        } else if (key == keyThree && lifecycle != null) {
            lifecycle.refresh2();
        }
    }
}
