package unnamed;

/**
 * <p>
 * The <CODE>ButtonRow</CODE> class displays a row of
 * component ports on a panel.
 * </p>
 */
public class ButtonRow extends BaseRow
{
    /**
     * Places every port of the slot left to right from the origin, 7 pixels apart and each 6
     * pixels taller than its own height.
     */
    public ButtonRow(Slot aSlot)
    {
        super(aSlot);
        //instance level variables
        xPos = 0;
        yPos = 0;
        gap = 7; //amount between individual ports

        cells = new BasePortPanel[aSlot.getPortCount()];

        //Get port ViewPanels from model and position them accordingly
        for(int i = 0; i < aSlot.getPortCount(); i++)
        {
            cells[i] = aSlot.getPort(i).getPanel();
            cells[i].setBounds(xPos, yPos, cells[i].width, cells[i].height + 6);
            xPos = xPos + cells[i].width + gap;
            cells[i].setBackground(rowColor);
            add(cells[i]);
        }
    } //end constructor

} //end class ButtonRow
