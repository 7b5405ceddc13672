/*
 * Registers one object as the menu handler of the page setup, print preview and print keys, and on
 * invoke routes each key to the applet's printer or to the printable document of the current
 * frame.
 */
package unnamed;

/**
 * One handler for the three print menu items: page setup, and print preview and print of the
 * current document.
 */
public class PrintMenuHandler implements MenuItemHandler {
    /**
     * Holds a reference to the applet
     *
     */
    private CmsApplet menuContext;

    private String pageSetupKey;

    private String printPreviewKey;

    private String printKey;

    public PrintMenuHandler(CmsApplet applet, String pageSetupKey, String printPreviewKey,
            String printKey) {
        this.menuContext = applet;
        this.pageSetupKey = pageSetupKey;
        this.printPreviewKey = printPreviewKey;
        this.printKey = printKey;
        // All three keys go to this same handler, so invoke alone tells them apart by key.
        CmsMenuSystem menus = applet.getHandler();
        menus.setItemHandler(pageSetupKey, this);
        menus.setItemHandler(printPreviewKey, this);
        menus.setItemHandler(printKey, this);
    }

    public void setArgument(String key, String argument) {
    }

    public ManagedFrame getFrame(String key) {
        return null;
    }

    /**
     * Null when no frame is current; otherwise whatever the frame returns as its printable
     * document.
     */
    private PrintableDocument currentDocument() {
        ManagedFrame handler = menuContext.getCurrentDocument();
        if (handler == null) {
            return null;
        }
        return handler.getPrintableDocument();
    }

    public boolean hasItem(String key) {
        return false;
    }

    public void invoke(String key) {
        CmsPrinter printer = menuContext.getPrinter();
        // Without a printer none of the three items does anything, not even page setup.
        if (printer == null) {
            return;
        }
        PrintableDocument document = currentDocument();
        // Page setup needs no document; preview and print are skipped when currentDocument gave
        // null.
        if (key == pageSetupKey) {
            printer.startPrinting();
        } else if (key == printPreviewKey && document != null) {
            document.printPreview();
        } else if (key == printKey && document != null) {
            document.print();
        }
    }
}
