package unnamed;

/**
 * <p>
 * The <CODE>ButtonRow</CODE> class displays a row of
 * component ports on a panel.
 * </p>
 */
public class ButtonRow extends ModulePanel
{
    /**
     * Places every port of the slot left to right from the origin, 7 pixels apart and each 6
     * pixels taller than its own height.
     */
    public ButtonRow(Slot aSlot)
    {
        super(aSlot);
        //instance level variables
        cursorX = 0;
        cursorY = 0;
        spacing = 7; //amount between individual ports

        primaryViews = new BasePortPanel[aSlot.getPortCount()];

        //Get port ViewPanels from model and position them accordingly
        for(int i = 0; i < aSlot.getPortCount(); i++)
        {
            primaryViews[i] = aSlot.getPort(i).getPanel();
            primaryViews[i].setBounds(cursorX, cursorY, primaryViews[i].width, primaryViews[i].height + 6);
            cursorX = cursorX + primaryViews[i].width + spacing;
            primaryViews[i].setBackground(cellColor);
            add(primaryViews[i]);
        }
    } //end constructor

} //end class ButtonRow
