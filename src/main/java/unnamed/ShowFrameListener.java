/*
 * Action listener that brings up its ManagedFrame by calling showFrame on every action event,
 * whatever the event's source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowFrameListener implements ActionListener
{
    ShowFrameListener(ManagedFrame owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        this.owner.showFrame();
    }
    
    private final ManagedFrame owner;
}
