/*
 * Reads the zoom combo's selection as a percentage, resizes every PagePreview in the owner's page
 * view to that share of the page size, and lays the view out again.
 */
package unnamed;

import java.awt.Component;

final class ZoomThread extends Thread {
    private final PagePreviewOwner frame;

    ZoomThread(PagePreviewOwner previewframe)
    {
        frame = previewframe;
    }

    public void run()
    {
        CmsPrinter.getLog().write("PrintPreview.actionListener.actionPerformed(): new thread");
        String s = frame.zoomCombo.getSelectedItem().toString();
        if(s.endsWith("%"))
            s = s.substring(0,s.length() - 1);
        s = s.trim();
        // Reset first, so an unparsable entry leaves zoomPercent at 0 and returns before any
        // preview is resized.
        frame.zoomPercent = 0;

        try
        {
            frame.zoomPercent = Integer.parseInt(s);
        }
        catch(NumberFormatException numberformatexception)
        {
            numberformatexception.printStackTrace(System.err);
            return;
        }
        // Example: "150%" gives 150, and a page 600 wide becomes 900; integer division truncates
        // any fraction.
        int i = (frame.pageWidth * frame.zoomPercent) / 100;
        int j = (frame.pageHeight * frame.zoomPercent) / 100;
        Component acomponent[] = frame.pageView.getComponents();
        for(int k = 0; k < acomponent.length; k++)
            if(acomponent[k] instanceof PagePreview)
                ((PagePreview)acomponent[k]).setScaledSize(i, j);
        frame.pageView.doLayout();
        frame.pageView.getParent().getParent().validate();
    }
}
