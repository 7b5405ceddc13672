/*
 * Adds up and down buttons to the item list panel that move the selected contiguous block one
 * place, keeping the display model and the items list in the same order. After each move, the
 * dirty flag is recomputed against the base items and the edit is committed. On each selection
 * change, valueChanged enables a button only when the block can move that way and then notifies
 * the listener. getAddedItems and getRemovedItems report differences from the base list position
 * by position.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class ReorderablePanel extends ItemListPanel implements ActionListener
{
    /**
     * Static, so the images are loaded once and shared by every panel.
     */
    private static Icon upIcon;
    private static Icon downIcon;

    private JButton upButton, downButton;

    public ReorderablePanel()
    {
        this(null, null);
    }

    public ReorderablePanel(String title)
    {
        this(title, null);
    }

    public ReorderablePanel(String title, List items)
    {
        super(title, items);
        // Restricting selection to one interval keeps it contiguous, which moveSelection relies
        // on.
        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        Object source = e.getSource();
        if (source == upButton) { 
            moveUp(); 
        } else if (source == downButton) {
            moveDown(); 
        }
    }
    
    private void moveDown()
    {
        moveSelection(+1);
	updateDirty();
	commitEdit();


    }

    public List getAddedItems()
    {
        // Example: base [A, B, C] and items [A, C, B] give added [C, B] and removed [B, C].
        return diffFrom(getItems(), getBaseItems());
    }

    public List getRemovedItems()
    {
        return diffFrom(getBaseItems(), getItems());
    }

    /**
     * Walks both lists in step until the first position whose elements differ by equals, then
     * takes that element of oneSet and every element after it. With an equal prefix and a longer
     * oneSet, only the extra tail is returned; identical lists give an empty result.
     */
    private List diffFrom(List oneSet, List other)
    {
        List diff = new Vector();
        Iterator onesIterator = oneSet.iterator();
        Iterator othersIterator = other.iterator();
        while (onesIterator.hasNext() && othersIterator.hasNext()) {
            Copyable one = (Copyable) onesIterator.next();
            Copyable others = (Copyable) othersIterator.next();
            if (!one.equals(others)) {
                diff.add(one);
                break;
            }
        }
        while (onesIterator.hasNext())
            diff.add(onesIterator.next());

        return diff;
    }

    private boolean isLastSelected()
    {
        return (list.getMaxSelectionIndex() == (size() - 1));
    }

    private boolean isFirstSelected()
    {
        return (list.getMinSelectionIndex() == 0);
    }

    protected void initLayout()
    {
        super.initLayout();

        // A single column of buttons with a 2 pixel vertical gap.
        JPanel pnlButtons = new JPanel(new GridLayout(0, 1, 0, 2));

        upButton = new JButton();
        downButton = new JButton();

        // Load arrow icons for buttons
        loadIcons();

        // Stay disabled until valueChanged sees a selection that can move.
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        
        upButton.addActionListener(this);
        downButton.addActionListener(this);
        
        pnlButtons.add(upButton);
        pnlButtons.add(downButton);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.left = 2;

        panel.add(pnlButtons, gbc);
    }
    
    /**
     * Precondition: the block is not already at the end it moves toward; valueChanged disables the
     * matching button in that case. Moving up walks from min to max and moving down walks from max
     * to min, so each item lands beside the one moved before it. For example, rows 2 to 3 moved up
     * end at 1 to 2.
     */
    private void moveSelection(int direction)
    {
        int min = list.getMinSelectionIndex();
        int max = list.getMaxSelectionIndex();
        
        if (direction <= 0) {
            int destination = min + direction;
            for (int i = min; i <= max; i++) {
                Object item = model.remove(i);
                model.add(destination, item);
                item = items.remove(i);
                items.add(destination, item);
                destination++;
            }
        } else { // move items down
            int destination = max + direction;
            for (int i = max; i >= min; i--) {
                Object item = model.remove(i);
                model.add(destination, item);
                item = items.remove(i);
                items.add(destination, item);
                destination--;
            }
        }

        // Reselects the block at its new position, so repeated clicks keep moving it.
        list.setSelectionInterval(min + direction, max + direction);
    }
    
    private void loadIcons()
    {
        if (upIcon == null) {
            upIcon = new ImageIcon(getClass().getResource("/images/uarrow.gif"));
            downIcon = new ImageIcon(getClass().getResource("/images/darrow.gif"));
        }
        
        upButton.setIcon(upIcon);
        downButton.setIcon(downIcon);
    }

    /**
     * Only single and single-interval modes reach the superclass; any other mode is ignored and
     * the current mode stays.
     */
    public void setSelectionMode(int mode)
    {
        switch (mode) {
            case ListSelectionModel.SINGLE_SELECTION:
            case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
                super.setSelectionMode(mode);
            default: // no other modes
        }
    }

    private void moveUp()
    {
        moveSelection(-1);
	updateDirty();
	commitEdit();
    }
    
    protected void updateDirty()
    {
        // Compares whole lists with equals, so moving a block back to where it was clears the
        // flag.
        dirty = !baseItems.equals(items);
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        // Waits for the final event of a drag, so the buttons and the listener update once.
        if (e.getValueIsAdjusting())
            return;
        
        upButton.setEnabled(!isSelectionEmpty() && !isFirstSelected());
        downButton.setEnabled(!isSelectionEmpty() && !isLastSelected());

	listener.onSectionChanged(this);
    }
}
