/*
 * Swing port panel through which the user selects ports on a switch front panel with the mouse.
 * mouseReleased finds the enclosing SwitchPanel and clears stale selections. A right click then
 * shows the popup, a Ctrl click toggles the port, and a plain click replaces the selection. A
 * selected port is painted yellow, its device is appended to selectedPanels and the port to
 * pendingRepaints. The popup menu is one static instance shared by every PortView.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

/**
 * port view component that can be selected
 *
 */

public class PortView extends BasePortPanel implements MenuItemHandler
{
    Dimension size;
    Rectangle bounds;
    /**
     * the PortPanel whose selection has been changed most recently
     */
    PortView lastPort;
    /**
     * the SwitchPanel in which lastPort resides
     */
    SwitchPanel container;
    String portName;

    public PortView(SwitchPort port)
    {
        super(port);
        setLayout(null);
    }

    /**
     * Works on lastPort, which mouseReleased sets; context is only recorded. A port already
     * highlighted is left as is, so it is not listed twice.
     */
    void markSelected(Device device, SwitchPort context)
    {

        /* do nothing if this is already selected */
        if (lastPort.hasHighlight())
        {
            return;
        }

        /* mark it selected */
        lastPort.setHighlightColor(Color.yellow);
        lastPort.repaint();

        /* add it to the list so we can clear at next refresh */
        selectedPanels.addElement(device);
        // Device and port are appended together, so deselectPort can find them at the same index.
        pendingRepaints.addElement(context);
    }


    /* a system-wide popup menu for all PortPanels */

    private static final String[] MENU_ITEMS = new String[]
            {
                    ">Popup>Port Settings...",
                    ">Popup>VLAN...",
                    ">Port>Port Security...",
                    ">Reports>Link Graphs...",
                    ">port>Select All Ports...",
            };

    private static PopupMenuPanel popupMenu;

    /**
     * Forces the next showPopup to build a new menu.
     */
    public static void resetMenu()
    {
        popupMenu = null;
    }

    /*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    / 	implements MenuItemHandler
    /+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

    public void setArgument(String text, String title)
    {
    }

    public unnamed.ManagedFrame getFrame(String seek)
    {
        return null;
    }

    public boolean hasItem(String s)
    {
        return false;
    }

    /**
     * seek is ignored; every port of lastPort's device is looked up by name and passed to
     * selectPorts.
     */
    public void invoke(String seek)
    {

        Device device = ((BasePortPanel) lastPort).port.getOwner();
        List names = device.getPortNameList();
        Iterator j = names.iterator();
        SwitchPort[] ports = new SwitchPort[names.size()];
        int i = 0;
        while (j.hasNext())
        {
            ports[i] = device.findPort((String) j.next());
            ++i;
        }
        selectPorts(device, ports);
    }

    /**
     * Lists the device once if it is absent, then highlights each port not yet highlighted and
     * records that port together with its device.
     */
    void selectPorts(Device dev, SwitchPort[] ports)
    {
        boolean foundIt = false;

        for (int m = 0; m < selectedPanels.size(); ++m)
        {
            if (selectedPanels.elementAt(m) == dev)
            {
                foundIt = true;
            }
        }
        if (foundIt == false)
        {
            selectedPanels.addElement(dev);
        }
        for (int i = 0; i < ports.length; ++i)
        {
            // Each port's panel must be a PortView for this cast to succeed.
            PortView panel = (PortView) ports[i].getPanel();
            if (!panel.hasHighlight())
            {
                panel.setHighlightColor(Color.yellow);
                panel.repaint();
                pendingRepaints.addElement(ports[i]);
                selectedPanels.addElement(dev);
            }
        }
    }

    /**
     * Has no body, so a press does nothing here; all selection work happens on release.
     */
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
        super.mouseReleased(e);
        // When the superclass reports a selection in progress, this release only clears that flag.
        if (super.selecting)
        {
            super.selecting = false;
            return;
        }
        Component button = (Component) e.getSource();
        // container is cleared first, so it stays null when the click is rejected below.
        container = null;
        if (!isEditable(button))
        {
            return;
        }
        if (!supportsSelection(button))
        {
            return;
        }
        lastPort = (PortView) e.getSource();

        Component parent = button.getParent();
        // Climbs the parents until it reaches a SwitchPanel, which must be an ancestor of the
        // button.
        while (!(parent instanceof SwitchPanel))
        {
            parent = parent.getParent();
        }
        container = (SwitchPanel) parent;

        // Colors from an earlier selection are reset only when devices are listed but no port
        // entries remain.
        if ((selectedPanels.size() > 0) && pendingRepaints.isEmpty())
        {
            /* clear previous selections */
            for (int i = 0; i < selectedPanels.size(); ++i)
            {
                ((Device) selectedPanels.elementAt(i)).setColor(null);
            }
            selectedPanels.removeAllElements();
        }

        FrontPanelView.clearTreeSelection();

        // Right-button releases open the popup even on platforms where the popup trigger fires on
        // press.
        if (e.isPopupTrigger() || ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0))
        {
            showPopup(e);
        }
        else
        {

            portName = lastPort.portName;

            // Ctrl toggles the clicked port; a Shift click without Ctrl changes no selection; a
            // plain click clears all and selects only this port.
            if (e.isControlDown())
            { //control key means add port to list
                if (lastPort.hasHighlight())
                {
                    deselectPort(((BasePortPanel) container).device, ((BasePortPanel) lastPort).port);
                }
                else
                {
                    markSelected(((BasePortPanel) container).device, ((BasePortPanel) lastPort).port);
                }
            }
            else if (!e.isShiftDown())
            {

                BasePortPanel.clearSelection();

                for (int i = 0; i < selectedPanels.size(); ++i)
                {
                    ((Device) selectedPanels.elementAt(i)).setColor(null);
                }
                selectedPanels.removeAllElements();


                markSelected(((BasePortPanel) container).device, ((BasePortPanel) lastPort).port);

            }
        }
    }

    /**
     * Draws the icon scaled to width and height at labelX, labelY, then the label in a white
     * 9-point font.
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawImage(iconImage, labelX, labelY, width, height, this);
        g.setColor(Color.white);
        g.setFont(new Font("TimesRoman", Font.PLAIN, 9));
        g.drawString(labelText, textX, textY);
    }

    /**
     * Right-clicking an unselected port selects it first, keeping the others only with Ctrl, so
     * the menu acts on it; a highlighted port keeps the current selection.
     */
    private void showPopup(MouseEvent e)
    {
        if (!lastPort.hasHighlight())
        {
            if (!e.isControlDown())
            {
                BasePortPanel.clearSelection();
                selectedPanels.removeAllElements();
            }
            markSelected(((BasePortPanel) container).device, ((BasePortPanel) lastPort).port);
        }
        if (popupMenu == null)
        {
            popupMenu = new PopupMenuPanel(FrontPanelView.appContext, MENU_ITEMS);
        }
        // The handler is set again on each show, so invoke runs on the panel that opened the menu.
        popupMenu.setItemHandler(">port>Select All Ports...", this); // refresh "this" each time
        popupMenu.refreshState();
        popupMenu.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Clears lastPort's highlight when dev and port match, by identity, at the same index in the
     * two lists, and removes both entries.
     */
    void deselectPort(Device dev, SwitchPort port)
    {
        for (int i = 0; i < selectedPanels.size(); ++i)
        {
            if ((selectedPanels.elementAt(i) == dev) &&
                    (pendingRepaints.elementAt(i) == port))
            {
                lastPort.setHighlightColor(null);
                lastPort.repaint();
                selectedPanels.removeElementAt(i);
                pendingRepaints.removeElementAt(i);
            }
        }
    }

    /**
     * Goes straight to paintComponent instead of through paint.
     */
    public void update(Graphics g)
    {
        paintComponent(g);
    }
}
