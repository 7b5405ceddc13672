/*
 * Turns the platform popup trigger into an ordinary button click. Press, release and click are all
 * tested because platforms differ in which of these events reports isPopupTrigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupClickAdapter
    extends MouseAdapter {
    private final ShapeButton button;

    PopupClickAdapter(ShapeButton button) {
        this.button = button;
    }

    public void mouseClicked(MouseEvent event)
    {
        if(event.isPopupTrigger())
        clickButton(event);
    }

    public void mousePressed(MouseEvent event)
    {
        if(event.isPopupTrigger())
        clickButton(event);
    }

    public void mouseReleased(MouseEvent event)
    {
        if(event.isPopupTrigger())
        clickButton(event);
    }

    private void clickButton(MouseEvent event)
    {
        button.doClick();
    }
}
